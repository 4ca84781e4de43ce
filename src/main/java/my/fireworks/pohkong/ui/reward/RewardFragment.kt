/*
 * Shows a merchant's rewards as a paged list and lets the user narrow it by category through a
 * bottom sheet. A fetch for page zero happens when the screen becomes visible or resumes. The
 * first non-empty response builds the adapter and attaches an endless-scroll listener, and later
 * responses append to the same list. Tapping the filter label asks the presenter for categories,
 * and the response opens the category sheet with this fragment as its listener. A choice in the
 * sheet resets paging and fetches page zero for that category. Paging state, the category id and
 * the reward list are shared by these paths.
 */
package my.fireworks.pohkong.ui.reward

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_reward.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.RewardResponse
import my.fireworks.pohkong.data.remote.model.reward.RewardsItem
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategory
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategoryResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.reward.detail.RewardDetailActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.reward.RewardAdapter
import my.fireworks.pohkong.view.listener.EndlessParentScrollListener
import my.fireworks.pohkong.view.listener.RewardListener

import timber.log.Timber

class RewardFragment : BaseFragmentMVP<RewardPresenter>(), RewardView, RewardListener, View.OnClickListener {

    /**
     * Set from the first non-empty page and grown by later pages; onClickReward indexes it by
     * adapter position.
     */
    lateinit var reward: ArrayList<RewardsItem>
    lateinit var homeActivity: MainActivity
    private var rewardAdapter: RewardAdapter? = null
    /**
     * Holds the last visibility hint; onResume reloads only while it is true.
     */
    private var mAttachOrNot = false
    lateinit var rewardCategory: List<RewardCategory>
    /**
     * Sent as the category filter in every reward fetch. onClickCategory sets it, and
     * setUserVisibleHint resets it.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var isFirstLoad = true
    lateinit var appPreference: AppPreference
    private var name = ""
    private var email = ""

    private var mLayoutManager: LinearLayoutManager? = null
    private var isLoading = false
    /**
     * Set when a page comes back empty; the scroll listener stops requesting more pages once it is
     * true.
     */
    internal var isLastPage = false
    private var currentPage = 0
    /**
     * Index of the chosen category, passed to the sheet and updated when a category is tapped.
     */
    private var currentSelected = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_reward
    }

    /**
     * The navigation header is set only when both the stored name and the point value are
     * non-empty. Full name and email stay empty unless stored, and are sent with the screen-view
     * action.
     */
    override fun afterViews() {
        homeActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(homeActivity)
        homeActivity.setBottomNavigation(3)
        val mName = appPreference.getString("user_name")
        val mPoint = appPreference.getString("point")
        if (!mName.isNullOrEmpty()) {
            if (!mPoint.isNullOrEmpty()) {
                homeActivity.setNavHeader(mName, mPoint)
            }
        }
        tv_filter_rewards.visibility = View.VISIBLE
        tv_filter_rewards.setOnClickListener(this)

        if (!appPreference.getString("FULLNAME").isNullOrEmpty()) {
            name = appPreference.getString("FULLNAME")!!
        }
        if (!appPreference.getString("user_email").isNullOrEmpty()) {
            email = appPreference.getString("user_email")!!
        }

        AppUtil.braroTroAddAction(homeActivity, "PK008", "Rewards", "view_screen", name, email)
    }

    /**
     * Only the filter label is handled. It fetches categories, and the sheet appears later in
     * getRewardCategoryResponse. A missing merchant_id throws here.
     */
    override fun onClick(p0: View?) {
        when (p0) {
            tv_filter_rewards -> {
                presenter.getRewardCategory(appPreference.getString("merchant_id")!!)
            }
        }
    }

    override fun instantiatePresenter(): RewardPresenter = RewardPresenter(this)

    /**
     * Hides the progress dialog and detaches the presenter on every pause, as onDestroy also does.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    /**
     * isLoading is cleared before the view check, so it resets even when the view is gone and
     * nothing is drawn.
     */
    override fun getRewardResponse(rewardResponse: RewardResponse) {
        with(rewardResponse) {
            isLoading = false
            if (view != null) {
                when {
                    status.equals(getString(R.string.api_success)) -> {
                        when {
                            rewards!!.size > 0 -> {
                                rv_reward.visibility = View.VISIBLE
                                tv_empty_reward.visibility = View.GONE
                                // Page zero gets a new adapter and layout manager. Nested
                                // scrolling is off, so the parent scroll view drives paging
                                // through a listener built on the same layout manager.
                                if (currentPage == 0) {
                                    reward = rewardResponse.rewards!!
                                    rewardAdapter = RewardAdapter(reward, this@RewardFragment)
                                    mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                    rv_reward.layoutManager = mLayoutManager
                                    rv_reward.adapter = rewardAdapter
                                    rv_reward.setHasFixedSize(true)
                                    rv_reward.isNestedScrollingEnabled = false
                                    sv_rewards.setOnScrollChangeListener(object : EndlessParentScrollListener(mLayoutManager!!) {
                                        override fun onLoadMore(page: Int, totalItemsCount: Int) {
                                            if (!isLastPage) {
                                                loadMoreItems()
                                            }
                                        }

                                        override fun onScrollChanged() {
                                        }

                                    })
                                } else {
                                    // Later pages are appended to the existing list and the whole
                                    // adapter is refreshed.
                                    reward.addAll(rewardResponse.rewards!!)
                                    rewardAdapter!!.notifyDataSetChanged()
                                }
                            }
                            else -> {
                                // An empty page shows the empty label only on page zero, but any
                                // empty page marks the end. For example, if pages 0 and 1 have
                                // items and page 2 is empty, the label stays hidden, the list
                                // keeps its items and isLastPage becomes true.
                                if (currentPage == 0) {
                                    // The list and adapter do not exist yet when the first page is empty
                                    if (this@RewardFragment::reward.isInitialized) {
                                        reward.clear()
                                    }
                                    reward = rewardResponse.rewards!!
                                    rewardAdapter?.notifyDataSetChanged()
                                    rv_reward.visibility = View.GONE
                                    tv_empty_reward.visibility = View.VISIBLE
                                }
                                isLastPage = true
                            }
                        }
                    }
                    else -> {
                        // A non-success status shows the server message in an alert; a null
                        // message throws.
                        AppUtil.showAlertDialog(activity!!, getString(R.string.app_name), message!!)
                    }
                }
            }
        }
    }

    /**
     * The stored list is the one onClickCategory indexes, so it must match the list shown in the
     * sheet. The current selection is passed so the sheet can start from it.
     */
    override fun getRewardCategoryResponse(rewardCategoryResponse: RewardCategoryResponse) {
        with(rewardCategoryResponse) {
            when {
                status.equals(getString(R.string.api_success)) -> {
                    rewardCategory = result!!
                    val rewardCategoryFragment = RewardCategoryFragment(rewardCategory, this@RewardFragment, currentSelected)
                    rewardCategoryFragment.show(homeActivity.supportFragmentManager, rewardCategoryFragment.tag)
                }
                else -> {
                    AppUtil.showAlertDialog(activity!!, getString(R.string.app_name), message!!)
                }
            }
        }
    }

    /**
     * pos must match an entry in reward, so this relies on the adapter showing that same list in
     * order.
     */
    override fun onClickReward(pos: Int, imageView: ImageView, imageUrl: Bitmap) {
        RewardDetailActivity.startRewardDetailActivity(activity!!, reward[pos].id!!, imageView, imageUrl)
    }

    /**
     * Paging starts over at page zero and isLastPage is cleared so the new category can page
     * again. The label takes the category title before the fetch.
     */
    override fun onClickCategory(pos: Int) {
        hideProgressDialog()
        currentPage = 0
        currentSelected = pos
        isLastPage = false
        tv_filter_rewards.visibility = View.VISIBLE

        if (pos == 0) {
            tv_filter_rewards.visibility = View.VISIBLE
        }
        categoryId = rewardCategory[pos].id!!
        categoryName = rewardCategory[pos].title!!
        tv_filter_rewards.text = categoryName
        presenter.getReward(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!,
                "", "", "", "", categoryId, currentPage)
    }

    /**
     * The page number is raised before the request. After page 0 loads, reaching the end asks for
     * page 1, then page 2, and so on.
     */
    internal fun loadMoreItems() {
        isLoading = true
        currentPage++
        presenter.getReward(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!,
                "", "", "", "", categoryId, currentPage)
    }

    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Reward")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Reward")
        hideProgressDialog()
    }

    /**
     * The reload keeps the current categoryId and restarts at page zero, so a resumed screen
     * refetches the same filter.
     */
    override fun onResume() {
        super.onResume()
        Timber.v("onResume Reward")
        if (mAttachOrNot) {
            currentPage = 0
            isLoading = false
            isLastPage = false
            tv_filter_rewards.visibility = View.VISIBLE
            presenter.getReward(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!,
                    "", "", "", "", categoryId, currentPage)
            Timber.v("onResume Reward API")
        }
    }

    /**
     * When the screen becomes visible with a view, the category filter and paging are cleared and
     * page zero is fetched. A hint that arrives before the view exists only records visibility for
     * onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.v("setVisibleHint")
        mAttachOrNot = isVisibleToUser
        if ((isVisibleToUser) && (view != null)) {
            currentPage = 0
            categoryId = ""
            isLoading = false
            isLastPage = false
            tv_filter_rewards.visibility = View.VISIBLE
            presenter.getReward(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!,
                    "", "", "", "", categoryId, currentPage)
            Timber.v("setVisibleHint API")
        }
    }

    /**
     * Repeats the onPause cleanup so the presenter is detached even if onPause work did not
     * finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }
}
