/*
 * Lists news for the chosen category a page at a time, asking NewsPresenter for pages and
 * rendering its replies in a RecyclerView inside a NestedScrollView. currentPage, isLastPage and
 * category form the paging state. onResume, setUserVisibleHint and a category pick from
 * NewsCategoryFragment reset it to page 0, and an endless scroll listener calls loadMoreItems for
 * the following pages. getNewsResponse rebuilds the list and adapter on page 0 and appends on
 * later pages. onPause and onDestroy hide the progress dialog and tell the presenter the view is
 * gone.
 */
package my.fireworks.pohkong.ui.news

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.data.remote.model.news.NewsResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.news.detail.NewsDetailActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.adapter.news.NewsAdapter
import my.fireworks.pohkong.view.listener.EndlessParentScrollListener
import my.fireworks.pohkong.view.listener.NewsListener

import timber.log.Timber

class NewsFragment : BaseFragmentMVP<NewsPresenter>(), NewsView, NewsListener, View.OnClickListener {
    private var newsAdapter: NewsAdapter? = null

    private lateinit var appPreference: AppPreference

    lateinit var homeActivity: MainActivity
    /**
     * Zero-based page index sent to the presenter; getNewsResponse also reads it to decide between
     * rebuilding and appending.
     */
    private var currentPage = 0
    /**
     * Set once a successful response comes back with no items; it blocks further loads until a
     * reset.
     */
    internal var isLastPage = false
    private var isLoading = false

    private var news: ArrayList<NewsItem> = ArrayList()
    /**
     * Sheet index of the active category, passed back into NewsCategoryFragment when it is
     * reopened.
     */
    private var currentSelected = 0
    private var category = "all"
    private var name = ""
    private var email = ""

    /**
     * Last value given to setUserVisibleHint; onResume only fetches while it is true.
     */
    private var mAttachOrNot = false

    private var mLayoutManager: LinearLayoutManager? = null

    override fun getLayoutId(): Int = R.layout.fragment_news


    override fun instantiatePresenter(): NewsPresenter = NewsPresenter(this)

    override fun afterViews() {
        homeActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(homeActivity)
        homeActivity.setBottomNavigation(2)
        val userNameNav = appPreference.getString("user_name")
        val pointNav = appPreference.getString("point")
        // The nav header is updated only when both the user name and the point value are stored.
        if (!userNameNav.isNullOrEmpty() && !pointNav.isNullOrEmpty())
            homeActivity.setNavHeader(userNameNav, pointNav)
        requireView().findViewById<TextView>(R.id.tv_filter_news).setOnClickListener(this)

        if (!appPreference.getString("FULLNAME").isNullOrEmpty())
            name = appPreference.getString("FULLNAME")!!
        if (!appPreference.getString("user_email").isNullOrEmpty())
            email = appPreference.getString("user_email")!!

        // name and email stay empty strings here when the preferences hold nothing for them.
        AppUtil.braroTroAddAction(
            homeActivity,
            "PK011",
            "News and Promotions",
            "view_screen",
            name,
            email
        )
    }


    override fun getNewsResponse(newsResponse: NewsResponse) {
        // A reply can arrive after the view is gone, and requireView below would throw then.
        if (view == null) return
        if (newsResponse.status == getString(R.string.api_success)) {
            if (!newsResponse.news.isNullOrEmpty()) {
                // Page 0 swaps in a fresh list and adapter, so items from an earlier category or
                // visit do not linger.
                if (currentPage == 0) {
                    requireView().findViewById<RecyclerView>(R.id.rv_news).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_empty_news).visibility = View.GONE
                    news = ArrayList()
                    news.addAll(newsResponse.news)
                    newsAdapter = NewsAdapter(news, 2, this)
                    mLayoutManager = LinearLayoutManager(
                        activity, LinearLayoutManager.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rv_news).layoutManager = mLayoutManager
                    requireView().findViewById<RecyclerView>(R.id.rv_news).adapter = newsAdapter
                    requireView().findViewById<RecyclerView>(R.id.rv_news).setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_news).isNestedScrollingEnabled = false
                    //pagination
                    val nestedSV = requireView().findViewById<NestedScrollView>(R.id.sv_news)
                    // Set anew on every page-0 reply, replacing any earlier scroll listener;
                    // mLayoutManager was assigned just above.
                    nestedSV.setOnScrollChangeListener(object : EndlessParentScrollListener(mLayoutManager!!) {
                        override fun onLoadMore(page: Int, totalItemsCount: Int) {
                            if (!isLastPage) {
                                loadMoreItems()
                            }
                        }

                        override fun onScrollChanged() {
                        }

                    })
                } else {
                    // Later pages append to the same list the adapter holds, e.g. 10 items from
                    // page 0 plus 10 from page 1 give 20 rows.
                    news.addAll(newsResponse.news)
                    newsAdapter!!.notifyDataSetChanged()
                }
            } else {
                // An empty successful page ends paging; on page 0 it means the category has no
                // news, so the empty text shows instead.
                isLastPage = true
                if (currentPage == 0) {
                    requireView().findViewById<RecyclerView>(R.id.rv_news).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_empty_news).visibility = View.VISIBLE
                }
            }

        } else {
            // A non-success status shows the empty state on any page, hiding rows loaded before.
            requireView().findViewById<RecyclerView>(R.id.rv_news).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty_news).visibility = View.VISIBLE
        }
    }


    override fun onClickNews(pos: Int, imageView: RoundRectCornerImageView, imageUrl: Bitmap) {
        // pos indexes the same news list the adapter was built on.
        NewsDetailActivity.startNewsDetailActivity(activity!!, news[pos].id!!,imageView,imageUrl)
    }

    override fun onClickNewsCategory(pos: Int) {
        currentPage = 0
        isLastPage = false
        currentSelected = pos
        requireView().findViewById<TextView>(R.id.tv_filter_news).visibility = View.VISIBLE
        // Index order matches the sheet: all, news, promotions; any other index keeps the previous
        // category.
        when (pos) {
            0 -> {
                category = "all"
            }
            1 -> {
                category = "event"
            }
            2 -> {
                category = "promotion"
            }
        }

        // Fetched as page 0, so the reply rebuilds the list for the new category.
        presenter.getNews(currentPage, category)
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched by identity against the filter TextView.
            view?.findViewById<TextView>(R.id.tv_filter_news) -> {
                val bottomSheetFragment = NewsCategoryFragment(this, currentSelected)
                bottomSheetFragment.show(homeActivity.supportFragmentManager, bottomSheetFragment.tag)
            }
        }
    }


    internal fun loadMoreItems() {
        isLoading = true
        // Incremented before the request, so the first load-more asks for page 1.
        currentPage++
        presenter.getNews(currentPage, category)

    }


    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }


    override fun showLoading() {
        Timber.i("show Loading News")
        showProgressDialog()

    }

    override fun hideLoading() {
        Timber.i("hide Loading News")
        hideProgressDialog()
    }

    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen restarts paging at page 0 and refetches only if the last
        // visibility hint was true.
        currentPage = 0
        isLoading = false
        isLastPage = false
        requireView().findViewById<TextView>(R.id.tv_filter_news).visibility = View.VISIBLE
        if( mAttachOrNot){
            presenter.getNews(currentPage, category)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mAttachOrNot = isVisibleToUser
        currentPage = 0
        isLoading = false
        isLastPage = false
        if (isVisibleToUser && view != null) {
            // Clears the shown rows before refetching page 0, so old items vanish while the
            // request runs.
            news.clear()
            newsAdapter?.notifyDataSetChanged()
            presenter.getNews(currentPage, category)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

}
