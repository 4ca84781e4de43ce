/*
 * Row holder that asks its bound listener to open the invite dialog when the row itself is
 * clicked.
 */
package my.fireworks.pohkong.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.view.listener.InviteFriendsListener

class InviteFriendsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: InviteFriendsListener? = null

    override fun onClick(v: View?) {
        if (v == itemView) {
            // Throws unless bind has set the listener before the click.
            listener!!.openInviteDialog()
        }
    }

    fun bind(list: InviteFriendsListener) {
        listener = list
    }

}
