/*
 * Shows a fixed list of TenantItem values in a RecyclerView, one row_tenant_home row each, with
 * every row bound to its item and the one shared TenantListener.
 */
package my.fireworks.pohkong.view.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.TenantItem
import my.fireworks.pohkong.view.holder.home.TenantViewHolder
import my.fireworks.pohkong.view.listener.TenantListener

class TenantAdapter(
    private var items: List<TenantItem>,
    private var listener: TenantListener
) : RecyclerView.Adapter<TenantViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TenantViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_tenant_home,
            parent,
            false
        )
        return TenantViewHolder(view)
    }

    override fun onBindViewHolder(holder: TenantViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    /**
     * An empty list gives zero rows.
     */
    override fun getItemCount() = items.size
}
