/*
 * Shows one reward category title in a list row, with bold text for the row whose position matches
 * the selected index given to bind and normal text otherwise, and passes a tapped row's adapter
 * position to RewardListener.onClickCategory.
 */
package my.fireworks.pohkong.view.holder.reward

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategory
import my.fireworks.pohkong.view.listener.RewardListener

class RewardCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: RewardListener? = null

    override fun onClick(v: View?) {
        if (v == itemView) {
            listener?.onClickCategory(adapterPosition)
        }
    }

    fun bind(item: RewardCategory, currentSelected: Int, listnr: RewardListener) {
        this.listener = listnr

        itemView.findViewById<TextView>(R.id.tv_name).text = item.title

        itemView.setOnClickListener(this)

        // The style is set in both branches so a recycled row does not keep bold from an earlier
        // position; the bold row changes only when bind runs again.
        if (currentSelected == adapterPosition) {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.BOLD)
        } else {
            itemView.findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.NORMAL)
        }
    }

}
