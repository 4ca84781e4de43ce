/*
 * Binds an older-style notification's title and message to a row and reports row clicks to the
 * listener by adapter position.
 */
package my.fireworks.pohkong.view.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.oldnotif.Data
import my.fireworks.pohkong.view.listener.NotificationListener

class NotificationOldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: NotificationListener? = null

    override fun onClick(v: View?) {
        if (v == itemView)
            // adapterPosition is read at click time, so it follows moves made since binding, and
            // it is -1 (NO_POSITION) if the item has been removed.
            listener?.onClickNotifications(adapterPosition)
    }

    fun bind(
        item: Data,
        listnr: NotificationListener
    ) {
        this.listener = listnr

        itemView.findViewById<TextView>(R.id.tv_notification_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_notification_description).text = item.message

        itemView.setOnClickListener(this)
    }

}
