/*
 * Shows a full-screen image of the box details screen's changes and then opens BoxDetailsActivity,
 * passing on the caller's item data unchanged. afterViews copies every string and flag extra from
 * the launching intent into fields and picks the image drawable from the stored language
 * preference. Tapping the image clears the firstTimeBoxDetails preference and starts
 * BoxDetailsActivity with the same values under the same keys. The TransactionView callbacks are
 * all empty, so no presenter result changes this screen.
 */
package my.fireworks.pohkong.ui

import android.content.Intent
import android.widget.ImageView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsActivity
import my.fireworks.pohkong.ui.transaction.TransactionPresenter
import my.fireworks.pohkong.ui.transaction.TransactionView
import my.fireworks.pohkong.util.AppPreference

class BoxDetailsChangesActivity : BaseActivityMVP<TransactionPresenter>(), TransactionView {
    private lateinit var appPreference: AppPreference

    /**
     * These fields hold the extras between afterViews and the image tap; without extras they stay
     * empty strings and get forwarded that way.
     */
    private var productName: String = ""
    private var receiptNo: String = ""
    private var id: String = ""
    private var rating: String = ""
    private var price: String = ""
    private var point: String = ""
    private var purchaseDate: String = ""
    private var location: String = ""
    private var salesPerson: String = ""
    private var certNum: String = ""
    private var status: String = ""
    private var owner: String = ""
    private var sender: String = ""
    private var transferdate: String = ""
    private var receivedDate: String = ""
    private var warrantyPeriod: String = ""
    /**
     * The three flags default to true, the same default getBooleanExtra uses, so a missing flag is
     * forwarded as true either way.
     */
    private var showPrice: Boolean = true
    private var showTransfer: Boolean = true
    private var showPoint: Boolean = true

    override fun instantiatePresenter(): TransactionPresenter {
        return TransactionPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_boxdetails_changes
    }

    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)

        if (intent.extras != null) {
            // Every string extra except id is force-unwrapped, so when extras exist but any of
            // these keys is missing, afterViews throws a NullPointerException.
            productName = intent.getStringExtra("title")!!
            receiptNo = intent.getStringExtra("receiptNo")!!
            // id is the only key that may be absent or empty; it becomes "" instead of throwing.
            id = if (intent.getStringExtra("id").isNullOrEmpty()) "" else intent.getStringExtra("id")!!
            rating = intent.getStringExtra("rating")!!
            price = intent.getStringExtra("price")!!
            point = intent.getStringExtra("point")!!
            purchaseDate = intent.getStringExtra("purchaseDate")!!
            location = intent.getStringExtra("location")!!
            salesPerson = intent.getStringExtra("salesPerson")!!
            certNum = intent.getStringExtra("certificate_number")!!
            status = intent.getStringExtra("status")!!
            // The sender and owner fields are read from the keys senderName and newowner, and the
            // click handler writes them back under those same keys.
            sender = intent.getStringExtra("senderName")!!
            owner = intent.getStringExtra("newowner")!!
            transferdate = intent.getStringExtra("transferdate")!!
            receivedDate = intent.getStringExtra("receivedDate")!!
            warrantyPeriod = intent.getStringExtra("warrantyPeriod")!!

            showPrice = intent.getBooleanExtra("showPrice", true)
            showTransfer = intent.getBooleanExtra("showTransfer", true)
            showPoint = intent.getBooleanExtra("showPoint", true)

        }

        // Pick the localized "what's new" image for the current app language
        if (appPreference.getString("language") == "ms") {
            // Only the exact values "ms" and "zh" get a localized image; any other value,
            // including an unset one, falls through to the default drawable.
            findViewById<ImageView>(R.id.changes_4).setImageResource(R.drawable.release2_changes_4_bm)
        } else if (appPreference.getString("language") == "zh") {
            findViewById<ImageView>(R.id.changes_4).setImageResource(R.drawable.release2_changes_4_zh)
        }
        else {
            findViewById<ImageView>(R.id.changes_4).setImageResource(R.drawable.release2_changes_4)
        }

        findViewById<ImageView>(R.id.changes_4).setOnClickListener {
            // The preference is written before navigating, and this activity is not finished, so
            // pressing Back from BoxDetailsActivity returns to this screen.
            appPreference.putBoolean("firstTimeBoxDetails", false)
            // This local intent shadows the activity's intent property inside the lambda, so every
            // putExtra below writes to the outgoing intent.
            val intent = Intent(this, BoxDetailsActivity::class.java)
            intent.putExtra("title", productName)
            intent.putExtra("receiptNo", receiptNo)
            intent.putExtra("id", id)
            intent.putExtra("certificate_number", certNum)
            intent.putExtra("rating", rating)
            intent.putExtra("price", price)
            intent.putExtra("point", point)
            intent.putExtra("purchaseDate", purchaseDate)
            intent.putExtra("location", location)
            intent.putExtra("salesPerson", salesPerson)
            intent.putExtra("status", status)
            intent.putExtra("senderName", sender)
            intent.putExtra("newowner", owner)
            intent.putExtra("transferdate", transferdate)
            intent.putExtra("receivedDate", receivedDate)
            intent.putExtra("warrantyPeriod", warrantyPeriod)
            intent.putExtra("showPrice", showPrice)
            intent.putExtra("showTransfer", showTransfer)
            intent.putExtra("showPoint", showPoint)
            startActivity(intent)
        }
    }

    /**
     * The transaction, error and loading callbacks are left empty, so presenter output never
     * changes this screen.
     */
    override fun transactionAPIResponse(transactionResponse: TransactionResponse) {
    }

    override fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse) {
    }

    override fun archiveTransactionResponse(commonResponse: CommonResponse) {
    }

    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {
    }

    override fun showError(error: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
