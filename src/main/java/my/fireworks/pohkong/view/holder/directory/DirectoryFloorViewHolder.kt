/*
 * Shows one floor's name in a directory list row and passes row taps to a DirectoryListener as the
 * row's adapter position.
 */
package my.fireworks.pohkong.view.holder.directory

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.floor.Floor
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryFloorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: DirectoryListener? = null

    override fun onClick(view: View?) {
        if (view == itemView) {
            // The position is read at tap time, not stored at bind, so it follows later inserts or
            // removals above the row.
            listener?.onClickDirectoryFloor(adapterPosition)
        }
    }

    fun bind(item: Floor, listnr: DirectoryListener) {
        listener = listnr

        itemView.findViewById<TextView>(R.id.tv_name).text = item.floorName

        itemView.setOnClickListener(this)
    }
}
