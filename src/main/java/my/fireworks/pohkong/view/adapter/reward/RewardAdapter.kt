/*
 * Shows a fixed list of reward RewardsItem values in a RecyclerView: each row is inflated from
 * row_reward into a RewardViewHolder, which binds the item at its position with the shared
 * RewardListener.
 */
package my.fireworks.pohkong.view.adapter.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.RewardsItem
import my.fireworks.pohkong.view.holder.reward.RewardViewHolder
import my.fireworks.pohkong.view.listener.RewardListener

class RewardAdapter(
    private var items: List<RewardsItem>,
    private var listener: RewardListener
) : RecyclerView.Adapter<RewardViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_reward,
            parent,
            false
        )
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        // position comes from RecyclerView and stays below getItemCount, so indexing items stays
        // in range while the list is unchanged.
        holder.bind(items[position], listener)
    }

    override fun getItemCount() = items.size
}
