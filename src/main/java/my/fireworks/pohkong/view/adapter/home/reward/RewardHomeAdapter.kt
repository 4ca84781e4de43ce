/*
 * Shows a fixed list of dashboard RewardsItem values in a RecyclerView, using one of two row
 * layouts for the whole list, chosen by the type given at construction. Both layouts go into the
 * same RewardHomeViewHolder, which binds each item with the shared listener.
 */
package my.fireworks.pohkong.view.adapter.home.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.RewardsItem
import my.fireworks.pohkong.view.holder.home.RewardHomeViewHolder
import my.fireworks.pohkong.view.listener.RewardHomeListener

class RewardHomeAdapter(
    private var items: List<RewardsItem>,
    private var type: Int,// 0 = home row, otherwise horizontal row
    private var listener: RewardHomeListener
) : RecyclerView.Adapter<RewardHomeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardHomeViewHolder {
        // type is checked for each new holder, not for each item, so all rows share a layout: 0
        // picks row_reward_home, and any other value, e.g. 1 or -1, picks row_reward_horizontal.
        return if (type == 0) {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.row_reward_home,
                parent,
                false
            )
            RewardHomeViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.row_reward_horizontal,
                parent,
                false
            )
            RewardHomeViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RewardHomeViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount() = items.size
}
