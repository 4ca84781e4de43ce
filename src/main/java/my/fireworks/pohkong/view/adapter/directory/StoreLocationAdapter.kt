/*
 * Displays store branch results in a RecyclerView, creating a StoreLocationViewHolder per row and
 * forwarding each BranchResult with the StoreLocationListener to its bind.
 */
package my.fireworks.pohkong.view.adapter.directory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchResult
import my.fireworks.pohkong.view.holder.directory.StoreLocationViewHolder
import my.fireworks.pohkong.view.listener.StoreLocationListener

/**
 * Each branch takes a row_location row.
 */
class StoreLocationAdapter(private var items: List<BranchResult>, private var listener: StoreLocationListener) : RecyclerView.Adapter<StoreLocationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreLocationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_location, parent, false)
        return StoreLocationViewHolder(view)
    }

    override fun onBindViewHolder(holder: StoreLocationViewHolder, position: Int) {
        // Holders are recycled, so bind runs again for each new position and has to overwrite
        // whatever the previous branch set on the row.
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
