/*
 * Shows a fixed list of NewsItem values in a RecyclerView with one layout for the whole list,
 * picked by the type given at construction. Every layout is wrapped in NewsViewHolder, which binds
 * each item with the shared NewsListener.
 */
package my.fireworks.pohkong.view.adapter.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.view.holder.news.NewsViewHolder
import my.fireworks.pohkong.view.listener.NewsListener

class NewsAdapter(
    private var items: List<NewsItem>,
    private var type: Int,
    private var listener: NewsListener
) : RecyclerView.Adapter<NewsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // The layout depends only on type, never on viewType or position: 0 gives
        // row_news_horizontal, 1 gives row_reward_horizontal, and any other value, e.g. 2, gives
        // row_news.
        return when (type) {
            0 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_news_horizontal,
                    parent,
                    false
                )
                NewsViewHolder(view)
            }
            1 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_reward_horizontal,
                    parent,
                    false
                )
                NewsViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_news,
                    parent,
                    false
                )
                NewsViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    /**
     * The row count is the list size, and nothing in this class replaces items, so the count stays
     * as constructed.
     */
    override fun getItemCount() = items.size
}
