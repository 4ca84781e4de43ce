/*
 * Shows a branch's title and lot in a store location row and reports row taps to a
 * StoreLocationListener as the adapter position.
 */
package my.fireworks.pohkong.view.holder.directory

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchResult
import my.fireworks.pohkong.view.listener.StoreLocationListener

class StoreLocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: StoreLocationListener? = null

    override fun onClick(view: View?) {
        if (view == itemView) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) if the tap lands while the item is
            // being removed, and it is passed on unchanged.
            listener?.onCLickStoreLocation(adapterPosition)
        }
    }

    fun bind(item: BranchResult, listnr: StoreLocationListener) {
        listener = listnr

        itemView.findViewById<TextView>(R.id.tv_store_source).text = item.title

        itemView.findViewById<TextView>(R.id.tv_store_directory).text = item.lot

        itemView.setOnClickListener(this)
    }
}
