/*
 * Binds one transaction group row. It shows the group's header text and fills the row's nested
 * list with that group's items, using a swipe-menu linear layout manager and a child adapter that
 * gets the same listener. Tapping the row itself reports its adapter position to the listener.
 */
package my.fireworks.pohkong.view.holder.transaction

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import io.sulek.ssml.SSMLLinearLayoutManager

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.transaction.DataItem
import my.fireworks.pohkong.data.remote.model.transaction.TransactionHeader
import my.fireworks.pohkong.util.SwipeController
import my.fireworks.pohkong.view.adapter.transaction.TransactionChildAdapter
import my.fireworks.pohkong.view.listener.TransactionListener

class HeaderViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

    var swipeController = SwipeController()
    var itemTouchhelper = ItemTouchHelper(swipeController)

    private var listener : TransactionListener? = null
    private var ctx : Context? = null
    override fun onClick(v: View?) {
        if (v == itemView) listener?.onClickHeader(adapterPosition)
    }

    fun bind(context: Context,item : TransactionHeader, listnr : TransactionListener){
        listener = listnr
        ctx = context
        itemView.findViewById<TextView>(R.id.tv_header).text = item.header
        val rvChild = itemView.findViewById<RecyclerView>(R.id.rv_child)
        val dataItem = item.dataItem
        // The listener and ctx are stored before this call because initChildLayoutManager reads
        // ctx with !! and receives the stored listener.
        initChildLayoutManager(rvChild,dataItem,listener!!)

    }

    private fun initChildLayoutManager(rv_child:RecyclerView, childData:ArrayList<DataItem>,
                                        listener: TransactionListener) {
        // A new layout manager and adapter are made on every bind, so a recycled row never shows
        // the previous group's items.
        rv_child.layoutManager =
            SSMLLinearLayoutManager(ctx!!)
        // This tells the nested list that adapter changes do not change its own size, so it can
        // skip measuring itself again.
        rv_child.setHasFixedSize(true)
        rv_child.adapter = TransactionChildAdapter(childData,listener)
    }

}
