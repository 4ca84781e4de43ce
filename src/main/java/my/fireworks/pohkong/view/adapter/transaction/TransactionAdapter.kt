/*
 * Lists transaction headers, inflating transaction_header for each row and leaving all display and
 * click handling to HeaderViewHolder with the shared listener. The adapter has no method to
 * replace its list, so the row count and bindings follow the list passed in at construction.
 */
package my.fireworks.pohkong.view.adapter.transaction

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.transaction.TransactionHeader
import my.fireworks.pohkong.view.holder.transaction.HeaderViewHolder
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionAdapter(
    private val ctx: Context,
    private val items: List<TransactionHeader>,
    private val listener: TransactionListener
) : RecyclerView.Adapter<HeaderViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.transaction_header, parent, false
        )
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // Unlike the other adapters here, this one also passes the holder the Context it was built
        // with, not the parent's context.
        holder.bind(ctx, items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
