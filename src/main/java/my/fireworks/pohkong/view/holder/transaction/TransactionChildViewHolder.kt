/*
 * Binds one transaction row: title, status, date, points and an archive or unarchive action inside
 * a swipeable container. bind copies the item's id, reason, type and status into fields that
 * onClick reports, and it writes each swipe back into the item so the open or closed state
 * survives recycling. A tap on the row, the archive icon or the unarchive icon each calls its own
 * listener method with the adapter position.
 */
package my.fireworks.pohkong.view.holder.transaction

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.sulek.ssml.OnSwipeListener
import io.sulek.ssml.SimpleSwipeMenuLayout

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.transaction.DataItem
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionChildViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

    private var listener : TransactionListener? = null
    private var transId = ""
    private var transReason = ""
    private var type = ""
    private var status = ""
    /**
     * This is read once when the holder is created, before any bind changes the colour, so
     * unsigned points can restore the layout's colour after reuse.
     */
    private val defaultPointColors = itemView.findViewById<TextView>(R.id.tv_point).textColors
    override fun onClick(v: View?) {
        // The two icons are matched by looking them up again, and taps on any other view are
        // ignored.
        if (v == itemView) listener?.onClickTransaction(adapterPosition,transId,transReason,type,status)
        else if (v == itemView.findViewById<ImageView>(R.id.iv_archive_transaction)){
            listener?.onClickArchive(adapterPosition,transId)
        }
        else if (v == itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction)){
            listener?.onClickUnArchive(adapterPosition,transId)
        }
    }

    fun bind(item : DataItem, listnr : TransactionListener){
        listener = listnr
        // These are cleared on every bind so a recycled holder never reports old values. Without
        // an id, all four stay empty even if reason, type or status are set.
        transId = ""; transReason = ""; type = ""; status = ""
        if (item.id!=null){
            transId = item.id!!
            if (item.reason!=null) transReason = item.reason!!
            if (item.type!=null) type = item.type!!
            if (item.status!=null) status = item.status!!
        }
        // This stores the swipe state in the item, and apply near the end of bind restores it when
        // the row is bound again.
        itemView.findViewById<SimpleSwipeMenuLayout>(R.id.swipeContainer).setOnSwipeListener(object : OnSwipeListener {
            override fun onSwipe(isExpanded: Boolean) {
                item.isExpanded = isExpanded
            }
        })
        itemView.findViewById<TextView>(R.id.tv_transaction_title).text = item.name
        itemView.findViewById<TextView>(R.id.tv_transaction_status).text = item.status
        var modifyDate = item.date
        // Every dash becomes a slash, so a-b-c shows as a/b/c. A null date throws on the !!
        // unwrap.
        modifyDate = modifyDate!!.replace("-", "/")
        itemView.findViewById<TextView>(R.id.tv_transaction_date).text = modifyDate
        // The text "null" (any case) shows as 0 points, and "free" is shown as it is. Any other
        // value gets the points label added, so "+20" becomes "+20 " plus the label.
        if (item.points.equals("null",true)){
            itemView.findViewById<TextView>(R.id.tv_point).text = "0 "+itemView.resources.getString(R.string.text_points)
        }else if (item.points.equals("free",true)){
            itemView.findViewById<TextView>(R.id.tv_point).text = item.points
        }else {
            itemView.findViewById<TextView>(R.id.tv_point).text = item.points+ " "+ itemView.resources.getString(R.string.text_points)
        }

        // Colour follows the sign in the text: "+" is green and "-" is red; otherwise the layout's
        // original colour is used.
        if (item.points?.contains("+") == true){
            itemView.findViewById<TextView>(R.id.tv_point).setTextColor(itemView.resources.getColor(R.color.colorGreen))
        }else if (item.points?.contains("-") == true){
            itemView.findViewById<TextView>(R.id.tv_point).setTextColor(itemView.resources.getColor(R.color.colorRed))
        }else {
            itemView.findViewById<TextView>(R.id.tv_point).setTextColor(defaultPointColors)
        }

        itemView.findViewById<SimpleSwipeMenuLayout>(R.id.swipeContainer).apply(item.isExpanded)

        // Only one action pair is visible: archived rows offer unarchive and others offer archive.
        if (item.archived){
            itemView.findViewById<ImageView>(R.id.iv_archive_transaction).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_archive_transaction).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_unarchive_transaction).visibility = View.VISIBLE
        }else {
            itemView.findViewById<ImageView>(R.id.iv_archive_transaction).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_archive_transaction).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_unarchive_transaction).visibility = View.GONE
        }

        // Only the unarchive label is resized: 10 when AppUtil.language is "ms", otherwise 16.
        if (AppUtil.language == "ms"){
            itemView.findViewById<TextView>(R.id.tv_unarchive_transaction).textSize = 10.0f
        }else {
            itemView.findViewById<TextView>(R.id.tv_unarchive_transaction).textSize = 16.0f
        }

        itemView.setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_archive_transaction).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_unarchive_transaction).setOnClickListener(this)
    }
}
