/*
 * Shows a fixed list of EventsItem values in a RecyclerView: each row is inflated from row_event
 * into an EventViewHolder, which binds the item at its position with the shared EventListener.
 */
package my.fireworks.pohkong.view.adapter.rsvp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.event.EventsItem
import my.fireworks.pohkong.view.holder.rsvp.EventViewHolder
import my.fireworks.pohkong.view.listener.EventListener

class RSVPAdapter(
    private var items: List<EventsItem>,
    private var listener: EventListener
) : RecyclerView.Adapter<EventViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        // Every row uses one layout, so viewType is ignored and RecyclerView may recycle any
        // holder for any event.
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_event,
            parent,
            false
        )
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount() = items.size
}
