/*
 * Lists RewardCategory values as row_bottomsheet_item rows, the same row layout the news category
 * and RSVP sort adapters use. Each RewardCategoryViewHolder gets its category, the currentSelected
 * value and the shared RewardListener.
 */
package my.fireworks.pohkong.view.adapter.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategory
import my.fireworks.pohkong.view.holder.reward.RewardCategoryViewHolder
import my.fireworks.pohkong.view.listener.RewardListener

class RewardCategoryAdapter(
    private var items: List<RewardCategory>,
    private var currentSelected: Int,
    private var listener: RewardListener
) : RecyclerView.Adapter<RewardCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardCategoryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_bottomsheet_item,
            parent,
            false
        )
        return RewardCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardCategoryViewHolder, position: Int) {
        // Every row receives the same currentSelected, which stays as constructed because nothing
        // in this class reassigns it.
        holder.bind(items[position], currentSelected, listener)
    }

    /**
     * Zero categories give an empty list.
     */
    override fun getItemCount() = items.size
}
