/*
 * Shows one purchase record, built entirely from the extras of the launching intent. afterViews
 * copies each extra into a field, then either writes it into a value label prefixed with ": " or
 * hides that label and its caption when the value is empty. The companion starter builds such an
 * intent. onClick later reads the stored receiptNo and id, which are only filled once afterViews
 * has run. The presenter reports a rating result through ratePurchaseResponse, which answers with
 * a dialog.
 */
package my.fireworks.pohkong.ui.jewelbox.details

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_jewel_box_details.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.jewelbox.transfer.TransferOwnershipActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class BoxDetailsActivity : BaseActivityMVP<BoxDetailsPresenter>(), BoxDetailsView,
    View.OnClickListener {

    /**
     * Set at the start of afterViews, before any click listener is attached, so the back branch of
     * onClick can always use it.
     */
    private lateinit var appPreference: AppPreference
    private var productName = ""
    private var receiptNo = ""
    private var id = ""
    private var rating = ""
    private var price = ""
    private var point = ""
    private var purchaseDate = ""
    private var location = ""
    private var salesPerson = ""
    private var certNum = ""
    private var status = ""
    private var owner = ""
    private var sender = ""
    private var transferdate = ""
    private var receivedDate = ""
    private var warrantyPeriod = ""
    /**
     * These three flags default to true and are overwritten in afterViews from boolean extras that
     * also default to true when absent.
     */
    private var showPrice = true
    private var showTransfer = true
    private var showPoint = true
    private var name: String = ""
    private var email: String = ""
    companion object {

        /**
         * The extra keys written here must match the keys afterViews reads. No price, point,
         * rating, senderName, receivedDate or warrantyPeriod is sent, and showPrice and
         * showTransfer are both false, so a screen opened this way never shows the price rows or
         * the transfer button.
         */
        fun startJewelBoxDetailsActivity(
            activity: Activity,
            pid: String,
            reciptNo: String,
            purchaseDate: String,
            location: String,
            salesPerson: String,
            title: String,
            certificateNumber: String,
            newOwner : String,
            transferredDate : String,
            status : String
        ) {

            // Every string passed here is read back with !! in afterViews, so these keys must all
            // be present in the intent.
            val intent = Intent(activity, BoxDetailsActivity::class.java)
                .putExtra("id", pid)
                .putExtra("receiptNo", reciptNo)
                .putExtra("purchaseDate", purchaseDate)
                .putExtra("location", location)
                .putExtra("salesPerson", salesPerson)
                .putExtra("title", title)
                .putExtra("certificate_number", certificateNumber)
                .putExtra("newowner",newOwner)
                .putExtra("transferdate",transferredDate)
                .putExtra("status",status)
                .putExtra("showPrice", false)
                .putExtra("showTransfer", false)

            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jewel_box_details
    }

    /**
     * Assigned only inside instantiatePresenter; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boxDetailsPresenter: BoxDetailsPresenter

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    /**
     * Errors from the presenter are shown as a long toast, with no dialog and no retry.
     */
    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()

    }

    override fun instantiatePresenter(): BoxDetailsPresenter {
        boxDetailsPresenter = BoxDetailsPresenter(this)
        return boxDetailsPresenter
    }

    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)
        iv_back.setOnClickListener(this)
        tv_rate_purchase.setOnClickListener(this)
        tv_transfer_ownership.setOnClickListener(this)
        tv_e_warranty.setOnClickListener(this)

        // getString may return null or empty; in either case name stays "" and the empty value is
        // still passed to the tracking call below.
        if (!appPreference.getString("user_name").isNullOrEmpty()) {
            name = appPreference.getString("user_name")!!
        }
        if (!appPreference.getString("user_email").isNullOrEmpty()) {
            email = appPreference.getString("user_email")!!
        }
        // Sends the screen code and title with the stored name and email, each of which may be "".
        AppUtil.braroTroAddAction(this, "PK005", "Jewel Box Details", "view_screen", name, email)

        val bundle = intent.extras
        // With no extras at all, no view is changed, every field stays "" and the flags stay true.
        if (bundle != null) {
            // The non-null assertion throws NullPointerException if the launching intent lacks
            // this key, and the same holds for receiptNo, purchaseDate, location, salesPerson,
            // certificate_number, status, newowner and transferdate.
            productName = intent.getStringExtra("title")!!
            if (productName.isEmpty()) {
                tv_product_name.visibility = View.GONE
            } else {
                tv_product_name.text = productName
            }
            receiptNo = intent.getStringExtra("receiptNo")!!
            if (receiptNo.isEmpty()) {
                tv_receipt_number.visibility = View.GONE
                tv_receipt_number_value.visibility = View.GONE
            } else {
                tv_receipt_number_value.text = ": $receiptNo"
            }
            // A missing or empty id both yield "", which onClick then forwards as purchaseid.
            id = if (!intent.getStringExtra("id").isNullOrEmpty()) {
                intent.getStringExtra("id")!!
            } else {
                ""
            }
            rating = intent.getStringExtra("rating") ?: ""
            price = intent.getStringExtra("price") ?: ""
            if (price.isEmpty()) {
                tv_price.visibility = View.GONE
                tv_price_value.visibility = View.GONE
            } else {
                // For example, price "1200" shows ": RM 1200". The showPrice check below can still
                // hide these rows.
                tv_price_value.text = ": RM ${price}"
            }
            point = intent.getStringExtra("point") ?: ""
            if (point.isEmpty()) {
                tv_points_earned.visibility = View.GONE
                tv_points_earned_value.visibility = View.GONE
            } else {
                // For example, point "50" shows ": 50 " followed by the text_points string.
                tv_points_earned_value.text =
                    ": $point ${resources.getString(R.string.text_points)}"
            }

            purchaseDate = intent.getStringExtra("purchaseDate")!!
            if (purchaseDate.isEmpty()) {
                tv_date_purchase.visibility = View.GONE
                tv_date_purchase_value.visibility = View.GONE
            } else {
                tv_date_purchase_value.text = ": ${purchaseDate}"
            }

            location = intent.getStringExtra("location")!!
            if (location.isEmpty()) {
                tv_location.visibility = View.GONE
                tv_location_value.visibility = View.GONE
            } else {
                tv_location_value.text = ": $location"
            }

            salesPerson = intent.getStringExtra("salesPerson")!!
            if (salesPerson.isEmpty()) {
                tv_sales_person.visibility = View.GONE
                tv_sales_person_value.visibility = View.GONE
            } else {
                tv_sales_person_value.text = ": $salesPerson"
            }

            certNum = intent.getStringExtra("certificate_number")!!
            if (certNum.isEmpty()) {
                tv_certificate_number.visibility = View.GONE
                tv_certificate_number_value.visibility = View.GONE
            } else {
                tv_certificate_number_value.text = ": $certNum"
            }

            // A non-empty status also hides tv_rate_purchase. An empty status leaves that view as
            // the layout set it.
            status = intent.getStringExtra("status")!!
            if (status.isEmpty()) {
                tv_status.visibility = View.GONE
                tv_status_value.visibility = View.GONE
            } else {
                // Both rows are set VISIBLE explicitly rather than left at whatever the layout
                // declares.
                tv_status.visibility = View.VISIBLE
                tv_status_value.visibility = View.VISIBLE
                tv_status_value.text = ": " + status
                tv_rate_purchase.visibility = View.GONE
            }

            // Optional extras such as senderName fall back to "" and hide their rows, so launchers
            // may leave them out.
            sender = intent.getStringExtra("senderName") ?: ""
            if (sender.isEmpty()) {
                tv_sender_name.visibility = View.GONE
                tv_sender_name_value.visibility = View.GONE
            } else {
                tv_sender_name.visibility = View.VISIBLE
                tv_sender_name_value.visibility = View.VISIBLE
                tv_sender_name_value.text = ": $sender"
            }

            owner = intent.getStringExtra("newowner")!!
            if (owner.isEmpty()) {
                tv_new_owner.visibility = View.GONE
                tv_new_owner_value.visibility = View.GONE
            } else {
                tv_new_owner.visibility = View.VISIBLE
                tv_new_owner_value.visibility = View.VISIBLE
                tv_new_owner_value.text = ": $owner"
            }

            transferdate = intent.getStringExtra("transferdate")!!
            if (transferdate.isEmpty()) {
                tv_transfer_date.visibility = View.GONE
                tv_transfer_date_value.visibility = View.GONE
            } else {
                tv_transfer_date.visibility = View.VISIBLE
                tv_transfer_date_value.visibility = View.VISIBLE
                tv_transfer_date_value.text = ": $transferdate"
            }

            receivedDate = intent.getStringExtra("receivedDate") ?: ""
            if (receivedDate.isEmpty()) {
                tv_receive_date.visibility = View.GONE
                tv_receive_date_value.visibility = View.GONE
            } else {
                tv_receive_date.visibility = View.VISIBLE
                tv_receive_date_value.visibility = View.VISIBLE
                tv_receive_date_value.text = ": $receivedDate"
            }

            warrantyPeriod = intent.getStringExtra("warrantyPeriod") ?: ""
            if (warrantyPeriod.isEmpty()) {

                tv_warranty_period.visibility = View.GONE
                tv_warranty_period_value.visibility = View.GONE
            } else {
                tv_warranty_period.visibility = View.VISIBLE
                tv_warranty_period_value.visibility = View.VISIBLE
                tv_warranty_period_value.text = ": $warrantyPeriod"
            }

            // showPrice false hides the price rows even when a price was given. When showPrice is
            // true, the text is rewritten but visibility is left unchanged, so rows already hidden
            // for an empty price stay hidden.
            showPrice = intent.getBooleanExtra("showPrice", true);

            if (!showPrice) {
                tv_price.visibility = View.GONE
                tv_price_value.visibility = View.GONE
            } else if (showPrice) {
                tv_price_value.text = ": RM ${price}"
            }
            // The transfer button is shown unless the extra is explicitly false, which is what the
            // companion starter sends.
            showTransfer = intent.getBooleanExtra("showTransfer", true);

            if (showTransfer) {
                tv_transfer_ownership.visibility = View.VISIBLE
            } else {
                tv_transfer_ownership.visibility = View.GONE
            }

            // This runs after the point check and shows the points row only when a point was given.
            showPoint = intent.getBooleanExtra("showPoint", true);

            // Example: point "50" with no showPoint extra shows both rows, while showPoint false
            // hides them even though a point was given.
            if (showPoint && point.isNotEmpty()) {
                tv_points_earned.visibility = View.VISIBLE
                tv_points_earned_value.visibility = View.VISIBLE
            } else {
                tv_points_earned.visibility = View.GONE
                tv_points_earned_value.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // finish only asks the framework to close the screen, so the preference write after it
            // still runs, resetting wallet_tab to "0" on each back tap.
            iv_back -> {
                finish()
                appPreference.putString("wallet_tab", "0")
            }

            tv_rate_purchase -> {
                // no action on click
            }


            tv_transfer_ownership -> {
                // Forwards the stored receipt number and id under the keys receiptNo and
                // purchaseid; either may be "" if the extras were missing.
                val intent = Intent(this, TransferOwnershipActivity::class.java)
                intent.putExtra("receiptNo", receiptNo)
                intent.putExtra("purchaseid", id)
                startActivity(intent)
            }
            tv_e_warranty -> {
                // Opens the shared web view screen titled "E-Warranty" on a fixed terms page
                // address, independent of this purchase's data.
                CommonWebviewActivity.startCommonWebviewActivity(
                    this,
                    "E-Warranty",
                    "https://www.jewelry-shop.example/terms-of-use"
                )
            }
        }
    }

    /**
     * The response counts as success only when its status equals the api_success string resource.
     * On success it shows the server message, or "Rate Purchase Success" when that message is
     * null, and pressing OK closes this screen.
     */
    override fun ratePurchaseResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {
            val message = commonResponse.message ?: "Rate Purchase Success"
            AppUtil.showDialogWithCallBack(
                this,
                "Rate Purchase",
                message,
                object : AppUtil.AlertInterface {
                    override fun onOkCLick() {
                        finish()
                    }
                })
        } else {
            // On failure the message is asserted non-null, so a failed response without a message
            // throws instead of showing the alert.
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                commonResponse.message!!
            )
        }
    }
}
