/*
 * Binds a news item to a row: Glide loads its featured image as a bitmap into the rounded image
 * view, and the title goes into the text view. A tap on the row reads the bitmap back out of the
 * image view and hands the listener the position, the image view and that bitmap.
 */
package my.fireworks.pohkong.view.holder.news

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.NewsListener

class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: NewsListener? = null
    private var imageUrl: String = ""

    override fun onClick(v: View?) {
        if (v == itemView) {
            // The cast relies on bind loading with asBitmap, which makes Glide hold the result in
            // the view as a BitmapDrawable.
            val drawable: Drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_news).drawable
            val bitmap = (drawable as BitmapDrawable).bitmap
            listener?.onClickNews(adapterPosition, itemView.findViewById<RoundRectCornerImageView>(R.id.iv_news), bitmap)
        }
    }

    fun bind(item: NewsItem, listnr: NewsListener) {
        this.listener = listnr

        if (imageUrl.isNotEmpty()) imageUrl = item.featuredImg!!

        // Placeholder and error both use pk_placeholder, so a failed or null URL still ends on
        // that image; the second apply merges fitCenter into the same request.
        Glide.with(itemView.context)
                .asBitmap()
                .load(item.featuredImg)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pk_placeholder)
                        .error(R.drawable.pk_placeholder))
                .apply(RequestOptions()
                        .fitCenter())
                .into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_news))

        itemView.findViewById<TextView>(R.id.tv_ntitle).text = item.title

        itemView.setOnClickListener(this)
    }

}
