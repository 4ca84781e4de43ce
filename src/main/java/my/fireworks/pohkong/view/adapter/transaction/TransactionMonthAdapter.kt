/*
 * Shows month strings in row_bottomsheet_item rows, the same row layout that the year and wallet
 * sort pickers use. Each row binds its string and the shared listener, so picking a month is
 * reported through TransactionListener. The holder decides what a selection does.
 */
package my.fireworks.pohkong.view.adapter.transaction

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.holder.transaction.TransactionMonthViewHolder
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionMonthAdapter(
    private val items: List<String>,
    private val listenr: TransactionListener
) : RecyclerView.Adapter<TransactionMonthViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionMonthViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_bottomsheet_item, parent, false
        )
        return TransactionMonthViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TransactionMonthViewHolder, position: Int) {
        holder.bind(items[position], listenr)
    }
}
