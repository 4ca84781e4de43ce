/*
 * Builds the wallet screen: a swipe-locked pager with jewel box and my rewards tabs, whose adapter
 * receives this fragment and childFragmentManager. The selected tab index is saved in
 * AppPreference under "wallet_tab". afterViews writes the starting page, onPause writes the
 * current pager item, and onResume reads it back. setUserVisibleHint records visibility in
 * mAttachOrNot, and onResume rebuilds the tabs only while that flag is true. The presenter from
 * instantiatePresenter is told to dispose its work on both pause and destroy.
 */
package my.fireworks.pohkong.ui.wallet

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.RewardResponse
import my.fireworks.pohkong.data.remote.model.wallet.WalletItem
import my.fireworks.pohkong.data.remote.model.wallet.WalletResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.jewelbox.JewelBoxFragment
import my.fireworks.pohkong.ui.myrewards.MyRewardsFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.SwipeLockViewPager
import my.fireworks.pohkong.view.adapter.wallet.JewelBoxTabPagerAdapter
import my.fireworks.pohkong.view.adapter.wallet.WalletAdapter

import timber.log.Timber

class WalletFragment : BaseFragmentMVP<WalletPresenter>(), WalletView, View.OnClickListener {

    private var wallet: ArrayList<WalletItem> = ArrayList()
    private var currentPage: Int = 0
    /**
     * These paging values are reset to their start values whenever the fragment becomes visible or
     * resumes while marked visible.
     */
    private var isLoading: Boolean = false
    private var isLastPage: Boolean = false
    private var condition = ""
    private var walletAdapter: WalletAdapter? = null
    private var currentSelected = 0
    lateinit var homeActivity: MainActivity
    /**
     * Set only by setUserVisibleHint. Until the hint has been true, onResume leaves the tabs, the
     * stored tab and the pager untouched.
     */
    private var mAttachOrNot = false
    private lateinit var appPreference: AppPreference
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * Assigned in afterViews and again in onResume when the pager has no adapter. Reading either
     * one before afterViews throws UninitializedPropertyAccessException.
     */
    lateinit var myRewardsFragment: MyRewardsFragment
    lateinit var jewelBoxFragment: JewelBoxFragment

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet
    }

    override fun onClick(view: View?) {
    }

    override fun instantiatePresenter(): WalletPresenter {
        return WalletPresenter(this)
    }

    override fun afterViews() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        homeActivity = this.activity as MainActivity
        appPreference = AppPreference.getInstance(homeActivity)
        homeActivity.setBottomNavigation(4)

        val userName = appPreference.getString("user_name")

        val points = appPreference.getString("point")

        // The navigation header is updated only when both the stored user name and the stored
        // points are non-empty.
        if (!userName.isNullOrEmpty() && !points.isNullOrEmpty()) {
            homeActivity.setNavHeader(userName, points)
        }

        // Stores currentPage, which is 0 on a new instance, so a freshly built view starts on the
        // first tab until onPause records the tab actually shown.
        appPreference.putString("wallet_tab", currentPage.toString())

        // Initialize and set the FragmentStatePagerAdapter
        myRewardsFragment = MyRewardsFragment.newInstance()
        jewelBoxFragment = JewelBoxFragment.newInstance()

        requireView().findViewById<TabLayout>(R.id.tab_layout).tabGravity = TabLayout.GRAVITY_FILL

        // Passing childFragmentManager nests the tab fragments inside this fragment, so their
        // lifecycle follows this one.
        requireView().findViewById<SwipeLockViewPager>(R.id.pager).adapter =
            JewelBoxTabPagerAdapter(this, childFragmentManager)
        requireView().findViewById<SwipeLockViewPager>(R.id.pager).setSwipePagingEnabled(false)

        // setupWithViewPager rebuilds the tabs from the adapter, which replaces their text, so the
        // tab titles are set only after this call.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(
            requireView().findViewById(
                R.id.pager
            )
        )

        // getTabAt(0) and getTabAt(1) are asserted non-null, so the adapter must provide at least
        // two pages.
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.text =
            homeActivity.context.getString(R.string.text_jewel_box)
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.text =
            homeActivity.context.getString(R.string.text_my_rewards)
    }

    override fun walletResponse(walletResponse: WalletResponse) {

    }

    override fun getRewardResponse(rewardResponse: RewardResponse) {
        TODO("not implemented")
    }

    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Wallet")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Wallet")
        hideProgressDialog()
    }

    /**
     * Runs while the view still exists, so requireView is valid here. The saved value is the pager
     * index as a string, for example "1" when the second tab is shown.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
        appPreference.putString(
            "wallet_tab",
            requireView().findViewById<SwipeLockViewPager>(R.id.pager).currentItem.toString()
        )
    }

    override fun onResume() {
        super.onResume()


        // The paging values are reset first, then currentPage is replaced by the saved tab if one
        // exists.
        if (mAttachOrNot) {
            homeActivity = this.activity as MainActivity
            appPreference = AppPreference.getInstance(homeActivity)

            currentPage = 0
            isLoading = false
            isLastPage = false
            condition = ""

            // Computed once so that both adapter checks below agree, even though the second check
            // runs after other view changes.
            val needsAdapter = requireView().findViewById<SwipeLockViewPager>(R.id.pager).adapter == null
            if (needsAdapter) {
                myRewardsFragment = MyRewardsFragment.newInstance()
                jewelBoxFragment = JewelBoxFragment.newInstance()
            }

            requireView().findViewById<TabLayout>(R.id.tab_layout).tabGravity = TabLayout.GRAVITY_FILL

            // A fresh adapter recreates the child pages under childFragmentManager, so one is set
            // only when the pager has none.
            if (needsAdapter) {
                requireView().findViewById<SwipeLockViewPager>(R.id.pager).adapter =
                    JewelBoxTabPagerAdapter(this, childFragmentManager)
            }

            // Rerun on every visible resume, which rebuilds the tabs, so their titles are applied
            // again right after.
            requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(
                requireView().findViewById(
                    R.id.pager
                )
            )

            requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.text =
                homeActivity.context.getString(R.string.text_jewel_box)
            requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.text =
                homeActivity.context.getString(R.string.text_my_rewards)


            // For example, if onPause saved "1", currentPage becomes 1 and the pager reopens on
            // the my rewards tab. toInt throws if the stored text is not a number.
            if (!appPreference.getString("wallet_tab").isNullOrEmpty()) {
                currentPage = appPreference.getString("wallet_tab")!!.toInt()
            }

            requireView().findViewById<SwipeLockViewPager>(R.id.pager).currentItem = currentPage
        }
    }

    /**
     * Pager adapters call this as the fragment's page becomes or stops being the visible one. The
     * paging state is reset only when the fragment turns visible, is not loading and already has a
     * view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mAttachOrNot = isVisibleToUser
        if (isVisibleToUser && !isLoading && view != null) {
            // A new empty list replaces the old one, so items loaded before are dropped instead of
            // cleared in place.
            wallet = ArrayList()
            currentPage = 0
            isLoading = false
            isLastPage = false
            condition = ""
        }
    }

    /**
     * onViewDestroyed may already have run in onPause. The presenter's safe-call dispose accepts a
     * null or already disposed subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }
}
