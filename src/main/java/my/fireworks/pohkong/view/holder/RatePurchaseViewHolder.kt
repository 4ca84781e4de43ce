/*
 * Shows a purchase that is waiting for a rating, with its date, location and remaining days. When
 * the row is clicked, it asks the listener to open the rating dialog for the row's position.
 */
package my.fireworks.pohkong.view.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.PurchaseNoRatingItem
import my.fireworks.pohkong.view.listener.RatePurchaseListener

class RatePurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: RatePurchaseListener? = null

    override fun onClick(v: View?) {
        if (v == itemView) {
            listener?.openRatePurchaseDialog(adapterPosition)
        }
    }

    fun bind(item: PurchaseNoRatingItem, list: RatePurchaseListener) {
        this.listener = list

        itemView.findViewById<TextView>(R.id.tv_rate_date).text = item.purchaseDate
        itemView.findViewById<TextView>(R.id.tv_rate_address).text = item.location
        // The text is the two string resources joined around daysLeft with no spaces added, so for
        // daysLeft 3 it reads the first resource, then 3, then the second resource.
        itemView.findViewById<TextView>(R.id.tv_rate_days).text =
            itemView.resources.getString(R.string.text_days_left) + item.daysLeft + itemView.resources.getString(R.string.text_rate_days)

        itemView.setOnClickListener(this)
    }


}
