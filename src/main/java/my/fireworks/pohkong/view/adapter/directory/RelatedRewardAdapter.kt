/*
 * Displays rewards related to a directory entry in a RecyclerView, creating a
 * RelatedRewardViewHolder per row and forwarding the RewardListener to its bind.
 */
package my.fireworks.pohkong.view.adapter.directory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.detail.RelatedRewardsItem
import my.fireworks.pohkong.view.holder.directory.RelatedRewardViewHolder
import my.fireworks.pohkong.view.listener.RewardListener

/**
 * Each entry takes a row_reward row and is passed to bind unchanged.
 */
class RelatedRewardAdapter(private var items: List<RelatedRewardsItem>, private var listener: RewardListener) : RecyclerView.Adapter<RelatedRewardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedRewardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_reward, parent, false)
        return RelatedRewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RelatedRewardViewHolder, position: Int) {
        // Positions map one to one onto the items list, so an empty list yields no rows and no
        // bind calls.
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
