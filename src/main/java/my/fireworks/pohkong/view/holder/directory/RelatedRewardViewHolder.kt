/*
 * Binds a related reward's image, name and point text into a list row. On tap, it hands the
 * RewardListener the row position, the image view and a bitmap made from whatever drawable the
 * view shows at that moment.
 */
package my.fireworks.pohkong.view.holder.directory

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.detail.RelatedRewardsItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.RewardListener

class RelatedRewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: RewardListener? = null
    private var imageUrl = ""

    override fun onClick(view: View?) {
        if (view == itemView) {
            // The drawable is read at tap time, so it may still be the placeholder if Glide has
            // not finished loading.
            val drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward).drawable
            val bitmap = AppUtil.drawableToBitmap(drawable)
            listener?.onClickReward(adapterPosition, itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward), bitmap)
        }
    }

    fun bind(item: RelatedRewardsItem, listnr: RewardListener) {
        listener = listnr

        item.img?.let {
            if (it.isNotEmpty()) {
                imageUrl = it
            }
        }

        // A null or empty img makes Glide show pk_placeholder, which is also shown while loading.
        Glide.with(itemView.context).load(item.img)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                .into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward))

        itemView.findViewById<TextView>(R.id.tv_reward_title).text = item.name

        // The point is shown as given, with no units suffix.
        itemView.findViewById<TextView>(R.id.tv_reward_point).text = item.point

        itemView.setOnClickListener(this)
    }
}
