/*
 * Binds one wallet item to a row: a bitmap image, title, points, a redeem-by line from
 * expiredDate, and a quantity. A tap reports only the adapter position to
 * WalletListener.onClickWallet. The listener is stored by bind, so clicks reach it only after
 * binding.
 */
package my.fireworks.pohkong.view.holder.wallet

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.wallet.WalletItem
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.listener.WalletListener

class WalletViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener{

    private var listener: WalletListener?= null
    override fun onClick(p0: View?) {
        if (p0 == itemView){
            val drawable = itemView.findViewById<RoundRectCornerImageView>(R.id.iv_wallet).drawable
            (drawable as BitmapDrawable).bitmap
            // Only the position is passed on, so the listener looks the item up itself.
            listener?.onClickWallet(adapterPosition)
        }
    }

    fun bind(item: WalletItem,
             listnr: WalletListener){

        listener = listnr

        // Requests a bitmap scaled with fitCenter. The placeholder shows while loading and remains
        // if the load fails.
        Glide.with(itemView.context)
                .asBitmap()
                .load(item.img)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                    .apply(RequestOptions().fitCenter())
                .into(itemView.findViewById<RoundRectCornerImageView>(R.id.iv_wallet))

        itemView.findViewById<TextView>(R.id.tv_wallet_title).text = item.name
        itemView.findViewById<TextView>(R.id.tv_wallet_point).text = item.point
        // This row's date comes from expiredDate.
        itemView.findViewById<TextView>(R.id.tv_wallet_redeem_date).text = "Redeem by " + item.expiredDate
        // Quantity is prefixed with "x", so units 3 shows as "x3".
        itemView.findViewById<TextView>(R.id.tv_wallet_quantity).text = "x" + item.units


        itemView.setOnClickListener(this)
    }
}
