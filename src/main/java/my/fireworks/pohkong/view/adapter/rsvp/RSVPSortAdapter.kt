/*
 * Lists the given strings as row_bottomsheet_item rows. Each RsvpSortViewHolder is bound to its
 * string, the currentSelected value and the EventListener, the same listener type that RSVPAdapter
 * takes.
 */
package my.fireworks.pohkong.view.adapter.rsvp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.holder.rsvp.RsvpSortViewHolder
import my.fireworks.pohkong.view.listener.EventListener

class RSVPSortAdapter(
    private var items: List<String>,
    private var currentSelected: Int,
    private var listener: EventListener
) : RecyclerView.Adapter<RsvpSortViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RsvpSortViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_bottomsheet_item,
            parent,
            false
        )
        return RsvpSortViewHolder(view)
    }

    override fun onBindViewHolder(holder: RsvpSortViewHolder, position: Int) {
        // currentSelected is the same for every row and stays as constructed, since nothing in
        // this class reassigns it.
        holder.bind(items[position], currentSelected, listener)
    }

    override fun getItemCount() = items.size
}
