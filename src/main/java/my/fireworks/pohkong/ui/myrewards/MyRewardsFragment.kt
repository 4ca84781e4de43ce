/*
 * Lists the user's reward wallet items in pages fetched through the presenter, filtered by a
 * condition string that starts as "Purchased" and can be changed from a sort dialog. Loads start
 * from onResume, from setUserVisibleHint when the page becomes visible, from onClickSort, and from
 * endless scrolling of the parent NestedScrollView. Each load passes the customer and merchant ids
 * from preferences plus currentPage. walletResponse receives every result: page 0 replaces the
 * list and rebuilds the adapter and scroll listener, later pages append to the same list, and an
 * empty page marks the end. Tapping an item opens MultiWalletActivity for that item.
 */
package my.fireworks.pohkong.ui.myrewards

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.wallet.WalletItem
import my.fireworks.pohkong.data.remote.model.wallet.WalletResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.wallet.WalletSortFragment
import my.fireworks.pohkong.ui.wallet.multiwallet.MultiWalletActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.wallet.WalletAdapter
import my.fireworks.pohkong.view.listener.EndlessParentScrollListener
import my.fireworks.pohkong.view.listener.WalletListener

import timber.log.Timber

class MyRewardsFragment :
    BaseFragmentMVP<MyRewardsPresenter>(),
    WalletListener,
    MyRewardsView,
    View.OnClickListener {


    /**
     * Set in afterViews. onResume, onClickSort, setUserVisibleHint and loadMoreItems read it, so a
     * call before afterViews runs makes the lateinit access throw.
     */
    lateinit var appPreference: AppPreference
    /**
     * Set only by loadMoreItems and cleared by walletResponse. setUserVisibleHint skips its reload
     * while this is set.
     */
    private var isLoading = false

    /**
     * Zero-based page index sent to getWallet. walletResponse treats page 0 as a fresh list and
     * any other page as an append.
     */
    private var currentPage = 0
    /**
     * Set once a page arrives empty, which stops endless scrolling from calling loadMoreItems
     * until onResume or setUserVisibleHint clears it.
     */
    var isLastPage: Boolean = false

    /**
     * Backing list handed to walletAdapter. Later pages are added to it in place so
     * notifyDataSetChanged shows them. onClickWallet indexes into it.
     */
    private var wallet = ArrayList<WalletItem>()
    private var walletAdapter: WalletAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Holds the last visibility hint; onResume reloads only when the fragment was last reported
     * visible.
     */
    private var mAttachOrNot = false
    /**
     * Passed to WalletSortFragment as the selected option when the dialog opens.
     */
    private var currentSelected = 0
    /**
     * Sent with each sort and load-more request and passed on to MultiWalletActivity. onResume and
     * setUserVisibleHint reset it to "Purchased".
     */
    private var condition = "Purchased"
    /**
     * Sent unchanged as the wallet type on every request.
     */
    private var walletType = ""
     private var name=""
    private var email = ""

    /**
     * Host activity, cast in afterViews. A host that is not a MainActivity makes that cast throw.
     */
    lateinit var homeActivity: MainActivity

    override fun instantiatePresenter(): MyRewardsPresenter {
        return MyRewardsPresenter(this)
    }

    override fun afterViews() {
        homeActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(homeActivity)

        view!!.findViewById<TextView>(R.id.tv_filter_rewards).setOnClickListener(this)

        // The name comes from the FULLNAME preference and the email from user_email. Each stays
        // empty when its preference is null or empty.
        if(!appPreference.getString("FULLNAME").isNullOrEmpty())
        name=appPreference.getString("FULLNAME")!!

        if(!appPreference.getString("user_email").isNullOrEmpty())
            email=appPreference.getString("user_email")!!

        AppUtil.braroTroAddAction(homeActivity, "PK009","My Rewards","view_screen",name, email)

    }

    /**
     * Opens the sort dialog with this fragment as its listener, so the user's choice comes back
     * through onClickSort.
     */
    override fun onClick(v: View?) {
        if (v == view?.findViewById<TextView>(R.id.tv_filter_rewards)) {
            val walletFragment = WalletSortFragment(currentSelected, this)
            walletFragment.show(homeActivity.supportFragmentManager, walletFragment.tag)
        }
    }

    /**
     * Maps the dialog position to a condition; for example, 2 gives "Used" and 0 gives an empty
     * string. Any other position keeps the current condition. The request restarts at page 0 so
     * that walletResponse rebuilds the list instead of appending to it.
     */
    override fun onClickSort(pos: Int) {
        when (pos) {
            0 -> condition = ""
            1 -> condition = "Purchased"
            2 -> condition = "Used"
            3 -> condition = "Expired"
        }

        currentPage = 0
        // The id is asserted non-null, so a missing customer_id preference throws here.
        val customerId =  appPreference.getString("customer_id")!!
        val merchantId =  homeActivity.appPreference.getString("merchant_id")!!
        presenter.getWallet(
            customerId,
            merchantId,
            walletType,
            condition,
            currentPage
        )
    }


    /**
     * onDestroy repeats these two calls, so on a normal teardown both run twice.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    /**
     * Runs only when the last visibility hint was true. It resets paging to page 0 with
     * "Purchased" and shows the list instead of the empty message before the response arrives.
     */
    override fun onResume() {
        super.onResume()
        if (mAttachOrNot) {
            currentPage = 0
            isLastPage = false
            isLoading = false
            condition = "Purchased"
            view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility = View.GONE

            val customerId =  appPreference.getString("customer_id")!!
            val merchantId =  appPreference.getString("merchant_id")!!

            presenter.getWallet(
                customerId,
                merchantId,
                walletType,
                "Purchased",
                currentPage
            )
        }
    }

    /**
     * mAttachOrNot records visibility before any check, so if the view does not exist yet, the
     * next onResume performs the load. On becoming visible it starts a fresh "Purchased" load,
     * unless a load-more request is still running.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mAttachOrNot = isVisibleToUser
        if (isVisibleToUser) {
            if (!isLoading && view != null) {
                wallet = ArrayList()
                currentPage = 0
                isLastPage = false
                isLoading = false
                condition = "Purchased"
                view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility = View.GONE

                val customerId =  appPreference.getString("customer_id")!!
                val merchantId =  appPreference.getString("merchant_id")!!

                presenter.getWallet(
                    customerId,
                    merchantId,
                    walletType,
                    "Purchased",
                    currentPage
                )
            }
        }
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
     * isLoading is cleared first so that later scroll loads and visibility reloads are not
     * blocked. The rest runs only while the fragment still has a view.
     */
    override fun walletResponse(response: WalletResponse) {
        isLoading = false
        val root = view
        if (root != null) {
            // Success means that status equals the api_success string resource. Any other status
            // shows the empty message and an alert with the server message, which is asserted
            // non-null.
            if (response.status.equals(getString(R.string.api_success))) {
                // A non-empty page 0 rebuilds the list and views; a non-empty later page is
                // appended. An empty page sets isLastPage, and only on page 0 does it swap the
                // list for the empty message.
                if (response.wallet!!.size > 0) {
                    if (currentPage == 0) {
                        wallet = ArrayList()
                        wallet.clear()

                        view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).visibility =
                            View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility = View.GONE
                        wallet.addAll(response.wallet!!)

                        if (wallet == null || wallet.isEmpty()) {
                            view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).visibility =
                                View.GONE
                            view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility =
                                View.VISIBLE
                        }
                        // A new adapter and layout manager are made on each page-0 response. The
                        // scroll listener below is built on this same layout manager, so the two
                        // are replaced together.
                        walletAdapter = WalletAdapter(wallet,this)

                        mLayoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).let {
                            it.layoutManager = mLayoutManager
                        }

                        view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).let {
                            it.adapter = walletAdapter
                        }

                        view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).let {
                            it.setHasFixedSize(true)
                        }
                        view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).let {
                            // Nested scrolling is off, so the outer NestedScrollView does the
                            // scrolling. This is why paging listens on sv_wallet and not on the
                            // RecyclerView.
                            it.isNestedScrollingEnabled = false
                        }

                        view!!.let {
                            val nestedScrollView =
                                it.findViewById<NestedScrollView>(R.id.sv_wallet)
                            nestedScrollView.setOnScrollChangeListener(
                                object : EndlessParentScrollListener(
                                    mLayoutManager!!
                                ) {
                                    // The page count from EndlessParentScrollListener is ignored;
                                    // loadMoreItems advances currentPage itself.
                                    override fun onLoadMore(page: Int, totalItemsCount: Int) {
                                        if (!isLastPage) {
                                            loadMoreItems()
                                        }
                                    }

                                    override fun onScrollChanged() {

                                    }

                                })
                        }
                    } else {
                        Timber.v("wallet add all")
                        // Adding to the list the adapter already holds, then calling
                        // notifyDataSetChanged, shows the new page without rebuilding the adapter.
                        wallet.addAll(response.wallet!!)
                        walletAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // For example, if page 2 comes back empty, scroll loads stop and the pages
                    // already loaded stay on screen.
                    isLastPage = true
                    view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility = View.GONE
                    if (currentPage == 0) {
                        view!!.findViewById<RecyclerView>(R.id.rv_my_rewards).visibility =
                            View.GONE
                        view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility =
                            View.VISIBLE
                    }
                }


            } else {
                view!!.findViewById<TextView>(R.id.tv_empty_wallet).visibility = View.VISIBLE
                AppUtil.showAlertDialog(
                    activity!!, getString(R.string.app_name),
                    response.message!!
                )
            }

        } else {
            view?.findViewById<TextView>(R.id.tv_empty_wallet)?.visibility = View.VISIBLE

        }

    }

    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    /**
     * pos indexes wallet directly, so it must refer to that same list. The item's cid and type are
     * asserted non-null.
     */
    override fun onClickWallet(pos: Int) {
        MultiWalletActivity.startMultiWalletActivity(activity!!,
        wallet[pos].cid!!, wallet[pos].type!!, condition)
    }

    /**
     * Requests the next page with the current condition. isLoading stays true until walletResponse
     * clears it.
     */
    fun loadMoreItems() {
        isLoading = true
        currentPage += 1

        val customerId =  appPreference.getString("customer_id")!!
        val merchantId =  homeActivity.appPreference.getString("merchant_id")!!

        presenter.getWallet(
            customerId,
            merchantId,
            walletType,
            condition,
            currentPage
        )
    }

    override fun showError(error: Int) {
        super.showError(error)
    }

    companion object {
        fun newInstance(): MyRewardsFragment {
            return MyRewardsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_rewards
    }

}
