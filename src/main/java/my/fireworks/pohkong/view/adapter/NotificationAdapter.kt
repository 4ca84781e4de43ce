/*
 * Displays notification Data items in row_notification rows. When RecyclerView binds a position,
 * it hands that item and the shared NotificationListener to a NotificationViewHolder.
 */
package my.fireworks.pohkong.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.notifications.Data
import my.fireworks.pohkong.view.holder.NotificationViewHolder
import my.fireworks.pohkong.view.listener.NotificationListener

class NotificationAdapter(
  private val items: List<Data>,
  private val listener: NotificationListener
) : RecyclerView.Adapter<NotificationViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.row_notification, parent, false)
    return NotificationViewHolder(view)
  }

  override fun getItemCount(): Int {
    // Reads items.size on each call, so the row count follows the list this adapter was given; an
    // empty list shows no rows.
    return items.size
  }

  override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
    holder.bind(items[position], listener)
  }
}
