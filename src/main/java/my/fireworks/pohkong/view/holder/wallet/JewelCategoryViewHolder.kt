/*
 * Shows one jewel category as a card with a Glide-loaded image and its name, and dims the card
 * when the category's dim flag is set. A tap anywhere on the row reports the adapter position to
 * JewelBoxListener.onClickJewelCategory. bind stores the listener, so it must run before clicks do
 * anything.
 */
package my.fireworks.pohkong.view.holder.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.jewelbox.Categories
import my.fireworks.pohkong.view.listener.JewelBoxListener

class JewelCategoryViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: JewelBoxListener? = null
    override fun onClick(v: View?) {
        if (v == itemView) {
            listener?.onClickJewelCategory(adapterPosition)
        }
    }

    fun bind(
            item: Categories,
            listener: JewelBoxListener
    ) {
        this.listener = listener
        // Loads img as a bitmap scaled with fitCenter. The placeholder shows while the image loads
        // and stays if loading fails.
        Glide.with(itemView.context)
            .asBitmap()
                .load(item.img)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                    .apply(RequestOptions().fitCenter())
                .into(itemView.findViewById<ImageView>(R.id.iv_jewel_category))

        itemView.findViewById<TextView>(R.id.tv_jewel_category).text = item.name

        // A dimmed category is drawn at 30% opacity. Both branches set alpha so a recycled card
        // does not keep an earlier item's opacity.
        if (item.dim!!){
            itemView.findViewById<CardView>(R.id.cv_jewel_category).alpha = 0.3f
        } else {
            itemView.findViewById<CardView>(R.id.cv_jewel_category).alpha = 1f
        }

        itemView.setOnClickListener(this)
    }
}
