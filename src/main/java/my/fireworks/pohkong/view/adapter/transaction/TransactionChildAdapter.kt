/*
 * Renders the DataItem entries of a transaction, one transaction_child row each. Every row gets
 * the same TransactionListener, so taps are reported to one place. The adapter holds no state
 * beyond its fixed list, and both the count and the binding index straight into it.
 */
package my.fireworks.pohkong.view.adapter.transaction

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.transaction.DataItem
import my.fireworks.pohkong.view.holder.transaction.TransactionChildViewHolder
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionChildAdapter(
    private val items: List<DataItem>,
    private val listener: TransactionListener
) :
    RecyclerView.Adapter<TransactionChildViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionChildViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.transaction_child, parent, false)
        return TransactionChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransactionChildViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
