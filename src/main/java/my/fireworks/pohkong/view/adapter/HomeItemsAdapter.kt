/*
 * Builds RecyclerView rows of two kinds from a view type code. Code 0 inflates item_rate_purchase
 * into a RatePurchaseViewHolder, and code 1 inflates item_invite_friends into an
 * InviteFriendsViewHolder.
 */
package my.fireworks.pohkong.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.holder.InviteFriendsViewHolder
import my.fireworks.pohkong.view.holder.RatePurchaseViewHolder

class HomeItemsAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder: RecyclerView.ViewHolder
    when (viewType) {
      TYPE_RATE -> {
        // Inflating with attachToRoot set to false lets RecyclerView attach the view itself while
        // the row still gets the parent's layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rate_purchase, parent, false)
        holder = RatePurchaseViewHolder(view)
      }
      TYPE_INVITE -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_friends, parent, false)
        holder = InviteFriendsViewHolder(view)

      }
      else -> {
        // Any view type other than 0 or 1 throws, so a new row kind needs both a constant and a
        // branch here.
        throw IllegalArgumentException()
      }
    }

    return holder
  }

  override fun getItemCount(): Int {
    TODO("not implemented")
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    TODO("not implemented")
  }

  companion object{
    private const val TYPE_RATE = 0
    private const val TYPE_INVITE = 1
  }
}
