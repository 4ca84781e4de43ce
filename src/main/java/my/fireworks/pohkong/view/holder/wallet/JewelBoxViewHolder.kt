/*
 * Binds one jewel box purchase record to a list row and sends taps on the row body or on its
 * archive or unarchive icon back to a JewelBoxListener. bind stores the listener and the record's
 * id. It fills the text fields and switches optional fields and the archive controls on or off.
 * onClick reads both stored values, so bind has to run before a click can reach the listener.
 * onClick tells the three tappable views apart by comparing the clicked view with each one looked
 * up by id, and it reports the holder's current adapter position.
 */
package my.fireworks.pohkong.view.holder.wallet

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.jewelbox.Result
import my.fireworks.pohkong.view.listener.JewelBoxListener

class JewelBoxViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Stays null until bind runs, so a click before binding reaches no listener.
     */
    private var listener: JewelBoxListener? = null
    /**
     * Id of the bound record, sent with archive and unarchive clicks. A null id is stored as an
     * empty string.
     */
    private var transId: String = ""
    override fun onClick(v: View?) {

        // The clicked view is matched against views looked up in this row. A click on any other
        // view fires no callback. A tap on the row body sends only the position, because it needs
        // no record id.
        if (v == itemView.findViewById<ConstraintLayout>(R.id.cl_jewel_box)) {
            listener?.onCLickJewelBox(
                adapterPosition
            )
        } else if (v == itemView.findViewById<ImageView>(R.id.iv_archive_jewel)) {
            // Archive and unarchive both send the position and transId, so the listener can tell
            // which record to change.
            listener?.onClickArchive(
                adapterPosition,
                transId
            )
        } else if (v == itemView.findViewById<ImageView>(R.id.iv_unarchive_jewel)) {
            listener?.onClickUnArchive(
                adapterPosition,
                transId
            )
        }

    }

    @SuppressLint("SetTextI18n")
    fun bind(
        item: Result,
        listener: JewelBoxListener
        ) {
        this.listener = listener
        transId = item.id ?: ""
        // Holders are recycled, so each branch sets visibility explicitly. A name hidden for one
        // item becomes visible again when the next item has one.
        if (!item.productName.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_product_name).text = item.productName
            itemView.findViewById<TextView>(R.id.tv_product_name).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_product_name).visibility = View.GONE
        }
        // Receipt and price lines are always filled. Each is a localized label followed by the raw
        // value, for example the receipt label, then ": ", then receiptNo.
        itemView.findViewById<TextView>(R.id.tv_receipt_number).text =
            itemView.resources.getString(R.string.text_receipt_number) + ": " + item.receiptNo
        itemView.findViewById<TextView>(R.id.tv_jewel_point).text =
            itemView.resources.getString(R.string.text_currency) + " " + item.price

        if (!item.purchaseDate.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_purchase_date).text =
                itemView.resources.getString(R.string.text_purchased_on) + " " + item.purchaseDate
            itemView.findViewById<TextView>(R.id.tv_purchase_date).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_purchase_date).visibility = View.GONE
        }
        if (!item.receivedDate.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_received_date).text =
                itemView.resources.getString(R.string.text_received_on) + " " + item.receivedDate
            itemView.findViewById<TextView>(R.id.tv_received_date).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_received_date).visibility = View.GONE
        }

        // Exactly one icon-and-label pair is visible. An archived record offers unarchive, and any
        // other record offers archive.
        if (item.archived) {
            itemView.findViewById<ImageView>(R.id.iv_archive_jewel).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_archive_jewel).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_unarchive_jewel).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_unarchive_jewel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_archive_jewel).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_archive_jewel).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_unarchive_jewel).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_unarchive_jewel).visibility = View.GONE
        }

        // true shows the price and false hides it. When showPrice is null, the price view keeps
        // whatever visibility it last had in this recycled row.
        if (item.showPrice != null) {
            if (!item.showPrice!!) {
                itemView.findViewById<TextView>(R.id.tv_jewel_point).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tv_jewel_point).visibility = View.VISIBLE
            }
        }
        // These listeners are attached on every bind, and this holder is the listener for all
        // three views.
        itemView.findViewById<ConstraintLayout>(R.id.cl_jewel_box).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_archive_jewel).setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.iv_unarchive_jewel).setOnClickListener(this)

    }
}
