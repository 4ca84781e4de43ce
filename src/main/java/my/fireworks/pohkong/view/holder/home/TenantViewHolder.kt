/*
 * Binds a tenant card on the home screen. Glide loads the tenant image, with tenant_default_image
 * shown while loading and on failure, and the name and location texts are filled in. Taps reach
 * the TenantListener as the adapter position.
 */
package my.fireworks.pohkong.view.holder.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.TenantItem
import my.fireworks.pohkong.view.listener.TenantListener

class TenantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: TenantListener? = null

    override fun onClick(view: View?) {
        if (view == itemView) {
            listener?.onClickTenant(adapterPosition)
        }
    }

    fun bind(item: TenantItem, listnr: TenantListener) {
        listener = listnr

        // Glide ties the request to the view, so rebinding a recycled holder replaces the earlier
        // load instead of letting it land on the wrong tenant.
        Glide.with(itemView.context).load(item.tenantImage)
                .apply(RequestOptions().placeholder(R.drawable.tenant_default_image).error(R.drawable.tenant_default_image))
                .into(itemView.findViewById<ImageView>(R.id.iv_tenant))

        itemView.findViewById<TextView>(R.id.tv_tenant_name).text = item.tenantName

        itemView.findViewById<TextView>(R.id.tv_tenant_location).text = item.tenantLocation

        itemView.setOnClickListener(this)
    }
}
