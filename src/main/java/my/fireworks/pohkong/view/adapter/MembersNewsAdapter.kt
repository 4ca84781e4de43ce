/*
 * Shows a list of NewsItem rows, using one row layout for the whole list, chosen from the type
 * given at construction. Each row's MembersNewsViewHolder gets its item together with the shared
 * listener.
 */
package my.fireworks.pohkong.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.view.holder.MembersNewsViewHolder
import my.fireworks.pohkong.view.listener.MembersNewsListener

class MembersNewsAdapter(
  private val items: List<NewsItem>,
  private val type: Int,
  private val listener: MembersNewsListener
) : RecyclerView.Adapter<MembersNewsViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersNewsViewHolder {
    // The layout depends on the constructor's type rather than viewType, so every row uses the
    // same one. A type of 0 gives row_news_horizontal, 1 gives row_reward_horizontal, and any
    // other value, such as 2 or -1, gives row_news.
    return if (type == 0) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.row_news_horizontal, parent, false)
      MembersNewsViewHolder(view)
    } else if (type == 1) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.row_reward_horizontal, parent, false)
      MembersNewsViewHolder(view)
    } else {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.row_news, parent, false)
      MembersNewsViewHolder(view)
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: MembersNewsViewHolder, position: Int) {
    // Each bind passes the same listener instance, so all rows report to one MembersNewsListener.
    holder.bind(items[position], listener)
  }
}
