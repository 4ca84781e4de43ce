/*
 * Lists Floor entries in a RecyclerView with one row_bottomsheet_item row each, leaving display to
 * DirectoryFloorViewHolder.bind along with the DirectoryListener.
 */
package my.fireworks.pohkong.view.adapter.directory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.floor.Floor
import my.fireworks.pohkong.view.holder.directory.DirectoryFloorViewHolder
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryFloorAdapter(private var items: List<Floor>, private var listener: DirectoryListener) : RecyclerView.Adapter<DirectoryFloorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryFloorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_bottomsheet_item, parent, false)
        return DirectoryFloorViewHolder(view)
    }

    override fun onBindViewHolder(holder: DirectoryFloorViewHolder, position: Int) {
        // The items reference is set only by the constructor, so showing a different list means
        // building a new adapter.
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
