/*
 * Shows one sort option label in a row, bold when its adapter position equals the selected index
 * given to bind, and forwards a tap to EventListener.onClickSort with that position.
 */
package my.fireworks.pohkong.view.holder.rsvp

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.listener.EventListener

class RsvpSortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: EventListener? = null
    private var imageUrl: String = ""

    override fun onClick(v: View?) {
        if (v == itemView) {
            listener?.onClickSort(adapterPosition)
        }
    }

    fun bind(item: String, currentSelected: Int, listnr: EventListener) {
        this.listener = listnr

        itemView.findViewById<TextView>(R.id.tv_name).text = item

        itemView.setOnClickListener(this)

        // Both branches set a style so a recycled row drops an old bold state; the bold row moves
        // only when bind runs again.
        if (currentSelected == adapterPosition) {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.BOLD)
        } else {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.NORMAL)
        }
    }

}
