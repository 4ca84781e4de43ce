/*
 * Shows a paged list of events in a RecyclerView inside the scroll view sv_event, plus a filter
 * label that opens a sort bottom sheet. The presenter hands results to getEventResponse. Page 0
 * rebuilds the list, the adapter and the endless-scroll listener, while later pages append to the
 * same list. The paging state in currentPage, isLastPage and isLoading returns to its first page
 * when the tab becomes visible, when it resumes while visible, or when a sort is picked.
 * afterViews must run before any click, because it sets homeActivity.
 */
package my.fireworks.pohkong.ui.rsvp

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_event.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.event.EventResponse
import my.fireworks.pohkong.data.remote.model.event.EventsItem
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.rsvp.detail.EventDetailActivity
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.rsvp.RSVPAdapter
import my.fireworks.pohkong.view.listener.EventListener
import my.fireworks.pohkong.view.listener.EndlessParentScrollListener

import timber.log.Timber

class EventFragment : BaseFragmentMVP<EventPresenter>(), EventView, EventListener, View.OnClickListener {
    private var eventAdapter: RSVPAdapter? = null
    /**
     * Backs eventAdapter directly. It is swapped for a new list on page 0, so the adapter is
     * rebuilt at the same time to point at it.
     */
    private var event = ArrayList<EventsItem>()
    private var mLayoutManager: LinearLayoutManager? = null
    private var isLastPage = false
    private var isLoading = false
    /**
     * Zero-based. Only page 0 creates the adapter, and every higher page appends.
     */
    private var currentPage = 0
    /**
     * Holds the last visibility hint, so onResume resets paging only for the tab that was showing.
     */
    private var mAttachOrNot = false
    lateinit var homeActivity: MainActivity
    /**
     * "0" means All and "1" means Latest, as set in onClickSort.
     */
    private var latest = "0"
    /**
     * Sort row index given to the sheet so it can mark the current choice. 0 is All, and any other
     * value is treated as Latest.
     */
    private var currentSelected = 0
    /**
     * Label text read from the layout in afterViews, shown again when All is chosen.
     */
    private var defaultFilterText: CharSequence? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_event
    }

    /**
     * isLoading is cleared before anything else, so a failed or late response still lets the next
     * page load. Nothing runs once the view is gone, because the synthetic view references would
     * be null.
     */
    override fun getEventResponse(eventResponse: EventResponse) {
        isLoading = false
        if (this.view != null) {
            // Case-sensitive match against the success string resource.
            if (eventResponse.status.equals(getString(R.string.api_success), false) ) {

                // A success response with null events throws here. An empty list instead marks the
                // last page.
                if (eventResponse.events!!.isNotEmpty()) {
                    if (currentPage == 0) {
                        event = ArrayList()
                        event.addAll(eventResponse.events)

                        eventAdapter = RSVPAdapter(event, this@EventFragment)
                        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        rv_event.layoutManager = mLayoutManager
                        rv_event.adapter = eventAdapter
                        rv_event.setHasFixedSize(true)
                        // The outer sv_event does the scrolling, which is why the endless listener
                        // sits on it rather than on the RecyclerView.
                        rv_event.isNestedScrollingEnabled = false
                        sv_event.setOnScrollChangeListener(object : EndlessParentScrollListener(mLayoutManager!!) {
                            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                                if (!isLastPage) {
                                    loadMoreItems()
                                }
                            }

                            override fun onScrollChanged() {}
                        })
                    } else {
                        // Appending page n, e.g. 10 items after 10, gives 20 rows, and the whole
                        // list is redrawn.
                        event.addAll(eventResponse.events)
                        eventAdapter?.notifyDataSetChanged()
                    }

                } else {
                    // If this happens on page 0, the earlier adapter and rows stay as they were.
                    isLastPage = true
                }

            } else {
                // A null message throws instead of showing the dialog.
                AppUtil.showAlertDialog(activity!!, getString(R.string.app_name), eventResponse.message!!)
            }
        }
    }

    override fun onClickEvent(pos: Int, imageView: ImageView, imageUrl: Bitmap) {
        // pos is an index into event, so adapter positions must follow list order, and the item id
        // must not be null.
        EventDetailActivity?.startEventDetailActivity(activity!!, event[pos].id!!, imageView, imageUrl)
    }

    /**
     * Called by the sort sheet. Paging restarts at page 0, and the list is rebuilt only when the
     * next response arrives.
     */
    override fun onClickSort(category: Int) {
        hideProgressDialog()
        currentPage = 0
        currentSelected = category
        isLastPage = false
        tv_filter_event.setVisibility(View.VISIBLE)

        when (category) {
            0 -> {
                tv_filter_event.setVisibility(View.VISIBLE)
                tv_filter_event.text = defaultFilterText
                latest = "0"
            }
            else -> {
                tv_filter_event.text = "Latest"
                latest = "1"
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_filter_event -> {
                // Passes this fragment as listener, so the chosen row comes back through
                // onClickSort.
                EventSortFragment(currentSelected, this).apply {
                    show(homeActivity.supportFragmentManager, tag)
                }
            }
        }
    }

    override fun afterViews() {
        // Throws ClassCastException if the host is not MainActivity.
        homeActivity = activity as MainActivity
        defaultFilterText = tv_filter_event.text
        tv_filter_event.setVisibility(View.VISIBLE)
        tv_filter_event.setOnClickListener(this)
    }

    /**
     * Only marks loading and moves to the next page. The response for that page then takes the
     * append branch.
     */
    private fun loadMoreItems() {
        isLoading = true
        currentPage += 1
    }

    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Event")
        showProgressDialog()

    }

    override fun hideLoading() {
        Timber.i("hide Loading Event")
        hideProgressDialog()
    }

    override fun verifyPassword(commonResponse: CommonResponse) {}

    override fun instantiatePresenter(): EventPresenter {
        return EventPresenter(this)
    }

    /**
     * Disposing the presenter's subscription here drops any request still running when the
     * fragment leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    override fun onResume() {
        super.onResume()

        if (mAttachOrNot) {
            currentPage = 0
            isLastPage = false
            isLoading = false
            Timber.v("event onResume")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        mAttachOrNot = isVisibleToUser
        // When the tab is shown after its view exists, the list is dropped and paging restarts.
        // The next response then rebuilds the adapter on a fresh list.
        if (isVisibleToUser && this.view != null) {
            Timber.v("event SetUserVisible")
            event = ArrayList()
            currentPage = 0
            isLastPage = false
            isLoading = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }
}
