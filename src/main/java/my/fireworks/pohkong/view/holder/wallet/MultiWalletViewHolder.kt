/*
 * Binds one entry of a multiple-wallet list: image, title, points, redeem status badge, redeem-by
 * date and a share icon whose visibility depends on giftStatus. On a tap, the image view's current
 * drawable is turned into a bitmap through AppUtil. The adapter position, the image view itself
 * and that bitmap are then handed to MultiWalletListener. bind stores the listener, so it has to
 * run before clicks reach it.
 */
package my.fireworks.pohkong.view.holder.wallet

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.MultiWalletListener

class MultiWalletViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener{

    private var listener: MultiWalletListener?= null
    private var imageUrl = ""
    override fun onClick(p0: View?) {
        if (p0 == itemView){
            // Any drawable type held by the image view is converted to a bitmap when clicked.
            val drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_wallet).drawable
            val bitmap = AppUtil.drawableToBitmap(drawable)
            // The listener gets both the view and a bitmap copy of what it currently shows.
            listener?.onClickMultiWallet(adapterPosition, itemView.findViewById(R.id.iv_wallet), bitmap)
        }
    }

    fun bind(item: WalletItem,
             listnr: MultiWalletListener){

        listener = listnr

        if (imageUrl.isNotEmpty()) {
            imageUrl = item.img!!
        }

        // A giftStatus of "1" shows the share icon. Other values hide the icon.
        if (item.giftStatus.equals("1")){
            itemView.findViewById<AppCompatImageView>(R.id.iv_share).visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.iv_share).visibility = View.GONE
        }

        // Unlike the other wallet holders, this load does not request a bitmap, so the image view
        // can hold any drawable type. The placeholder shows while loading and on error.
        Glide.with(itemView.context)
                .load(item.img)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                .into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_wallet))

        itemView.findViewById<TextView>(R.id.tv_wallet_title).text = item.name
        itemView.findViewById<TextView>(R.id.tv_wallet_point).text = item.point
        // "0" gives the available text on a green background and "1" gives the used text on a red
        // background. Any other value leaves the text and background from this row's previous
        // bind.
        if (item.redeemStatus == "0"){
            itemView.findViewById<TextView>(R.id.tv_wallet_status).text = itemView.resources.getString(
                R.string.text_available)
            itemView.findViewById<TextView>(R.id.tv_wallet_status).background = itemView.resources.getDrawable(R.drawable.green_background_text)

        }else if (item.redeemStatus == "1"){
            itemView.findViewById<TextView>(R.id.tv_wallet_status).text = itemView.resources.getString(
                R.string.text_used)
            itemView.findViewById<TextView>(R.id.tv_wallet_status).background = itemView.resources.getDrawable(R.drawable.red_background_text)
        }
        // The redeem-by line uses purchaseEnd appended to a fixed English prefix.
        itemView.findViewById<TextView>(R.id.tv_wallet_redeem_date).text = "Redeem by " + item.purchaseEnd


        itemView.setOnClickListener(this)
    }
}
