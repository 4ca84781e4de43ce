/*
 * Renders one sort option as a text row and marks the chosen option in bold. A tap reports the
 * row's adapter position to WalletListener.onClickSort, and the listener is stored by bind.
 */
package my.fireworks.pohkong.view.holder.wallet

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.listener.WalletListener

class WalletSortViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: WalletListener? = null

    override fun onClick(p0: View?) {
        if (p0 == itemView) {
            listener?.onClickSort(adapterPosition)
        }
    }

    /**
     * currentSelected is a row index, for example 2 bolds the third row. It is compared with the
     * adapter position this holder has at bind time.
     */
    fun bind(
        item: String,
        currentSelected: Int,
        listnr: WalletListener){
            listener = listnr
            itemView.findViewById<TextView>(R.id.tv_name).text = item
            // The click listener is attached on every bind, which re-points clicks at the latest
            // listener.
            itemView.setOnClickListener(this)

        // Only the row whose adapter position equals currentSelected is set bold. Other rows are
        // set to the normal typeface.
        if (currentSelected == adapterPosition){
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.BOLD)
        } else {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.NORMAL)
        }

    }
}
