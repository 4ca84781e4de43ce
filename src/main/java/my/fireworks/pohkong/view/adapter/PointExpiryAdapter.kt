/*
 * Lists point expiry entries in item_expiry_point rows. The rows carry no listener, so binding
 * only passes the PointExpiryItem to its holder.
 */
package my.fireworks.pohkong.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.profile.PointExpiryItem
import my.fireworks.pohkong.view.holder.PointExpiryViewHolder

class PointExpiryAdapter(
  private val list: ArrayList<PointExpiryItem>
):RecyclerView.Adapter<PointExpiryViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointExpiryViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_expiry_point, parent, false)
    return PointExpiryViewHolder(view)
  }

  override fun getItemCount(): Int {
    // The ArrayList is read directly, so entries added to it later appear only after the adapter
    // is told that the data changed.
    return list.size
  }

  override fun onBindViewHolder(holder: PointExpiryViewHolder, position: Int) {
    holder.bind(list[position])
  }
}
