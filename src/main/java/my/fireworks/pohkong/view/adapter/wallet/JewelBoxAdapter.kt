/*
 * Displays jewel box Result entries as row_jewel_box rows. The adapter creates a
 * JewelBoxViewHolder for each inflated row. On binding, it gives the holder the entry at that
 * position and the shared JewelBoxListener. The list is fixed at construction, and its size is the
 * row count.
 */
package my.fireworks.pohkong.view.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.jewelbox.Result
import my.fireworks.pohkong.view.holder.wallet.JewelBoxViewHolder
import my.fireworks.pohkong.view.listener.JewelBoxListener

class JewelBoxAdapter(
    private val items: List<Result>,
    private val listener: JewelBoxListener
) : RecyclerView.Adapter<JewelBoxViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JewelBoxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_jewel_box, parent, false)
        return JewelBoxViewHolder(view)
    }

    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: JewelBoxViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }
}
