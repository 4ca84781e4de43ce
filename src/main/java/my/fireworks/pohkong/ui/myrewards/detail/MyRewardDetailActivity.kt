/*
 * Shows the detail screen for one wallet reward. On launch it reads the item id and type from the
 * intent and the stored customer and merchant ids, then asks the presenter for the wallet detail.
 * rewardDetailResponse fills the views and keeps values such as qr and moreDetailsUrl, which the
 * click handlers read later, so those buttons act on empty strings until a successful response
 * arrives. Sharing also goes through the presenter: the chosen friend comes back in
 * voucherPeopleShareResponse, and the outcome of the share call arrives in
 * voucherShareApiResponse. A broadcast receiver can show or hide a notice that the coupon was
 * shared.
 */
package my.fireworks.pohkong.ui.myrewards.detail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.activity_my_reward_details.*

import timber.log.Timber

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.wallet.voucher.UseVoucherActivity
import my.fireworks.pohkong.ui.wallet.voucher.VoucherFragment
import my.fireworks.pohkong.ui.wallet.voucher.VoucherShareFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.WalletBookMarkDialog
import my.fireworks.pohkong.view.dialog.WalletNotesDialog

/**
 * Acts as the view for MyRewardDetailsPresenter and as the single click listener for every button
 * it wires up.
 */
class MyRewardDetailActivity : BaseActivityMVP<MyRewardDetailsPresenter>(), MyRewardDetailsVIew,
    View.OnClickListener {
    override fun instantiatePresenter(): MyRewardDetailsPresenter {
        return MyRewardDetailsPresenter(this)
    }

    lateinit var couponId: String
    lateinit var appPreference: AppPreference
    private var isFullScreen: Boolean = false
    private var loaded = false
    private var imageLoaded = false
    /**
     * Holds the receiver built in broadcast(), so the same instance is the one handed to
     * registerReceiver.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    private var purchaseLimit: String = ""
    private var limitMessage: String = ""
    private var itemId: String = ""
    private var itemImage: String = ""
    private var redeemPoint: String = ""
    private var shopId: String = ""
    private var shareLink: String = ""
    /**
     * QR code string from the last successful detail response, handed to UseVoucherActivity when
     * the voucher is used.
     */
    private var qr: String = ""
    /**
     * Stays empty until rewardDetailResponse builds it, so tapping More Details earlier opens the
     * web view with an empty address.
     */
    private var moreDetailsUrl: String = ""
    private var itemName: String = ""
    /**
     * shareTo and shareNotes are filled only by a "refresh" broadcast and are shown in
     * WalletNotesDialog when tv_share is tapped.
     */
    private var shareTo: String = ""
    private var shareNotes: String = ""
    override fun showError(resId: Int) {
        // super<MyRewardDetailsVIew> picks the interface's own implementation by name, which
        // Kotlin requires when more than one supertype supplies this member.
        super<MyRewardDetailsVIew>.showError(resId)
    }

    companion object {
        var myBitmap: Bitmap? = null

        fun startMyRewardDetailActivity(
            activity: Activity,
            id: String,
            type: String,
            imageView: ImageView?,
            imageUrl: Bitmap?
        ) {
            // The "type" and "item_id" extras set here are read back in afterViews, where a
            // missing one throws through its !!.
            val intent = Intent(activity, MyRewardDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("item_id", id)
            activity.startActivity(intent)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_reward_details
    }

    override fun afterViews() {

        val itemId = intent.getStringExtra("item_id")
        val type = intent.getStringExtra("type")
        // customer_id and merchant_id must already be stored in AppPreference, because each is
        // unwrapped with !! before the request is made.
        appPreference = AppPreference.getInstance(this)
        val custId = appPreference.getString("customer_id")
        val merchantId = appPreference.getString("merchant_id")
        // The result comes back through rewardDetailResponse, which fills the screen.
        presenter.walletDetailAPI(custId!!, merchantId!!, itemId!!, type!!)
        iv_reward_detail_back.setOnClickListener(this)
        tv_reward_detail_use_voucher.setOnClickListener(this)
        tv_reward_detail_more_detail.setOnClickListener(this)
        tv_reward_detail_share_to.setOnClickListener(this)
        tv_reward_detail_back_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against the synthetic view references, so only
        // views listed here react.
        when (v) {
            iv_reward_detail_back -> {
                finish()
                // Stores wallet_tab "1" in preferences, and the call still runs after finish()
                // because finish only schedules the close.
                appPreference.putString("wallet_tab", "1")
            }
            tv_reward_detail_more_detail -> {
                // Checks connectivity before leaving the screen, so offline users get an alert
                // rather than a web view that cannot load.
                if (AppUtil.isInternetAvailable(this)) {
                    CommonWebviewActivity.startCommonWebviewActivity(
                        this,
                        "More Details",
                        moreDetailsUrl
                    )
                } else {
                    AppUtil.showAlertDialog(this, getString(R.string.app_name), getString(R.string.error_no_internet))
                }
            }
            tv_reward_detail_use_voucher -> {
                UseVoucherActivity.startRedeemScanActivity(this, qr)
            }
            tv_reward_detail_share_to -> {
                // The fragment receives this activity's presenter rather than creating its own.
                val voucherFragment = VoucherFragment(presenter)
                voucherFragment.show(supportFragmentManager, voucherFragment.tag)
            }
            tv_share -> {
                val walletNotesDialog = WalletNotesDialog(this,shareTo,shareNotes)
                // A transparent window background leaves only the dialog's own layout visible.
                walletNotesDialog.window?.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                walletNotesDialog.show()
                // Once the dialog is non-cancelable, the back key and outside taps no longer close
                // it.
                walletNotesDialog.setCancelable(false)
            }
            tv_reward_detail_back_btn -> {
                val mintent = Intent(this, MainActivity::class.java)
                mintent.putExtra("", 2)
                startActivity(mintent)
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, so the MainActivity just started remains.
                finishAffinity()

            }
        }
    }

    private fun walletBookMark() {

        val walletBookMarkDialog = WalletBookMarkDialog(this)
        walletBookMarkDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        walletBookMarkDialog.show()
        walletBookMarkDialog.setCancelable(false)
    }

    /**
     * Reads only the first entry of details and expects it, and each field unwrapped with !!, to
     * be present; a missing list, entry or field throws instead of showing the alert.
     */
    override fun rewardDetailResponse(walletDetailResponse: WalletDetailResponse) {
        if (walletDetailResponse.status == getString(R.string.api_success)) {

            shopId = walletDetailResponse.details!![0]?.merchantid!!
            shareLink = walletDetailResponse.details!![0]?.shareLink!!
            qr = walletDetailResponse.details!![0]?.qrCode!!
            itemImage = walletDetailResponse.details!![0]?.featuredImage!!

            // Loads the featured image as a bitmap, shows the placeholder while it loads and on
            // failure, and scales it to fit inside the view.
            Glide.with(this).asBitmap().load(itemImage)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                .apply(RequestOptions().fitCenter())
                .into(iv_reward_detail)

            itemId = walletDetailResponse.details[0]?.id!!
            itemName = walletDetailResponse.details[0]?.title!!
            redeemPoint = walletDetailResponse.details[0]?.points!!
            shopId = walletDetailResponse.details[0]?.merchantid!!

            // Stored in AppUtil rather than on this activity, so these share values outlive the
            // screen and are replaced by the next detail load.
            AppUtil.shareItemId = walletDetailResponse.details[0]?.walletId!!
            AppUtil.shareEventType = walletDetailResponse.details[0]?.type!!
            AppUtil.shareCouponId = walletDetailResponse.details[0]?.id!!

            // The suffix begins with & because moreDetails is expected to carry a query already: a
            // value ending in ?id=5 becomes ?id=5&app_view=1&lang= followed by AppUtil.language.
            moreDetailsUrl = walletDetailResponse.details[0]?.moreDetails!! + "&app_view=1&lang=${AppUtil.language}"

            // The validity, redeemStatus and validityMessage checks below all set the same colour
            // and button. The validityMessage block runs last, so it decides the button, and the
            // colour except that a validity that is not "Valid" stays red. A "1" redeemStatus
            // (redeemed) keeps the button hidden and the colour red whatever the message says.
            if (walletDetailResponse.details[0]?.validity!!.contains("Valid", true)) {
                // Both branches show the same validityMessage, and only the background colour
                // differs.
                tv_validity_value.text = walletDetailResponse.details[0]?.validityMessage
                tv_validity_value.setBackgroundResource(R.color.colorGreen)
            } else {
                tv_validity_value.text = walletDetailResponse.details[0]?.validityMessage
                tv_validity_value.setBackgroundResource(R.color.colorRed)
            }
            if (walletDetailResponse.details[0]?.redeemStatus == "1") {
                tv_reward_detail_use_voucher.visibility = View.GONE
                tv_validity_value.setBackgroundResource(R.color.colorRed)
            } else if (walletDetailResponse.details[0]?.redeemStatus == "0") {
                tv_reward_detail_use_voucher.visibility = View.VISIBLE
            }
            // Example: validity "Valid", redeemStatus "0" and message "Used" first give green with
            // a visible button, and this branch then turns the colour red and hides the button.
            if (walletDetailResponse.details[0]?.validityMessage!!.contains("Used", true)) {
                tv_validity_value.setBackgroundResource(R.color.colorRed)
                tv_reward_detail_use_voucher.visibility = View.GONE
            } else if (walletDetailResponse.details[0]?.validityMessage!!.contains("Expired", true)) {
                tv_validity_value.setBackgroundResource(R.color.colorRed)
                tv_reward_detail_use_voucher.visibility = View.GONE
            } else if (walletDetailResponse.details[0]?.redeemStatus != "1") {
                if (walletDetailResponse.details[0]?.validity!!.contains("Valid", true)) {
                    tv_validity_value.setBackgroundResource(R.color.colorGreen)
                }
                tv_reward_detail_use_voucher.visibility = View.VISIBLE
            }

            tv_reward_detail_title.text = itemName

            // The row is hidden only when both dates are empty; with just redeemEnd set to 31/12,
            // the text reads " - 31/12".
            if (walletDetailResponse.details[0]?.redeemStart!!.isEmpty() && walletDetailResponse.details[0]?.redeemEnd!!.isEmpty()) {
                tv_reward_detail_redeem_period_title.visibility = View.GONE
                tv_reward_detail_redeem_period.visibility = View.GONE
            } else {
                tv_reward_detail_redeem_period.text = walletDetailResponse.details[0]?.redeemStart + " - "+walletDetailResponse.details[0]?.redeemEnd
            }

            // The validation period row uses the same redeemStart and redeemEnd values and the
            // same hiding rule as the redeem period.
            if (walletDetailResponse.details[0]?.redeemStart!!.isNullOrEmpty() && walletDetailResponse.details[0]?.redeemEnd!!.isNullOrEmpty()) {
                tv_reward_detail_validation_period_title.visibility = View.GONE
                tv_reward_detail_validation_period.visibility = View.GONE
            } else {
                tv_reward_detail_validation_period.text = walletDetailResponse.details[0]?.redeemStart + " - "+walletDetailResponse.details[0]?.redeemEnd
            }

            val redeemLocation = walletDetailResponse.details[0]?.redeemLocation
            // isNullOrEmpty treats a null location like an empty one and hides both the title and
            // the value.
            if (redeemLocation.isNullOrEmpty()) {
                tv_reward_detail_redeem_venue_title.visibility = View.GONE
                tv_reward_detail_redeem_venue.visibility = View.GONE
            } else {
               tv_reward_detail_redeem_venue.text = redeemLocation
            }

            val description = walletDetailResponse.details[0]?.description
            // A null description leaves the text view as the layout defines it.
            if (description != null) {
                // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_reward_detail_description.text =
                        (Html.fromHtml(
                            description,
                            Html.FROM_HTML_MODE_COMPACT
                        ))
                    // LinkMovementMethod makes links in the parsed HTML respond to taps.
                    tv_reward_detail_description.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    tv_reward_detail_description.text =
                        (Html.fromHtml(description))
                    tv_reward_detail_description.movementMethod = LinkMovementMethod.getInstance()
                }
            }

            // Share recipient and redeem status are checked but not shown on this screen
            walletDetailResponse.shareMessage?.to?.isEmpty()
            walletDetailResponse.details[0]?.redeemStatus.equals("1")

        } else {
            // A failed status relies on the server sending a message, since it is unwrapped with
            // !!.
            AppUtil.showAlertDialog(this, getString(R.string.app_name), walletDetailResponse
                .message!!)
        }
    }

    override fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse) {
        if (peopleResponse.status == getString(R.string.api_success)) {
            // Only the first result is used, and its custid and name are stored in AppUtil before
            // VoucherShareFragment is shown.
            if (peopleResponse.result!!.isNotEmpty()) {
                AppUtil.shareRecipientid = peopleResponse.result[0]!!.custid!!
                AppUtil.shareFriName = peopleResponse.result[0]!!.name!!
                val instance = VoucherShareFragment(presenter)
                instance.show(supportFragmentManager, instance.tag)
            } else {
                // An empty result list and a failed status both show the same retry alert.
                AppUtil.showAlertDialog(
                    this,
                    getString(R.string.app_name),
                    "Please try again."
                )
            }

        } else {
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                "Please try again."
            )

        }
    }

    override fun voucherShareApiResponse(commonResponse: CommonResponse) {
        // On success the alert shows fixed text; on failure it shows the server's message, which
        // must be non-null.
        if (commonResponse.status == getString(R.string.api_success)) {
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                "Share successful!"
            )

        } else {
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                commonResponse.message!!
            )

        }

    }


    override fun showError(error: String) {
        // Shows the error string as a long toast rather than a dialog.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Reward Detail")
        // Shows the base activity's progress dialog, paired with hideLoading below.
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Reward Detail")
        hideProgressDialog()
    }

    private fun broadcast() {
        try {
            // The receiver listens for both the "walletInfo" and "CancelPassword" actions, and the
            // extras decide what it does, not the action.
            val filter = IntentFilter()
            filter.addAction("walletInfo")
            filter.addAction("CancelPassword")

            broadcastReceiver = object : BroadcastReceiver() {

                override fun onReceive(context: Context, intent: Intent) {

                    println("Test message ${intent.getStringExtra("title")}")
                    // A non-blank "password" extra takes priority over "title": it hides the share
                    // notice and leaves the screen. trim with it <= ' ' strips spaces and control
                    // characters before the check.
                    if (intent.getStringExtra("password") != null && intent.getStringExtra("password")!!
                            .trim { it <= ' ' }.isNotEmpty()
                    ) {

                        iv_share.visibility = View.GONE
                        tv_share.visibility = View.GONE
                        onBackPressed()
                    } else if (intent.getStringExtra("title") != null && intent.getStringExtra("title")!!
                            .trim { it <= ' ' }.isNotEmpty()
                    ) {
                        // Only a "refresh" title shows the notice; its "name" and "note" extras
                        // must be present, or their !! throws.
                        if (intent.getStringExtra("title") == "refresh") {

                            iv_share.visibility = View.VISIBLE
                            tv_share.visibility = View.VISIBLE
                            shareTo = intent.getStringExtra("name")!!
                            shareNotes = intent.getStringExtra("note")!!
                            tv_share.text =
                                "This coupon is shared to a friend!\n" + intent.getStringExtra("name")
                            // Adding the underline flag to the current paint flags keeps the other
                            // flags set while marking the notice as tappable.
                            tv_share.paintFlags = tv_share.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                        }

                    }
                }

            }
            registerReceiver(broadcastReceiver, filter)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    override fun onDestroy() {
        // The presenter is told first, so it can drop its reference to this view before the base
        // class finishes tearing down.
        presenter.onViewDestroyed()
        super.onDestroy()
    }
}
