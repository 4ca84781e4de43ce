/*
 * Fills a point-expiry row with the points, label text and date, and shows the description only
 * when it has text.
 */
package my.fireworks.pohkong.view.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.profile.PointExpiryItem

class PointExpiryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: PointExpiryItem) {
        itemView.findViewById<TextView>(R.id.tv_expiry_points).text = item.points.toString()
        itemView.findViewById<TextView>(R.id.tv_expiry_on).text = item.text
        itemView.findViewById<TextView>(R.id.tv_expiry_date).text = item.date
        // Both branches set visibility because a recycled row may still have GONE or VISIBLE left
        // over from the item it showed before.
        if (item.desc.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_expiry_desc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_expiry_desc).text = item.desc
            itemView.findViewById<TextView>(R.id.tv_expiry_desc).visibility = View.VISIBLE
        }
    }
}
