/*
 * Lists sort option strings in row_bottomsheet_item rows and reports choices through
 * WalletListener.
 */
package my.fireworks.pohkong.view.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.holder.wallet.WalletSortViewHolder
import my.fireworks.pohkong.view.listener.WalletListener

class WalletSortAdapter(
    private val items: List<String>,
    private val currentSelected: Int,
    private val listener: WalletListener
) : RecyclerView.Adapter<WalletSortViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletSortViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_bottomsheet_item, parent, false)
        return WalletSortViewHolder(view)
    }

    override fun onBindViewHolder(holder: WalletSortViewHolder, position: Int) {
        holder.bind(items[position], currentSelected, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
