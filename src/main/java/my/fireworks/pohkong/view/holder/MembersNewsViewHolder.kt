/*
 * Shows one news item as an image loaded through Glide and a title, and reports row clicks to a
 * listener. bind stores the listener, starts the image load and registers this holder as the row's
 * click handler. onClick then reads back the bitmap currently shown in the image view and hands it
 * to the listener together with the adapter position and the view.
 */
package my.fireworks.pohkong.view.holder

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.MembersNewsListener

class MembersNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: MembersNewsListener? = null
    private var imageUrl = ""

    override fun onClick(v: View?) {
        if (v == itemView) {
            // The cast fails unless the image view holds a BitmapDrawable at the moment of the
            // click.
            val drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_news).drawable as BitmapDrawable
            val bitmap: Bitmap = drawable.bitmap
            listener?.let {
                it.onClickMembersNews(adapterPosition, itemView.findViewById<RoundRectCornerImageView>(R.id.iv_news), bitmap)
            }

        }

    }


    fun bind(
        item: NewsItem,
        listnr: MembersNewsListener
    ) {
        this.listener = listnr

        if (imageUrl.isNotEmpty()) {
            imageUrl = item.featuredImg!!

        }

        // The placeholder shows while loading and again if the load fails, and fitCenter keeps the
        // whole image inside the view.
        Glide.with(itemView.context)
            .asBitmap()
            .load(item.featuredImg)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.pk_placeholder)
                    .error(R.drawable.pk_placeholder))
            .apply(RequestOptions().fitCenter()).into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_news))

        itemView.findViewById<TextView>(R.id.tv_ntitle).text = item.title

        itemView.setOnClickListener(this)
    }

}
