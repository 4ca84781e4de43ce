/*
 * Shows a month label in a list row. A tap reports only the adapter position, through the same
 * callback as transaction rows.
 */
package my.fireworks.pohkong.view.holder.transaction

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionMonthViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

    private var listener : TransactionListener? = null
    private var month = ""

    override fun onClick(v: View?) {
        // The id, reason, type and status are always empty strings, so the listener only gets the
        // position.
        if (v == itemView) listener?.onClickTransaction(adapterPosition,"","","","")
    }

    fun bind(item : String, listnr : TransactionListener){
        listener = listnr
        month = item
        itemView.findViewById<TextView>(R.id.tv_name).text = item
        itemView.setOnClickListener(this)
    }

}
