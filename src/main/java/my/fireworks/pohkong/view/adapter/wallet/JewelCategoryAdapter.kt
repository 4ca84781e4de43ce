/*
 * Lists jewel box categories in row_jewel_category rows. Each bind passes one Categories entry and
 * a JewelBoxListener, the same listener type JewelBoxAdapter takes. One listener implementation
 * can therefore handle both category taps and jewel box item taps.
 */
package my.fireworks.pohkong.view.adapter.wallet

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.jewelbox.Categories
import my.fireworks.pohkong.view.holder.wallet.JewelCategoryViewHolder
import my.fireworks.pohkong.view.listener.JewelBoxListener

class JewelCategoryAdapter(
    private val items: List<Categories>,
    private val listener: JewelBoxListener
) : RecyclerView.Adapter<JewelCategoryViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): JewelCategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_jewel_category, parent, false)
        return JewelCategoryViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: JewelCategoryViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }
}
