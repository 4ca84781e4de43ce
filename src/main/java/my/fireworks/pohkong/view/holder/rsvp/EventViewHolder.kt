/*
 * Fills an event row with the event's image, name, points and status label, and styles the label
 * by the phrase it contains, restoring the label's layout defaults on each bind before styling.
 * onClick hands the EventListener the position, the image view and a bitmap made from the view's
 * current drawable. Unlike the reward rows, only "limited unit" makes the label italic here.
 */
package my.fireworks.pohkong.view.holder.rsvp

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.event.EventsItem
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.EventListener

class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: EventListener? = null
    private var imageUrl: String = ""
    /**
     * Read from the inflated layout at construction, before any bind, so they hold the layout's
     * own color and typeface; each bind restores them.
     */
    private val defaultStatusColors = itemView.findViewById<TextView>(R.id.tv_event_status).textColors
    private val defaultStatusTypeface: Typeface? = itemView.findViewById<TextView>(R.id.tv_event_status).typeface

    override fun onClick(v: View?) {
        if (v == itemView) {
            val drawable: Drawable = itemView.findViewById<ImageView>(R.id.iv_event).drawable
            // Any drawable type held by the view is converted to a bitmap when clicked.
            val bitmap = AppUtil.drawableToBitmap(drawable)
            listener?.onClickEvent(adapterPosition, itemView.findViewById<ImageView>(R.id.iv_event), bitmap)
        }
    }

    fun bind(item: EventsItem, listnr: EventListener) {
        this.listener = listnr

        if (imageUrl.isNotEmpty()) imageUrl = item.img!!

        // With no asBitmap, the drawable type in the view depends on the loaded image. onClick
        // converts it to a bitmap.
        Glide.with(itemView.context)
                .load(item.img)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pk_placeholder)
                        .error(R.drawable.pk_placeholder))
                .into(itemView.findViewById<ImageView>(R.id.iv_event))

        itemView.findViewById<TextView>(R.id.tv_event_title).text = item.name
        itemView.findViewById<TextView>(R.id.tv_event_point).text = item.point
        itemView.findViewById<TextView>(R.id.tv_event_status).text = item.label

        // Restoring first matters because holders are recycled: without it, a row bound after a
        // "limited unit" row would stay blue and italic even with a plain label.
        itemView.findViewById<TextView>(R.id.tv_event_status).setTextColor(defaultStatusColors)
        itemView.findViewById<TextView>(R.id.tv_event_status).typeface = defaultStatusTypeface
        // A null label throws here. Matching is case-insensitive and the first hit wins; "selling
        // fast" only turns the text red, while "limited unit" also adds italic to the restored
        // typeface.
        if (item.label!!.contains("selling fast", true)) {
            itemView.findViewById<TextView>(R.id.tv_event_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_red))
        }
        else if (item.label.contains("limited unit", true)) {
            itemView.findViewById<TextView>(R.id.tv_event_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_blue))
            itemView.findViewById<TextView>(R.id.tv_event_status).setTypeface(itemView.findViewById<TextView>(R.id.tv_event_status).typeface,Typeface.ITALIC)
        }
        else if (item.label.contains("hot items", true)) {
            itemView.findViewById<TextView>(R.id.tv_event_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_pink))
        }
        else if (item.label.contains("most popular", true)) itemView.findViewById<TextView>(R.id.tv_event_status).setTextColor(itemView.context.resources.getColor(R.color.item_status_green))

        itemView.setOnClickListener(this)
    }

}
