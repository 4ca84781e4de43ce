/*
 * Lists the signed-in customer's transactions for a chosen month and year, grouped under month
 * headers, and lets the user switch between active and archived entries. Every fetch goes through
 * presenter.getTransaction with the customer and merchant ids from preferences plus the shared
 * monthSelected, yearSelected and archive fields, so changing any filter means updating that field
 * first and then fetching again. The presenter answers through transactionAPIResponse, which
 * stores the result in items, builds header rows with setHeaderChild and binds a fresh adapter.
 * Row taps, archive actions and month or year picks come back through the listener callbacks.
 * Archive and unarchive reload the current list only after the server reports success.
 */
package my.fireworks.pohkong.ui.transaction

import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_transaction_history.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.DataItem
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionHeader
import my.fireworks.pohkong.data.remote.model.transaction.TransactionItem
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.transaction.TransactionAdapter
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionHistoryActivity :
    BaseActivityMVP<TransactionPresenter>(),
    TransactionView,
    TransactionListener, View.OnClickListener {

    /**
     * Rebuilt by setHeaderChild for each header; after a build it holds only the last month's
     * entries.
     */
    lateinit var child: ArrayList<DataItem>
    lateinit var transactionHistory: ArrayList<TransactionHeader>
    /**
     * Set only in transactionAPIResponse; onClickTransaction reads it, so a tap before the first
     * response would throw an uninitialized-property exception.
     */
    lateinit var items: List<TransactionItem>
    lateinit var toolbarNav: Toolbar
    private var point = ""
    /**
     * Written by onClickHeader and not read anywhere else in this class.
     */
    private var headerSelected = 0
    /**
     * Holds "" or a month number from "1" to "12", as set by onClickMonth.
     */
    private var monthSelected = ""
    private var yearSelected = ""
    /**
     * False lists active transactions and true lists archived ones; every fetch sends it, and each
     * returned item is stamped with it.
     */
    private var archive = false
    private var name = ""
    private var email = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_history
    }

    override fun afterViews() {
        with(iv_back) {
            setOnClickListener(this@TransactionHistoryActivity)
        }
        with(iv_more_option) {
            setOnClickListener(this@TransactionHistoryActivity)
        }
        with(tv_month) {
            setOnClickListener(this@TransactionHistoryActivity)
        }
        with(tv_year) {
            setOnClickListener(this@TransactionHistoryActivity)
        }

        // The year is set before onClickMonth runs, because that call fetches at once and would
        // otherwise send an empty year.
        val curDate = Calendar.getInstance()
        yearSelected = curDate[Calendar.YEAR].toString()
        // "MMMM" gives the full month name in the default locale, for example "March".
        // onClickMonth turns that name into "3" only if it equals the matching string resource.
        val month = SimpleDateFormat("MMMM").format(curDate.time)
        onClickMonth(month)
        val year = SimpleDateFormat("yyyy").format(curDate.time)
        onClickYear(year)

        // onClickMonth and onClickYear have each fetched already, so opening the screen requests
        // the list three times with the same filters.
        presenter.getTransaction(
            mPreference.getString(
                "customer_id"
            )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
        )

        if (!mPreference.getString("user_name").isNullOrEmpty()) {
            name = mPreference.getString("user_name")!!
        }
        if (!mPreference.getString("user_email").isNullOrEmpty()) {
            email = mPreference.getString("user_email")!!
        }
        // Records a view_screen event for this screen, passing the stored user name and email, or
        // "" when the preference is missing or empty.
        AppUtil.braroTroAddAction(
            this,
            "PK017",
            "Transaction History",
            "view_screen",
            if (name.isNotEmpty()) {
                name
            } else {
                ""
            },
            if (email.isNotEmpty()) {
                email
            } else {
                ""
            }
        )
    }

    override fun instantiatePresenter(): TransactionPresenter {
        return TransactionPresenter(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View?) {
        // A when with no subject, so each branch compares the clicked view against a view from the
        // layout.
        when {
            v == iv_back -> {
                finish()
            }
            v == iv_more_option -> {
                //Creating the instance of PopupMenu
                val popup = PopupMenu(this, v)
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                    .inflate(R.menu.transaction_history_menu, popup.getMenu())
                val menuOpts: Menu = popup.getMenu()
                val miArchive: MenuItem = menuOpts.findItem(R.id.menu_archive)
                val miUnArchive: MenuItem = menuOpts.findItem(R.id.menu_unarchive)
                // Only the action that changes the current mode is shown. In active mode the menu
                // offers Archive, and in archived mode it offers Unarchive.
                if (archive) {
                    miArchive.setVisible(false)
                    miUnArchive.setVisible(true)
                } else {
                    miArchive.setVisible(true)
                    miUnArchive.setVisible(false)
                }
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener { item: MenuItem? ->
                    when (item!!.itemId) {
                        R.id.menu_archive -> {
                            // The mode flag changes before the fetch, so the request and the
                            // archived stamps in transactionAPIResponse both use the new mode.
                            archive = true
                            presenter.getTransaction(
                                mPreference.getString(
                                    "customer_id"
                                )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
                            )
                        }
                        R.id.menu_unarchive -> {
                            archive = false
                            presenter.getTransaction(
                                mPreference.getString(
                                    "customer_id"
                                )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
                            )
                        }
                    }
                    // Returning true marks the menu click as handled.
                    true
                }
                popup.show()
            }
            v == tv_month -> {
                // The picker receives this activity as its constructor argument.
                val frag = TransactionMonthFragment(this)
                frag.show(supportFragmentManager, frag.tag)
            }
            v == tv_year -> {
                val frag = TransactionYearFragment(this)
                frag.show(supportFragmentManager, frag.tag)
            }
        }
    }

    override fun onClickMonth(month: String) {
        tv_month.text = month

        // The placeholder "Month" clears the month filter to "". A name that matches no resource
        // leaves monthSelected as it was, though the label still shows the name.
        if (month == "Month") {
            monthSelected = ""
        } else if (month == getString(R.string.January)) {
            monthSelected = "1"
        } else if (month == getString(R.string.February)) {
            monthSelected = "2"
        } else if (month == getString(R.string.March)) {
            monthSelected = "3"
        } else if (month == getString(R.string.April)) {
            monthSelected = "4"
        } else if (month == getString(R.string.May)) {
            monthSelected = "5"
        } else if (month == getString(R.string.June)) {
            monthSelected = "6"
        } else if (month == getString(R.string.July)) {
            monthSelected = "7"
        } else if (month == getString(R.string.August)) {
            monthSelected = "8"
        } else if (month == getString(R.string.September)) {
            monthSelected = "9"
        } else if (month == getString(R.string.October)) {
            monthSelected = "10"
        } else if (month == getString(R.string.November)) {
            monthSelected = "11"
        } else if (month == getString(R.string.December)) {
            monthSelected = "12"
        }

        presenter.getTransaction(
            mPreference.getString(
                "customer_id"
            )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
        )
    }

    override fun onClickYear(year: String) {
        tv_year.text = year
        yearSelected = year
        // A "Year" label, in any letter case, means no year was chosen. The request then uses the
        // current year while the label keeps showing "Year". Both branches send the same request.
        if (year.equals("Year", true)) {
            yearSelected = Calendar.getInstance().get(Calendar.YEAR).toString()
            presenter.getTransaction(
                mPreference.getString(
                    "customer_id"
                )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
            )
        } else {
            presenter.getTransaction(
                mPreference.getString(
                    "customer_id"
                )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
            )
        }
    }

    override fun transactionAPIResponse(transactionResponse: TransactionResponse) {
        // Stored in items so setHeaderChild and onClickTransaction can read it later.
        items = transactionResponse.result!!
        for (item in items) {
            // Each entry is flagged with the mode it was fetched in, because the list holds only
            // one mode at a time. An empty data list gives an empty range and skips the loop.
            for (i in 0..item.getData()!!.size - 1) {
                item.getData().get(i)!!.setArchived(archive)
            }
        }
        rv_transaction.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A new adapter is built on every response instead of updating the old one.
        rv_transaction.adapter =
            TransactionAdapter(
                applicationContext,
                setHeaderChild(),
                this
            )
        rv_transaction.setHasFixedSize(true)
        rv_transaction.isNestedScrollingEnabled = false

        // This builds the header list a second time. It has one header per month in the result,
        // even for months with no entries, so the empty-state text shows only when the result has
        // no months at all. For example, a month with zero entries still counts as one header and
        // the list stays visible.
        if (setHeaderChild().size == 0) {
            tv_no_transactions.visibility = View.VISIBLE
            rv_transaction.visibility = View.GONE
        } else {
            tv_no_transactions.visibility = View.GONE
            rv_transaction.visibility = View.VISIBLE

            // The scroll back to the top waits 200 ms, which lets the new adapter lay out first.
            // Handler() with no argument posts to the current thread's looper.
            Handler().postDelayed({
                rv_transaction.scrollToPosition(0)
            }, 200)
        }
    }

    override fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse) {

    }

    override fun onClickHeader(pos: Int) {
        headerSelected = pos
    }

    override fun onClickTransaction(pos: Int, transId: String, transReason: String, type: String, status: String) {
        // pos counts within the row's own month, so the row's id finds its transaction.
        val dataItem = items.flatMap { it.getData()!! }.firstOrNull { it.getId() == transId }
        val date = if (dataItem!!.getDate() != null) {
            dataItem.getDate()!!
        } else {
            ""
        }
        // Missing fields become "" so the detail screen always receives non-null strings.
        val id = dataItem.getId() ?: ""
        val reason = dataItem.getReason() ?: ""
        val typeTrans = dataItem.getType() ?: ""
        val statusTrans = dataItem.getStatus() ?: ""
        val name = dataItem.getName() ?: ""
        val points = if (dataItem.getPoints() != null) {
            dataItem.getPoints()!!
        } else {
            ""
        }
        TransactionDetailActivity.startTransactionDetailActivity(
            this, date, id, reason, typeTrans, statusTrans, name, points
        )
    }

    /**
     * Only the id is sent to the presenter. The list reloads later, in archiveTransactionResponse.
     */
    override fun onClickArchive(pos: Int, transId: String) {
        presenter.archiveTransaction(transId)
    }

    override fun onClickUnArchive(pos: Int, transId: String) {
        presenter.unarchiveTransaction(transId)
    }

    override fun archiveTransactionResponse(commonResponse: CommonResponse) {
        // The status is compared case-insensitively. Any other status, or a failed call, leaves
        // the list as it was.
        if (commonResponse.getStatus().equals("success", true)) {
            presenter.getTransaction(
                mPreference.getString(
                    "customer_id"
                )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
            )
        }
    }

    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {
        // The reload uses the current mode, so the unarchived entry drops out of the archived
        // list.
        if (commonResponse.getStatus().equals("success", true)) {
            presenter.getTransaction(
                mPreference.getString(
                    "customer_id"
                )!!, mPreference.getString("merchant_id")!!, monthSelected, yearSelected, archive
            )
        }
    }

    override fun showError(error: String) {

    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    /**
     * Turns items into one TransactionHeader per month, holding that month's label and its
     * entries. For example, months with 3 and 0 entries give two headers, the second with an empty
     * list.
     */
    private fun setHeaderChild(): ArrayList<TransactionHeader> {
        // Replaced on every call, so earlier calls' headers are not kept.
        transactionHistory = ArrayList<TransactionHeader>()

        val arr = items.indices

        for (j in arr) {
            // Each month gets a new list. Reusing one list would give every header the same
            // entries.
            child = ArrayList<DataItem>()

            val innerArray = items[j].getData()!!.size

            if (innerArray > 0) {

                for (i in 0 until innerArray) {
                    // Each element is unwrapped with !!, so a null entry inside a month's data
                    // throws here.
                    child.add(items[j].getData()!![i]!!)

                }
            }

            val headerItem = TransactionHeader()
            // The month label must be non-null, or the !! throws.
            headerItem.setHeader(items[j].getMonth()!!)
            headerItem.setDataItem(child)
            transactionHistory.add(headerItem)
        }
        return transactionHistory
    }
}
