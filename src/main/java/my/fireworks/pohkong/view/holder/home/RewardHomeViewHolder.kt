/*
 * Binds a home-screen reward card. Glide decodes item.img as a bitmap into a rounded image view,
 * and the name and points text are filled in. A tap gives the RewardHomeListener the position, the
 * image view and the bitmap taken from the view's current drawable.
 */
package my.fireworks.pohkong.view.holder.home

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.RewardsItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.RewardHomeListener

class RewardHomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: RewardHomeListener? = null
    private var imageUrl = ""

    override fun onClick(view: View?) {
        if (view == itemView) {
            val drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward_home).drawable
            // The cast expects a BitmapDrawable, which is what the view holds once the asBitmap
            // load has been set.
            val bitmap = (drawable as BitmapDrawable).bitmap
            listener?.onClickReward(adapterPosition, itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward_home), bitmap)
        }
    }

    fun bind(item: RewardsItem, listnr: RewardHomeListener) {
        listener = listnr

        imageUrl = item.img.let {
            if (item.img.isNullOrEmpty()) {
                ""
            } else {
                item.img!!
            }
        }!!

        // asBitmap makes Glide set a Bitmap on the view, and fitCenter scales it to fit inside the
        // view while keeping its aspect ratio.
        Glide.with(itemView.context).asBitmap().load(item.img)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                .apply(RequestOptions().fitCenter())
                .into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_reward_home))

        itemView.findViewById<TextView>(R.id.tv_reward_home_title).text = item.name

        // A case-insensitive "free" (for example "FREE") is shown as is; any other value, such as
        // "50", becomes "50" plus the text_points string.
        if (item.point.equals("free", true)) {
            itemView.findViewById<TextView>(R.id.tv_reward_home_point).text = item.point
        } else {
            itemView.findViewById<TextView>(R.id.tv_reward_home_point).text = "${item.point} ${itemView.resources.getString(R.string.text_points)}"
        }

        itemView.setOnClickListener(this)
    }
}
