package my.fireworks.pohkong.view.listener

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Paging for a RecyclerView laid out inside a NestedScrollView: when the scroll view reaches its
 * bottom, onLoadMore is called once with the next page number, and not again until the list has
 * grown. onScrollChanged is called on every scroll.
 */
abstract class EndlessParentScrollListener(private val layoutManager: LinearLayoutManager) :
    NestedScrollView.OnScrollChangeListener {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        onScrollChanged()

        val child = v.getChildAt(v.childCount - 1) ?: return
        val totalItemCount = layoutManager.itemCount

        // The list shrank (it was replaced), so start counting pages again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            loading = totalItemCount == 0
        }

        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        val atBottom = scrollY > oldScrollY && scrollY >= child.measuredHeight - v.measuredHeight
        if (!loading && atBottom) {
            currentPage++
            onLoadMore(currentPage, totalItemCount)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    abstract fun onScrollChanged()
}
