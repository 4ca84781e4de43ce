/*
 * Displays Data items from the oldnotif model in row_notification_old rows. It takes the same
 * NotificationListener type as NotificationAdapter, and each NotificationOldViewHolder receives
 * its item along with that listener.
 */
package my.fireworks.pohkong.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.oldnotif.Data
import my.fireworks.pohkong.view.holder.NotificationOldViewHolder
import my.fireworks.pohkong.view.listener.NotificationListener

class OldNotifAdapter(
  private val items: List<Data>,
  private val listener: NotificationListener
) : RecyclerView.Adapter<NotificationOldViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationOldViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.row_notification_old, parent, false)
    return NotificationOldViewHolder(view)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: NotificationOldViewHolder, position: Int) {
    // RecyclerView only asks for positions from 0 up to items.size minus one, because getItemCount
    // reports that size.
    holder.bind(items[position], listener)
  }
}
