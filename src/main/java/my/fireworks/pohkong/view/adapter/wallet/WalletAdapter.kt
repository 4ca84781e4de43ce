/*
 * Shows WalletItem entries in row_wallet rows, binding each one to WalletViewHolder with the
 * shared WalletListener. The item count and every bind read the list given at construction. The
 * rows therefore change only if that list object itself changes and the adapter is notified.
 */
package my.fireworks.pohkong.view.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.wallet.WalletItem
import my.fireworks.pohkong.view.holder.wallet.WalletViewHolder
import my.fireworks.pohkong.view.listener.WalletListener

class WalletAdapter(private val items: List<WalletItem>, private val listener: WalletListener)
    : RecyclerView.Adapter<WalletViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_wallet, parent, false)
        return WalletViewHolder(view)
    }

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
