/*
 * Lists directory category results in a RecyclerView, using the row_bottomsheet_item layout for
 * each ResultItem and passing it with the DirectoryListener to the holder's bind.
 */
package my.fireworks.pohkong.view.adapter.directory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.category.ResultItem
import my.fireworks.pohkong.view.holder.directory.DirectoryCategoryViewHolder
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryCategoryAdapter(private var items: List<ResultItem>, private var listener: DirectoryListener) : RecyclerView.Adapter<DirectoryCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryCategoryViewHolder {
        // DirectoryFloorAdapter uses this same layout, so both lists share one row appearance
        // while their holders bind different item types.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_bottomsheet_item, parent, false)
        return DirectoryCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: DirectoryCategoryViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
