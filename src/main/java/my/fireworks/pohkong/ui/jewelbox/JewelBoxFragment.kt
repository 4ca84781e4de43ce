/*
 * Shows a customer's jewel categories in a two-column grid, then the items of the chosen category
 * in a vertical list, and switches that list between active and archived items. Becoming visible
 * or resuming asks the presenter for categories. jewelCategoryResponse builds the grid and may
 * reopen a category saved in preferences. Picking a category calls getJewelBox, and
 * jewelBoxResponse fills the list or shows an empty message. The fields archive, categoryPosition,
 * currentPage and jewelBox are shared by these callbacks, and archive or unarchive results refetch
 * the current category with the same archive flag.
 */
package my.fireworks.pohkong.ui.jewelbox

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_jewel_box.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.Categories
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelBoxResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelCategoryResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.Result
import my.fireworks.pohkong.ui.BoxDetailsChangesActivity
import my.fireworks.pohkong.ui.JewelBoxChangesActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.wallet.JewelBoxAdapter
import my.fireworks.pohkong.view.adapter.wallet.JewelCategoryAdapter
import my.fireworks.pohkong.view.listener.JewelBoxListener
import timber.log.Timber

/**
 * Acts as the presenter's view, receiving category, item, archive and error callbacks, and as the
 * listener the two adapters call on taps.
 */
class JewelBoxFragment : BaseFragmentMVP<JewelBoxPresenter>(), JewelBoxView, JewelBoxListener {

    companion object {
        /**
         * Takes no arguments; all state is set up later by afterViews and the visibility and
         * resume callbacks.
         */
        fun newInstance(): JewelBoxFragment {
            return JewelBoxFragment()

        }
    }

    lateinit var mainActivity: MainActivity
    lateinit var appPreference: AppPreference
    private var jewelBoxAdapter: JewelBoxAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Only cleared in the shown code, when a jewel box response arrives; setUserVisibleHint
     * reloads only while it is false.
     */
    private var isLoading = false
    private var isLastPage = false
    /**
     * Chooses how jewelBoxResponse treats a result: 0 replaces the list with a new adapter, any
     * other value appends to jewelBox.
     */
    private var currentPage = 0
    /**
     * Backing list handed to JewelBoxAdapter; onCLickJewelBox reads items from it by adapter
     * position, so both must hold the same order.
     */
    private var jewelBox = ArrayList<Result>()
    private var condition = ""
    /**
     * Archive mode sent with every getJewelBox call: "0" lists active items, "1" lists archived
     * ones; it also picks which empty message is shown.
     */
    private var archive = "0"
    private var name = ""
    private var email = ""
    /**
     * Index into jewelCategories of the open category; it stays -1 until a category is chosen or
     * restored, and the archive callbacks and menu index with it.
     */
    private var categoryPosition = -1

    /**
     * Last visibility hint; onResume reloads categories only when this is true.
     */
    private var mAttachOrNot = false

    /**
     * Filled by jewelCategoryResponse; reading it before the first category response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jewelCategories: ArrayList<Categories>


    /**
     * Builds the category grid from the response, asserting its result list is non-null, and then
     * restores a pending category if one was saved.
     */
    override fun jewelCategoryResponse(jewelCategoryResponse: JewelCategoryResponse) {

        tv_empty_box.visibility = View.GONE

        jewelCategories = jewelCategoryResponse.result!!

        val jewelCategoryAdapter = JewelCategoryAdapter(jewelCategories, this)
        rv_jewel_category.layoutManager = GridLayoutManager(activity, 2)
        rv_jewel_category.adapter = jewelCategoryAdapter
        rv_jewel_category.setHasFixedSize(true)
        rv_jewel_category.isNestedScrollingEnabled = false

        // A non-empty "jewelboxID" means onClickJewelCategory saved a category before opening the
        // first-time screen. For example, a saved position 3 and its id lead to that id's items
        // being requested and the name of jewelCategories[3] being shown, with no second tap.
        if (appPreference.getString("jewelboxID")?.isNotEmpty() == true) {
            categoryPosition = appPreference.getInt("categoryPOS")

            rv_jewel_category.visibility = View.GONE
            presenter.getJewelBox(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!, appPreference.getString("jewelboxID")!!, archive)
            tv_selected_category.visibility = View.VISIBLE
            tv_selected_category.text = jewelCategories[appPreference.getInt("categoryPOS")].name
            iv_more_option.visibility = View.VISIBLE
            // Clearing the key makes the check above false on later responses, so the restore
            // happens only once per save.
            appPreference.putString("jewelboxID", "")
        }
    }

    /**
     * Hides the grid, requests the tapped category's items in the current archive mode, and shows
     * its name and the more-options icon.
     */
    override fun onClickJewelCategory(pos: Int) {
        categoryPosition = pos
        rv_jewel_category.visibility = View.GONE
        presenter.getJewelBox(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!, jewelCategories[pos].id!!, archive)
        tv_selected_category.visibility = View.VISIBLE
        tv_selected_category.text = jewelCategories[pos].name
        iv_more_option.visibility = View.VISIBLE
        //when launch first time/open app for jewel box fragment
        if (appPreference.getBoolean("firstTimeJewelBox", true)) {
            appPreference.putInt("categoryPOS", pos)
            appPreference.putString("jewelboxID", jewelCategories[pos].id!!)
            startActivity(Intent(mainActivity, JewelBoxChangesActivity::class.java))
        }
    }

    /**
     * Branches on view presence, response status and result size; every path that finds no items
     * ends by showing the empty message that matches archive.
     */
    override fun jewelBoxResponse(jewelBoxResponse: JewelBoxResponse) {
        isLoading = false
        when {
            view != null -> when {
                jewelBoxResponse.status.equals(getString(R.string.api_success)) -> when {
                    // Both tests mean an empty result; it marks the last page, and only on page 0
                    // does it hide the list and show the message.
                    jewelBoxResponse.result!!.size <= 0 || jewelBoxResponse.result!!.isEmpty() -> {
                        isLastPage = true
                        tv_empty_box.visibility = View.GONE

                        if (currentPage == 0) {
                            rv_jewel_box.visibility = View.GONE
                            tv_empty_box.visibility = View.VISIBLE
                            if (archive == "1") {
                                tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry_archived)
                            } else if (archive == "0") {
                                tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry)
                            }
                        }
                    }
                    else -> when {
                        // First page: a fresh list replaces the old one, and a new adapter and
                        // layout manager are attached, so no previous items remain.
                        currentPage == 0 -> {

                            jewelBox = ArrayList()
                            jewelBox.clear()
                            rv_jewel_box.visibility = View.VISIBLE
                            tv_empty_box.visibility = View.GONE
                            jewelBox.addAll(jewelBoxResponse.result!!)
                            val size: Int
                            size = jewelBox.size - 1
                            // size is count minus one, so the range covers every index; with 2
                            // items it runs over 0..1. Each item's archived flag is set from the
                            // mode the request was made in.
                            for (i in 0..size) {
                                if (archive == "0") {
                                    jewelBox[i].archived = false
                                } else if (archive == "1") {
                                    jewelBox[i].archived = true
                                }
                            }
                            if (jewelBox == null || jewelBox.isEmpty()) {
                                rv_jewel_box.visibility = View.GONE
                                tv_empty_box.visibility = View.VISIBLE
                                if (archive == "1") {
                                    tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry_archived)
                                } else if (archive == "0") {
                                    tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry)
                                }
                            }
                            jewelBoxAdapter = JewelBoxAdapter(jewelBox, this)
                            mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            rv_jewel_box.layoutManager = mLayoutManager
                            rv_jewel_box.adapter = jewelBoxAdapter
                            rv_jewel_box.setHasFixedSize(true)
                            rv_jewel_box.isNestedScrollingEnabled = false
                        }
                        else -> {
                            // Later pages append to the same list the adapter already holds, then
                            // refresh the whole adapter.
                            Timber.v("wallet add all")
                            jewelBox.addAll(jewelBoxResponse.result!!)
                            jewelBoxAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
                else -> {
                    tv_empty_box.visibility = View.VISIBLE
                    if (archive == "1") {
                        tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry_archived)
                    } else if (archive == "0") {
                        tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry)
                    }
                }
            }

            else -> {
                tv_empty_box.visibility = View.VISIBLE
                if (archive == "1") {
                    tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry_archived)
                } else if (archive == "0") {
                    tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry)
                }
            }
        }


        // Runs after every branch, so an attached adapter with zero items shows the message even
        // if a branch above hid it.
        if (rv_jewel_box.adapter != null && rv_jewel_box.adapter!!.itemCount == 0) {
            tv_empty_box.visibility = View.VISIBLE
            if (archive == "1") {
                tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry_archived)
            } else if (archive == "0") {
                tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry)
            }
        }
    }

    /**
     * Shows the error text as a long toast; the empty message appears only if an adapter is
     * attached and holds no items, so an error before the first list leaves the screen unchanged.
     */
    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()

        if (rv_jewel_box.adapter != null) {
            if (rv_jewel_box.adapter!!.itemCount == 0) {

                tv_empty_box.visibility = View.VISIBLE
                if (archive == "1") {
                    tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry_archived)
                } else if (archive == "0") {
                    tv_empty_box.text = mainActivity.context.getString(R.string.text_no_jewelry)
                }
            }
        }
    }

    /**
     * Passes resource-id errors to the base fragment.
     */
    override fun showError(messageId: Int) {
        super.showError(messageId)
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    /**
     * On a case-insensitive "success", refetches the open category with the unchanged archive flag
     * so the list reflects the change; any other status does nothing.
     */
    override fun archiveTransactionResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals("success", true)) {
            presenter.getJewelBox(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!, jewelCategories[categoryPosition].id!!, archive)
        }
    }

    /**
     * Mirrors archiveTransactionResponse for the unarchive request.
     */
    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals("success", true)) {
            presenter.getJewelBox(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!, jewelCategories[categoryPosition].id!!, archive)
        }
    }

    /**
     * Copies the tapped item's fields into intent extras. The two branches send the same extras
     * and differ only in the target activity, chosen by the "firstTimeBoxDetails" preference,
     * which defaults to true.
     */
    override fun onCLickJewelBox(pos: Int) {
        when {
            appPreference.getBoolean("firstTimeBoxDetails", true) -> {
                val intent = Intent(mainActivity, BoxDetailsChangesActivity::class.java)
                intent.putExtra("title", jewelBox[pos].productName)
                intent.putExtra("receiptNo", jewelBox[pos].receiptNo)
                intent.putExtra("id", jewelBox[pos].id)
                intent.putExtra("certificate_number", jewelBox[pos].certNum)
                // A null rating is sent as the text "null" rather than as a missing extra.
                val rating = if (jewelBox[pos].rating == null) { "null" } else { jewelBox[pos].rating }
                intent.putExtra("rating", rating)
                intent.putExtra("price", jewelBox[pos].price)
                intent.putExtra("point", jewelBox[pos].point)
                intent.putExtra("purchaseDate", jewelBox[pos].purchaseDate)
                intent.putExtra("location", jewelBox[pos].location)
                intent.putExtra("salesPerson", jewelBox[pos].salesPerson)
                intent.putExtra("status", jewelBox[pos].status)

                intent.putExtra("senderName", jewelBox[pos].senderName)
                intent.putExtra("newowner", jewelBox[pos].newOwner)
                intent.putExtra("transferdate", jewelBox[pos].transferedDate)
                intent.putExtra("receivedDate", jewelBox[pos].receivedDate)

                intent.putExtra("warrantyPeriod", jewelBox[pos].warrantyPeriod)

                intent.putExtra("showPrice", jewelBox[pos].showPrice)
                intent.putExtra("showTransfer", jewelBox[pos].showTransfer)
                intent.putExtra("showPoint", jewelBox[pos].showPoint)

                startActivity(intent)
            }
            else -> {
                // Same extras as the branch above, sent to the regular details screen.
                val intent = Intent(mainActivity, BoxDetailsActivity::class.java)
                intent.putExtra("title", jewelBox[pos].productName)
                intent.putExtra("receiptNo", jewelBox[pos].receiptNo)
                intent.putExtra("id", jewelBox[pos].id)
                intent.putExtra("certificate_number", jewelBox[pos].certNum)
                val rating = if (jewelBox[pos].rating == null) { "null" } else { jewelBox[pos].rating }
                intent.putExtra("rating", rating)
                intent.putExtra("price", jewelBox[pos].price)
                intent.putExtra("point", jewelBox[pos].point)
                intent.putExtra("purchaseDate", jewelBox[pos].purchaseDate)
                intent.putExtra("location", jewelBox[pos].location)
                intent.putExtra("salesPerson", jewelBox[pos].salesPerson)
                intent.putExtra("status", jewelBox[pos].status)

                intent.putExtra("senderName", jewelBox[pos].senderName)
                intent.putExtra("newowner", jewelBox[pos].newOwner)
                intent.putExtra("transferdate", jewelBox[pos].transferedDate)
                intent.putExtra("receivedDate", jewelBox[pos].receivedDate)

                intent.putExtra("warrantyPeriod", jewelBox[pos].warrantyPeriod)

                intent.putExtra("showPrice", jewelBox[pos].showPrice)
                intent.putExtra("showTransfer", jewelBox[pos].showTransfer)
                intent.putExtra("showPoint", jewelBox[pos].showPoint)

                startActivity(intent)

            }
        }
    }

    /**
     * Sends only the item id; the result returns through archiveTransactionResponse.
     */
    override fun onClickArchive(pos: Int, jewelId: String) {
        presenter.archiveJewel(jewelId)
    }

    /**
     * Sends only the item id; the result returns through unarchiveTransactionResponse.
     */
    override fun onClickUnArchive(pos: Int, jewelId: String) {
        presenter.unarchiveJewel(jewelId)
    }

    /**
     * The presenter receives this fragment as its view.
     */
    override fun instantiatePresenter(): JewelBoxPresenter {
        return JewelBoxPresenter(this)
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any activity other than
     * MainActivity. Name and email are read only to tag the screen-view event.
     */
    @SuppressLint("SetTextI18n")
    override fun afterViews() {
        mainActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(mainActivity)

        // name and email stay empty strings when the preference is missing or empty.
        if (appPreference.getString("FULLNAME")?.isNotEmpty() == true) {
            name = appPreference.getString("FULLNAME")!!
        }

        if (appPreference.getString("user_email")?.isNotEmpty() == true) {
            email = appPreference.getString("user_email")!!
        }

        AppUtil.braroTroAddAction(mainActivity, "PK004", "Jewel Box List", "view_screen", name, email)

        // Tapping the selected-category title returns to the grid without refetching; the item
        // list is only hidden.
        tv_selected_category.setOnClickListener {
            rv_jewel_box.visibility = View.GONE
            tv_empty_box.visibility = View.GONE
            tv_selected_category.visibility = View.GONE
            iv_more_option.visibility = View.GONE
            rv_jewel_category.visibility = View.VISIBLE
        }


        // Builds the options popup on each tap, showing only the item that switches to the other
        // mode.
        iv_more_option.setOnClickListener { view ->
            val popup = PopupMenu(mainActivity, view)
            popup.menuInflater.inflate(R.menu.transaction_history_menu, popup.menu)

            val menu = popup.menu
            // These locals shadow the archive field, which is why the code below uses
            // this.archive.
            val archive = menu.findItem(R.id.menu_archive)
            val unarchive = menu.findItem(R.id.menu_unarchive)

            when {
                this.archive == "1" -> {
                    archive.isVisible = false
                    unarchive.isVisible = true
                }
                this.archive == "0" -> {
                    archive.isVisible = true
                    unarchive.isVisible = false
                }
            }

            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // The mode is changed before the request, so the response and its empty
                    // message use the new value.
                    R.id.menu_archive -> {
                        this.archive = "1"
                        presenter.getJewelBox(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!, jewelCategories[categoryPosition].id!!, this.archive)
                    }
                    R.id.menu_unarchive -> {
                        this.archive = "0"
                        presenter.getJewelBox(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!, jewelCategories[categoryPosition].id!!, this.archive)
                    }
                }
                true
            }
            popup.show()
        }
    }

    /**
     * Records visibility and, when visible, not loading and the view exists, resets the list and
     * paging state, shows the grid and fetches categories. The view check prevents touching views
     * before they are created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mAttachOrNot = isVisibleToUser
        if ((isVisibleToUser && !isLoading)) {
            if (view != null) {
                mainActivity = activity as MainActivity
                appPreference = AppPreference.getInstance(mainActivity)
                jewelBox = ArrayList()
                currentPage = 0
                isLastPage = false
                isLoading = false
                condition = ""
                rv_jewel_box.visibility = View.GONE
                tv_empty_box.visibility = View.GONE
                tv_selected_category.visibility = View.GONE
                iv_more_option.visibility = View.GONE
                rv_jewel_category.visibility = View.VISIBLE
                presenter.getJewelCategory(appPreference.getString("customer_id")!!)
            }
        }
    }

    /**
     * Repeats the category reload when the fragment was last marked visible. Unlike
     * setUserVisibleHint, it keeps the existing jewelBox list.
     */
    override fun onResume() {
        super.onResume()
        if (mAttachOrNot) {
            mainActivity = activity as MainActivity
            appPreference = AppPreference.getInstance(mainActivity)
            currentPage = 0
            isLastPage = false
            isLoading = false
            condition = ""
            rv_jewel_box.visibility = View.GONE
            tv_empty_box.visibility = View.GONE
            tv_selected_category.visibility = View.GONE
            iv_more_option.visibility = View.GONE
            rv_jewel_category.visibility = View.VISIBLE
            presenter.getJewelCategory(appPreference.getString("customer_id")!!)

        }
    }

    /**
     * Hides any progress dialog and tells the presenter the view is gone; onDestroy does the same.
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
     * Layout inflated by the base fragment; its views are reached through the synthetic imports.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_jewel_box
    }
}
