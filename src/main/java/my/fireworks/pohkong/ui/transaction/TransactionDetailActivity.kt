/*
 * Shows one transaction's details. startTransactionDetailActivity packs seven string extras, which
 * afterViews reads back to fill the ID and type rows before asking the presenter for details by
 * type and ID. transactionDetailResponse then fills the date, item name, points and reason, hiding
 * each label and value pair whose field is null or empty. The loading callbacks map to the base
 * activity's progress dialog, and the archive, unarchive and list callbacks shared through
 * TransactionView do nothing here. afterViews also reports a screen view with the user's stored
 * name and email.
 */
package my.fireworks.pohkong.ui.transaction

import android.app.Activity
import android.content.Intent
import android.view.View

import kotlinx.android.synthetic.main.activity_transaction_detail.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppUtil

class TransactionDetailActivity : BaseActivityMVP<TransactionPresenter>(), TransactionView, View.OnClickListener {

    private var rejected: Boolean = false
    private var transId: String = ""
    private var type: String = ""
    private var status: String = ""
    private var image: String = ""
    private var appeal: String = ""
    private var reason: String = ""
    private var title: String = ""
    private var points: String = ""
    private var date: String = ""
    private var name: String = ""
    private var email: String = ""

    override fun instantiatePresenter(): TransactionPresenter {
        return TransactionPresenter(this)
    }

    override fun afterViews() {
        // Every extra is force-unwrapped, so an intent missing any of the seven keys throws a
        // NullPointerException here.
        date = intent.getStringExtra("date")!!
        transId = intent.getStringExtra("tid")!!
        reason = intent.getStringExtra("treason")!!
        type = intent.getStringExtra("type")!!
        status = intent.getStringExtra("status")!!
        title = intent.getStringExtra("title")!!
        points = intent.getStringExtra("point")!!

        // The request starts before the views below are filled; its result arrives later through
        // transactionDetailResponse.
        presenter.getTransactionDetail(type, transId)

        iv_back.setOnClickListener { finish() }

        // type is a non-null String, so this only tests for empty. The type row shows the status
        // text, and INVISIBLE keeps the row's space in the layout.
        if (type.isNullOrEmpty()) {
            tv_redeem_type.visibility = View.INVISIBLE
            tv_redeem_type_type_label.visibility = View.INVISIBLE
        } else {
            tv_redeem_type.text = status
        }
        if (transId.isNullOrEmpty()) {
            tv_id_label.visibility = View.INVISIBLE
            tv_id.visibility = View.INVISIBLE
        } else {
            tv_id.text = transId
        }

        // Ad tracking
        if (!mPreference.getString("FULLNAME").isNullOrEmpty()) {
            name = mPreference.getString("FULLNAME")!!
        }
        if (!mPreference.getString("user_email").isNullOrEmpty()) {
            email = mPreference.getString("user_email")!!
        }

        AppUtil.braroTroAddAction(this, "PK018", "Transaction History Details", "view_screen", name, email)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_detail
    }

    override fun transactionAPIResponse(transactionResponse: TransactionResponse) {
    }

    override fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse) {

        tv_status.text = transactionDetailResponse.status


        if (transactionDetailResponse.date != null && transactionDetailResponse.date.length != 0) {
            // Every hyphen in the server date becomes a slash, and the date is placed below the
            // label after a blank line.
            val date = transactionDetailResponse.date.replace("-", "/")
            tv_date.text = getString(R.string.text_transaction_on) + " \n \n" + date
        }

        if (transactionDetailResponse.name != null && transactionDetailResponse.name.length != 0) {
            tv_item_name.text = transactionDetailResponse.name
        } else {
            tv_item_label.visibility = View.INVISIBLE
            tv_item_name.visibility = View.INVISIBLE
        }

        if (transactionDetailResponse.points != null && transactionDetailResponse.points.length != 0) {
            tv_point_spent.text = transactionDetailResponse.points

            // The check looks for the sign anywhere in the text: "+50" gives the earned label and
            // "-20" the used label. A value with neither sign keeps the label text from the
            // layout.
            if (transactionDetailResponse.points.contains("+")) {
                tv_point_spent_label.text = getString(R.string.text_points_earned)
            } else if (transactionDetailResponse.points.contains("-")) {
                tv_point_spent_label.text = getString(R.string.text_points_used)
            }

        } else {
            tv_point_spent_label.visibility = View.INVISIBLE
            tv_point_spent.visibility = View.INVISIBLE
        }

        // This reason comes from the server response, not from the treason extra read in
        // afterViews.
        if (transactionDetailResponse.reason != null && transactionDetailResponse
                        .reason.length != 0) {
            tv_reason.text = transactionDetailResponse.reason
        } else {
            tv_reason.visibility = View.INVISIBLE
            tv_reason_label.visibility = View.INVISIBLE
        }
    }


    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {
    }

    override fun archiveTransactionResponse(commonResponse: CommonResponse) {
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
     * This forwards to TransactionView's default, which resolves the resource through context and
     * calls showError(String).
     */
    override fun showError(errorResId: Int) {
        super<TransactionView>.showError(errorResId)
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with the synthetic view references to choose the
        // destination.
        if (v == tv_view_receipt) {
            ViewReceiptActivity.startViewReceiptActivity(this, image)

        } else if (v == tv_appeal) {
            CommonWebviewActivity.startCommonWebviewActivity(this, "Appeal", appeal)
        }
    }

    companion object {
        /**
         * The extra keys must match the ones afterViews reads, because each one is force-unwrapped
         * there.
         */
        fun startTransactionDetailActivity(activity: Activity, date: String, transId: String,
                                           transReason: String, type: String, status: String, title: String, points: String) {
            val intent = Intent(activity, TransactionDetailActivity::class.java)
                    .putExtra("date", date)
                    .putExtra("tid", transId)
                    .putExtra("treason", transReason)
                    .putExtra("type", type)
                    .putExtra("status", status)
                    .putExtra("title", title)
                    .putExtra("point", points)

            activity.startActivity(intent)
        }
    }
}
