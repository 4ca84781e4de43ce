/*
 * Shows a branch's name in a list row. Tapping the row sends that branch's id and name to the
 * listener given in bind.
 */
package my.fireworks.pohkong.view.holder.tenant

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.shop.BranchItem
import my.fireworks.pohkong.view.listener.TenantChooseListener

class TenantViewHolder (itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var listener : TenantChooseListener? = null
    private var shopId : String? = null
    private var shopName : String? = null

    override fun onClick(v: View?) {
        // bind must have stored a non-null id and name first, because the !! unwraps throw
        // otherwise.
        if (v == itemView) listener?.chooseTenant(shopId!!, shopName!!)
    }

    fun bind(item: BranchItem, listnr : TenantChooseListener){
        listener = listnr
        itemView.findViewById<TextView>(R.id.tv_tenant).text = item.name
        shopId = item.id
        shopName = item.name
        itemView.setOnClickListener(this)
    }

}
