/*
 * Binds a notification row that can be swiped open to reveal archive or unarchive icons. bind
 * fills the texts, restores the swipe state kept on the item and shows the icon that matches the
 * archived flag. It also makes this holder handle clicks on the row and on both icons. onClick
 * tells the clicked view apart and calls the matching listener method with the current position.
 */
package my.fireworks.pohkong.view.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.sulek.ssml.OnSwipeListener
import io.sulek.ssml.SimpleSwipeMenuLayout
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.notifications.Data
import my.fireworks.pohkong.view.listener.NotificationListener

class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: NotificationListener? = null

    override fun onClick(v: View?) {
        // Views are compared by identity, so each branch runs only for the exact view that was
        // registered in bind.
        when (v) {
            itemView -> {
                listener?.onClickNotifications(adapterPosition)
            }
            itemView.findViewById<ImageView>(R.id.iv_archive_transaction) -> {
                listener?.onClickArchive(adapterPosition)
            }
            itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction) -> {
                listener?.onClickUnArchive(adapterPosition)
            }
        }
    }

    fun bind(
        item: Data,
        listnr: NotificationListener
    ) {
        this.listener = listnr

        itemView.findViewById<TextView>(R.id.tv_notification_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_notification_description).text = item.message

        // Writing the swipe state back to the item lets a recycled holder open or close the row
        // correctly when this item is bound again below.
        itemView.findViewById<SimpleSwipeMenuLayout>(R.id.swipeContainer).setOnSwipeListener(object : OnSwipeListener {
            override fun onSwipe(isExpanded: Boolean) {
                item.isExpanded = isExpanded
            }
        })

        itemView.findViewById<SimpleSwipeMenuLayout>(R.id.swipeContainer).apply(item.isExpanded)

        itemView.findViewById<ImageView>(R.id.iv_archive_transaction).visibility = if (item.archived) View.GONE else View.VISIBLE
        itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction).visibility = if (item.archived) View.VISIBLE else View.GONE

        itemView.setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_archive_transaction).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction).setOnClickListener(this)
    }

}
