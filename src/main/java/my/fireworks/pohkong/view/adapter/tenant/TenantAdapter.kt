/*
 * Shows branch items in a list and narrows them by a case-insensitive name search. The list given
 * at construction stays the unfiltered source. getFilter builds a matching subset, and
 * publishResults swaps it into items, which every bind and count call reads. Each row inflates
 * row_tenant and hands its branch and the chooser listener to TenantViewHolder.
 */
package my.fireworks.pohkong.view.adapter.tenant

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.shop.BranchItem
import my.fireworks.pohkong.view.holder.tenant.TenantViewHolder
import my.fireworks.pohkong.view.listener.TenantChooseListener

import timber.log.Timber

class TenantAdapter(private var items: ArrayList<BranchItem>, private val listener: TenantChooseListener)
    : RecyclerView.Adapter<TenantViewHolder>(), Filterable {
    /**
     * Keeps the constructor list even after items is replaced, so each search runs over the full
     * set rather than over the previous result.
     */
    private val mArrayList = items
    private var mFilteredList = items


    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * The Filter framework runs this off the main thread and hands the returned results to
             * publishResults on the main thread.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                Timber.v("Trace char : $charString")
                // An empty query restores the full list, so clearing the search shows every branch
                // again.
                if (charString.isEmpty()) {
                    mFilteredList = mArrayList
                } else {
                    val filteredList = ArrayList<BranchItem>()
                    for (branchItem in mArrayList) {
                        // This is a case-insensitive substring match: the query "mall" keeps a
                        // branch named "City Mall". A branch whose name is null throws here
                        // because of the non-null assertion.
                        if (branchItem.name!!.contains(charString, true)) {
                            filteredList.add(branchItem)
                        }
                    }
                    Timber.v("Trace filtered List Size : ${filteredList.size}")

                    mFilteredList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = mFilteredList
                filterResults.toString().let { Timber.v(it) }

                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The rows change only because items is replaced here. The cast relies on values
                // holding the ArrayList set in performFiltering.
                items = filterResults.values as ArrayList<BranchItem>

                Timber.v("Publish Result : ${mFilteredList.size}")

                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TenantViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_tenant, parent, false)
        return TenantViewHolder(view)
    }

    override fun onBindViewHolder(holder: TenantViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
