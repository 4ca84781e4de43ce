/*
 * Fills a directory entry row with its title and floor/unit text, and reports taps on the row to a
 * DirectoryListener by adapter position.
 */
package my.fireworks.pohkong.view.holder.directory

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.DirectoryItem
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: DirectoryListener? = null

    override fun onClick(view: View?) {
        if (view == itemView) {
            listener?.onClickDirectory(adapterPosition)
        }
    }

    fun bind(item: DirectoryItem, listnr: DirectoryListener) {
        listener = listnr

        itemView.findViewById<TextView>(R.id.tv_directory_title).text = item.title

        itemView.findViewById<TextView>(R.id.tv_floor).text = item.floorUnit

        // The holder itself is the click listener, and the view == itemView check in onClick
        // limits callbacks to this row's own clicks.
        itemView.setOnClickListener(this)
    }
}
