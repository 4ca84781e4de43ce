/*
 * Supplies year strings to a picker built from row_bottomsheet_item rows. Binding hands each year
 * and the single TransactionListener to TransactionYearViewHolder, which owns display and
 * selection. The adapter only maps a position to its string and reports the size of its fixed
 * list.
 */
package my.fireworks.pohkong.view.adapter.transaction

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.holder.transaction.TransactionYearViewHolder
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionYearAdapter(
    private val items: List<String>,
    private val listenr: TransactionListener
) : RecyclerView.Adapter<TransactionYearViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionYearViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_bottomsheet_item, parent, false
        )
        return TransactionYearViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TransactionYearViewHolder, position: Int) {
        holder.bind(items[position], listenr)
    }
}
