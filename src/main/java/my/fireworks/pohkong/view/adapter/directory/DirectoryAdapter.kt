/*
 * Shows directory entries in a RecyclerView, inflating one row_directory row per DirectoryItem and
 * handing each item, with the shared DirectoryListener, to the view holder's bind.
 */
package my.fireworks.pohkong.view.adapter.directory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.DirectoryItem
import my.fireworks.pohkong.view.holder.directory.DirectoryViewHolder
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryAdapter(private var items: List<DirectoryItem>, private var listener: DirectoryListener) : RecyclerView.Adapter<DirectoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_directory, parent, false)
        return DirectoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
        // Every row gets the same listener instance, and bind runs again whenever a row is
        // recycled to a new position.
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
