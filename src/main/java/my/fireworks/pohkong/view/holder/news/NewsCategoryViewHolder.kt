/*
 * Shows one news category name in a list row, bolding it when its position equals the selected
 * index passed to bind, and reports a tap on the row to the NewsListener as that row's adapter
 * position.
 */
package my.fireworks.pohkong.view.holder.news

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.listener.NewsListener

class NewsCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: NewsListener? = null

    override fun onClick(v: View?) {
        if (v == itemView) {
            listener?.onClickNewsCategory(adapterPosition)
        }
    }

    fun bind(item: String, currentSelected: Int, listnr: NewsListener) {
        this.listener = listnr

        itemView.findViewById<TextView>(R.id.tv_name).text = item

        itemView.setOnClickListener(this)

        // Both branches set a style because a recycled row keeps the typeface of the row it showed
        // before; a null family gives the default typeface in the chosen style.
        if (currentSelected == adapterPosition) {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.BOLD)
        } else {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.NORMAL)
        }
    }

}
