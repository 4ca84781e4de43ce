/*
 * Shows WalletItem entries from the wallet.multiple model in row_multi_wallet rows. This
 * WalletItem is a different type from the one WalletAdapter uses. Each row reports through
 * MultiWalletListener rather than WalletListener, and the list given at construction fixes the row
 * count.
 */
package my.fireworks.pohkong.view.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletItem
import my.fireworks.pohkong.view.holder.wallet.MultiWalletViewHolder
import my.fireworks.pohkong.view.listener.MultiWalletListener

class MultiWalletAdapter(private val items: List<WalletItem>, private val listener: MultiWalletListener)
    : RecyclerView.Adapter<MultiWalletViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiWalletViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_multi_wallet, parent, false)
        return MultiWalletViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiWalletViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
