/*
 * Shows one category's title in a directory list row and forwards taps on the row to a
 * DirectoryListener as the row's adapter position.
 */
package my.fireworks.pohkong.view.holder.directory

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.category.ResultItem
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: DirectoryListener? = null

    override fun onClick(view: View?) {
        if (view == itemView) {
            listener?.onClickDirectoryCategory(adapterPosition)
        }
    }

    fun bind(item: ResultItem, listnr: DirectoryListener) {
        // This is replaced on every bind, so a recycled holder reports to the latest listener.
        listener = listnr

        itemView.findViewById<TextView>(R.id.tv_name).text = item.title

        itemView.setOnClickListener(this)
    }
}
