/*
 * Fills a reward row with the reward's image, name, points and status label, and colors the label
 * by which phrase it contains. The label's layout color and typeface are captured once when the
 * holder is built and restored on every bind before any phrase styling, so styling from a recycled
 * row never carries into the next item. A row tap reads the image's bitmap back out of the view
 * and sends it with the position and image view to the listener.
 */
package my.fireworks.pohkong.view.holder.reward

import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.RewardsItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.RewardListener

class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: RewardListener? = null
    private var imageUrl: String = ""
    private val defaultStatusColors = itemView.findViewById<TextView>(R.id.tv_reward_status).textColors
    private val defaultStatusTypeface = itemView.findViewById<TextView>(R.id.tv_reward_status).typeface

    override fun onClick(v: View?) {
        if (v == itemView) {
            val drawable: Drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward).drawable
            // The cast holds because bind loads the image with asBitmap, so the view holds a
            // BitmapDrawable.
            val bitmap = (drawable as BitmapDrawable).bitmap
            listener?.onClickReward(adapterPosition, itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward), bitmap)
        }
    }

    fun bind(item: RewardsItem, listnr: RewardListener) {
        this.listener = listnr

        if (!item.img.isNullOrEmpty()) imageUrl = item.img!!

        Glide.with(itemView.context)
                .asBitmap()
                .load(item.img)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pk_placeholder)
                        .error(R.drawable.pk_placeholder))
                .apply(RequestOptions()
                        .fitCenter())
                .into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward))

        itemView.findViewById<TextView>(R.id.tv_reward_title).text = item.name
        itemView.findViewById<TextView>(R.id.tv_reward_point).text = item.point
        itemView.findViewById<TextView>(R.id.tv_reward_status).text = item.label
        // Restoring the captured defaults first undoes any red, blue, pink, green or italic left
        // by the item this holder showed before.
        itemView.findViewById<TextView>(R.id.tv_reward_status).setTextColor(defaultStatusColors)
        itemView.findViewById<TextView>(R.id.tv_reward_status).typeface = defaultStatusTypeface

        // A null label throws here. Matching ignores case and the first matching phrase wins:
        // "Selling fast, hot items" turns red italic, never pink. Italic is applied on top of the
        // default typeface restored just above.
        if (item.label!!.contains("selling fast", true)) {
            itemView.findViewById<TextView>(R.id.tv_reward_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_red))
            itemView.findViewById<TextView>(R.id.tv_reward_status).setTypeface(itemView.findViewById<TextView>(R.id.tv_reward_status).typeface,Typeface.ITALIC)
        }
        else if (item.label.contains("limited unit", true)) {
            itemView.findViewById<TextView>(R.id.tv_reward_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_blue))
            itemView.findViewById<TextView>(R.id.tv_reward_status).setTypeface(itemView.findViewById<TextView>(R.id.tv_reward_status).typeface,Typeface.ITALIC)
        }
        else if (item.label.contains("hot items", true)) {
            itemView.findViewById<TextView>(R.id.tv_reward_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_pink))
        }
        else if (item.label.contains("most popular", true)) itemView.findViewById<TextView>(R.id.tv_reward_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_green))

        itemView.setOnClickListener(this)
    }

}
