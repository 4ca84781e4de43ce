/*
 * Feeds a RecyclerView drawer list from NavDrawerItem entries, giving each row a title and an
 * icon. getItemViewType picks the layout. Only position 7, and only while the saved login_status
 * flag is true, gets view type 7. onCreateViewHolder maps that type to the line layout, and
 * onBindViewHolder leaves that row unbound. Every other row uses the standard row layout, filled
 * from the list entry at the same position.
 */
package my.fireworks.pohkong.view.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.nav.NavDrawerItem
import my.fireworks.pohkong.util.AppPreference

class NavigationDrawerAdapter(context: Context, private var data: List<NavDrawerItem>) : RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder>() {

    private var context: Context = context
    /**
     * View type for the line row; both onCreateViewHolder and onBindViewHolder compare against it.
     */
    private val LOGGEDIN: Int = 7

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tv_nav_title) as TextView
        var icon: ImageView = itemView.findViewById(R.id.iv_nav) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var i: Int = if (viewType == LOGGEDIN) R.layout.navigation_drawer_line else R.layout.nav_drawer_row
        val itemView = LayoutInflater.from(parent.context).inflate(i, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position 7 uses the line layout while the user is logged in
        return if (position == 7) {
            // Read from preferences on every call. When logged out, position 7 gets type 1 and
            // becomes a normal row bound with data[7].
            val loggedin = AppPreference.getInstance(context).getBoolean("login_status", false)
            if (loggedin) LOGGEDIN else 1
        } else 1
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Binding re-asks getItemViewType, so the line row never reads data at its position.
        if (getItemViewType(position) != LOGGEDIN) {
            val current = data[position]
            holder.title.text = current.navTitle
            holder.icon.setBackgroundResource(current.navIcon)
        }
    }
}
