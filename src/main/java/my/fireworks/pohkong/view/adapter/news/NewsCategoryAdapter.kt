/*
 * Lists category names as row_bottomsheet_item rows in a RecyclerView. Each NewsCategoryViewHolder
 * is bound to its name, the currentSelected value and the shared NewsListener.
 */
package my.fireworks.pohkong.view.adapter.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.holder.news.NewsCategoryViewHolder
import my.fireworks.pohkong.view.listener.NewsListener

class NewsCategoryAdapter(
    private var items: List<String>,
    private var currentSelected: Int,
    private var listener: NewsListener
) : RecyclerView.Adapter<NewsCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsCategoryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.row_bottomsheet_item,
            parent,
            false
        )
        return NewsCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewsCategoryViewHolder, position: Int) {
        // The same currentSelected goes to every row, and nothing in this class changes it after
        // construction.
        holder.bind(items[position], currentSelected, listener)
    }

    override fun getItemCount() = items.size
}
