/*
 * Lists PurchaseNoRatingItem entries in item_rate_purchase rows, giving each
 * RatePurchaseViewHolder its item and the shared RatePurchaseListener. HomeItemsAdapter also
 * produces this same layout and holder pair for view type 0.
 */
package my.fireworks.pohkong.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.PurchaseNoRatingItem
import my.fireworks.pohkong.view.holder.RatePurchaseViewHolder
import my.fireworks.pohkong.view.listener.RatePurchaseListener

class RatePurchaseAdapter(
  private val items: List<PurchaseNoRatingItem>,
  private val listener: RatePurchaseListener
):RecyclerView.Adapter<RatePurchaseViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatePurchaseViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rate_purchase, parent, false)
    return RatePurchaseViewHolder(view)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RatePurchaseViewHolder, position: Int) {
    // items[position] stays in range because getItemCount returns items.size.
    holder.bind(items[position], listener)
  }
}
