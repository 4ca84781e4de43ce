/*
 * Shows one wallet voucher, loaded by a presenter, and lets the user redeem it, open its shop or
 * more-details page, or share it. The companion starter hands an optional bitmap over through a
 * static field, so the header image shows at once during a shared-element transition. afterViews
 * wires the listeners and registers a broadcast receiver. Detail responses fill fields such as
 * shopId, qr and shareLink, which the click handlers read later. The app-bar offset listener and
 * onTouch share isFullScreen to decide when a downward swipe closes the screen.
 */
package my.fireworks.pohkong.ui.wallet.detail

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
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlin.math.abs

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailActivity
import my.fireworks.pohkong.ui.wallet.voucher.UseVoucherActivity
import my.fireworks.pohkong.ui.wallet.voucher.VoucherShareFragment
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.WalletBookMarkDialog
import my.fireworks.pohkong.view.dialog.WalletNotesDialog

/**
 * Acts as the presenter's view and handles every click and touch on this screen itself.
 */
class WalletDetailActivity : BaseActivityMVP<WalletDetailPresenter>(), WalletDetailView, View.OnClickListener, View.OnTouchListener {
    /**
     * True only while the app bar is fully expanded (offset 0); the offset listener writes it and
     * onTouch reads it.
     */
    private var isFullScreen: Boolean = false
    /**
     * Set when the transition bitmap was shown, so walletDetailResponse skips the Glide load and
     * keeps that image.
     */
    private var imageLoaded = false
    /**
     * These start empty and are filled from the first detail entry on a successful response; a
     * click that comes before that uses the empty values.
     */
    private var shopId = ""
    private var shareLink = ""
    private var qr = ""
    private var moreDetailsUrl = ""
    private var itemName = ""
    /**
     * Filled from the response's share message or from a "refresh" broadcast, and passed to
     * WalletNotesDialog.
     */
    private var shareTo = ""
    private var shareNotes = ""

    override fun showError(error: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Returns false, so the gesture is not consumed. Example: down at (100,200) and up at
     * (110,500) gives valueY 300 and valueX 10. Since y1 < y2 and 10 < 300, this is a downward,
     * mostly vertical swipe, and it goes back only while isFullScreen.
     */
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y
                val valueY: Float = y2 - y1
                val valueX: Float = x2 - x1
                // A downward swipe while fully expanded closes the screen
                if (isFullScreen) {
                    if (y1 < y2 && (abs(valueX) < abs(valueY))) {
                        onBackPressed()
                    }
                }
            }
        }
        return false
    }

    /**
     * Kept so onDestroy can unregister it; it stays null if broadcast() fails before assigning it.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Touch coordinates carried from ACTION_DOWN to the following ACTION_UP call.
     */
    var x1: Float = 0.toFloat()
    var y1: Float = 0.toFloat()
    var x2: Float = 0.toFloat()
    var y2: Float = 0.toFloat()

    override fun instantiatePresenter(): WalletDetailPresenter {
        return WalletDetailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_detail
    }

    companion object {

        /**
         * Puts the type and item_id extras. With an image view, it starts a scene transition keyed
         * by that view's transition name, which must be non-null, and stores the bitmap. Without
         * one, it clears myBitmap so a bitmap from an earlier launch is not shown.
         */
        fun startWalletDetailActivity(activity: Activity, id: String, type: String, imageView: ImageView?, imageUrl: Bitmap?) {
            val intent = Intent(activity, WalletDetailActivity::class.java)
                .putExtra("type", type)
                .putExtra("item_id", id)
            if (imageView != null) {
                myBitmap = imageUrl
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    imageView,
                    ViewCompat.getTransitionName(imageView)!!
                )
                activity.startActivity(intent, options.toBundle())
            } else {
                myBitmap = null
                activity.startActivity(intent)
            }
        }

        /**
         * Static handoff between the starter and afterViews; as a companion field it lives beyond
         * any one activity instance.
         */
        var myBitmap: Bitmap? = null
    }

    /**
     * Registers the receiver first, then attaches the swipe listener to the root layout, shows any
     * handed-over bitmap, and sets up the toolbar with a down-arrow that goes back.
     */
    override fun afterViews() {
        broadcast()
        val detailWallet: CoordinatorLayout = findViewById(R.id.maincontent)
        detailWallet.setOnTouchListener(this)
        val type = intent.getStringExtra("type")
        val id = intent.getStringExtra("item_id")
        val image = intent.getStringExtra("image")
        if (myBitmap != null) {
            imageLoaded = true
            findViewById<ImageView>(R.id.iv_wallet_detail).setImageBitmap(myBitmap)
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                // Three bands. Example with totalScrollRange 400: offset 0 means expanded and full
                // screen, with no title. Offset -200 gives 200 < 380, so the bar is partly
                // collapsed, with no title. Offset -390 gives 390 >= 380, so it is within 20 px of
                // collapsed: the small arrow appears and itemName becomes the title.
                if (verticalOffset == 0) {
                    isFullScreen = true
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title =
                        ""
                } else if (-verticalOffset < findViewById<AppBarLayout>(R.id.app_bar_layout).totalScrollRange - 20) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title =
                        ""
                    isFullScreen = false
                } else {
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey_small)
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title =
                        itemName
                    isFullScreen = false
                }
            }
        })
        // All of these route to onClick, which tells them apart by comparing the view.
        findViewById<TextView>(R.id.tv_wallet_detail_more_detail).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_wallet_detail_shop_location).setOnClickListener(this)
        findViewById<TextView>(R.id.share_to_friend).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back_wallet).setOnClickListener(this)


    }


    /**
     * Success means status equals the api_success string. Only details[0] is read, and each field
     * asserted with !! must be present, or an exception ends the update.
     */
    override fun walletDetailResponse(walletDetailResponse: WalletDetailResponse) {
        if (walletDetailResponse.status.equals(getString(R.string.api_success))) {
            shopId = walletDetailResponse.details!![0]?.merchantid!!
            shareLink = walletDetailResponse.details[0]?.shareLink!!
            qr = walletDetailResponse.details[0]?.qrCode!!
            // Glide loads the featured image only when no transition bitmap was shown, with the
            // placeholder used both while loading and on error.
            if (!imageLoaded) {
                Glide.with(this)
                    .load(walletDetailResponse.details[0]?.featuredImage)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.pk_placeholder)
                            .error(R.drawable.pk_placeholder)
                    )
                    .into(findViewById(R.id.iv_wallet_detail))
            }
            // These ids go into AppUtil's static fields rather than into this activity.
            AppUtil.shareItemId = walletDetailResponse.details[0]?.walletId!!
            AppUtil.shareEventType = walletDetailResponse.details[0]?.type!!
            AppUtil.shareCouponId = walletDetailResponse.details[0]?.id!!


            moreDetailsUrl = walletDetailResponse.details[0]?.moreDetails!!
            // Used later as the collapsed-toolbar title and in the share text.
            itemName = walletDetailResponse.details[0]?.title!!

            findViewById<TextView>(R.id.tv_wallet_detail_title).text =
                walletDetailResponse.details[0]?.title

            findViewById<TextView>(R.id.tv_wallet_detail_point).text =
                walletDetailResponse.details[0]?.points

            findViewById<TextView>(R.id.tv_wallet_detail_redeem_period).text =
                walletDetailResponse.details[0]?.purchaseStart + " - " + walletDetailResponse.details[0]?.purchaseEnd

            findViewById<TextView>(R.id.tv_wallet_detail_validation_period).text =
                walletDetailResponse.details[0]?.redeemStart + " - " + walletDetailResponse.details[0]?.redeemEnd

            findViewById<TextView>(R.id.tv_wallet_detail_redeem_venue).text =
                walletDetailResponse.details[0]?.redeemLocation

            // The description is rendered as HTML. API 24 and up use compact mode, older versions
            // use the one-argument form, and LinkMovementMethod makes its links tappable in both
            // cases.
            val v = walletDetailResponse.details[0]?.description ?: null
            if (v != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    findViewById<TextView>(R.id.tv_wallet_detail_description).text =
                        Html.fromHtml(v, Html.FROM_HTML_MODE_COMPACT)
                    findViewById<TextView>(R.id.tv_wallet_detail_description).movementMethod =
                        LinkMovementMethod.getInstance()
                } else {
                    @Suppress("DEPRECATION")
                    findViewById<TextView>(R.id.tv_wallet_detail_description).text =
                        Html.fromHtml(v)
                    findViewById<TextView>(R.id.tv_wallet_detail_description).movementMethod =
                        LinkMovementMethod.getInstance()
                }
            }
            // The share banner appears only when the share message has a non-empty recipient;
            // tapping it then opens the notes dialog.
            if (walletDetailResponse.shareMessage?.to?.isNotEmpty() == true) {
                findViewById<AppCompatImageView>(R.id.iv_share).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_share).text =
                    "${"This coupon is shared to a friend! \n "}${walletDetailResponse.shareMessage!!.to}${" "}"
                shareTo = walletDetailResponse.shareMessage.to!!
                shareNotes = walletDetailResponse.shareMessage.notes!!
                findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
            }
            // A redeemStatus of "1" hides both the share and use buttons; any other value leaves
            // them as laid out.
            when (walletDetailResponse.details[0]?.redeemStatus) {
                "1" -> {
                    findViewById<TextView>(R.id.share_to_friend).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_use_vocher).visibility = View.GONE
                }
            }
            findViewById<TextView>(R.id.tv_use_vocher).setOnClickListener(this)
        } else {
            // On failure the server's message is shown in an alert.
            AppUtil.showAlertDialog(
                this, getString(R.string.app_name),
                walletDetailResponse.message!!
            )
        }
    }

    /**
     * On success with at least one result, the first person's id and name go into AppUtil, and the
     * share fragment opens with this presenter. An empty result or a failed status gives a retry
     * alert.
     */
    override fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse) {
        if (peopleResponse.status.equals(getString(R.string.api_success))) {
            if (peopleResponse.result!!.isNotEmpty()) {
                AppUtil.shareRecipientid = peopleResponse.result[0]!!.custid!!
                AppUtil.shareFriName = peopleResponse.result[0]!!.name!!
                val dialogFragment = VoucherShareFragment(presenter)
                dialogFragment.show(supportFragmentManager, dialogFragment.tag)
            } else {
                AppUtil.showAlertDialog(this, getString(R.string.app_name), "Please try again.")
            }
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), "Please try again.")
        }
    }

    /**
     * Reports the outcome of the share call in an alert.
     */
    override fun voucherShareApiResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {

            AppUtil.showAlertDialog(this, getString(R.string.app_name), "Share successful!")
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    /**
     * Each branch compares the clicked view with a view looked up by id; the first match runs, and
     * an unmatched view does nothing.
     */
    override fun onClick(p0: View?) {
        when (p0) {
            findViewById<TextView>(R.id.tv_wallet_detail_more_detail) -> {
                // Connectivity is checked before the web page opens.
                if (AppUtil.isInternetAvailable(this)) {
                    CommonWebviewActivity.startCommonWebviewActivity(
                        this,
                        "More Details",
                        moreDetailsUrl
                    )
                } else {
                    AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.error_no_internet)
                    )
                }
            }
            findViewById<TextView>(R.id.tv_wallet_detail_shop_location) -> {

                // shopId is still empty if the detail response has not arrived.
                DirectoryDetailActivity.startDirectoryDetailActivity(this, shopId)

            }
            findViewById<TextView>(R.id.tv_use_vocher) -> {
                // Hands the voucher's qr string to the redeem screen.
                UseVoucherActivity.startRedeemScanActivity(this, qr)
            }

            // Builds a plain-text share with the item name and share link.
            findViewById<TextView>(R.id.share_to_friend) -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "I am sharing you a voucher from Acme Jewellers… $itemName" + "\n" + shareLink
                    )
                    putExtra(Intent.EXTRA_SUBJECT, "Share")
                    type = "text/plain"
                }

                // Nothing waits for the chooser's result. The bookmark dialog appears 3000 ms
                // later whether or not anything was shared, unless the screen has closed by then.
                startActivity(Intent.createChooser(sendIntent, "Share"))

                Handler().postDelayed({
                    if (!isFinishing && !isDestroyed) walletBookMark()
                }, 3000)

            }
            // Opens MainActivity with the value 3 under an empty extra key, then finishAffinity
            // closes this activity and those below it in the task.
            findViewById<TextView>(R.id.tv_back_wallet) -> {
                val intent = Intent(this, MainActivity::class.java).putExtra("", 3)
                startActivity(intent)
                finishAffinity()
            }
            // The transparent window background lets the dialog's own layout shape show. The
            // dialog cannot be dismissed by back or an outside tap.
            findViewById<TextView>(R.id.tv_share) -> {
                val dialog = WalletNotesDialog(this, shareTo, shareNotes)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
                dialog.setCancelable(false)
            }
        }
    }


    /**
     * Shown with the same transparent, non-cancelable setup as the notes dialog.
     */
    private fun walletBookMark() {
        val dialog = WalletBookMarkDialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        dialog.setCancelable(false)
    }

    /**
     * Listens for two actions but checks only the extras. Registering it as not exported keeps
     * other apps from delivering to it, and any exception during setup is only printed.
     */
    private fun broadcast() {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction("walletInfo")
            intentFilter.addAction("CancelPassword")
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent1: Intent) {

                    val str = intent1.getStringExtra("title")
                    println("Test message $str")

                    @Suppress("SENSELESS_COMPARISON")
                    if (intent1.getStringExtra("password") != null) {
                        // trim { it <= ' ' } strips spaces and control characters from both ends,
                        // so a value of only spaces counts as blank.
                        if (intent1.getStringExtra("password")!!.trim { it <= ' ' }.isNotEmpty()) {
                            findViewById<AppCompatImageView>(R.id.iv_share).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_share).visibility = View.GONE
                            onBackPressed()
                            return
                        }
                    }
                    // Only the exact title "refresh" updates the banner; other non-blank titles
                    // are ignored.
                    if (intent1.getStringExtra("title") != null && intent1.getStringExtra("title")!!.trim { it <= ' ' }.isNotEmpty()) {
                        if (intent1.getStringExtra("title") == "refresh") {
                            findViewById<AppCompatImageView>(R.id.iv_share).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
                            // A refresh broadcast must carry both name and note, or these
                            // assertions throw.
                            shareTo = intent1.getStringExtra("name")!!
                            shareNotes = intent1.getStringExtra("note")!!
                            findViewById<TextView>(R.id.tv_share).text =
                                "${"This coupon is shared to a friend!"}${"\n"}${
                                    intent1.getStringExtra("name")
                                }"
                            // Adds underline to the existing paint flags, keeping the ones already
                            // set.
                            findViewById<TextView>(R.id.tv_share).paintFlags =
                                findViewById<TextView>(R.id.tv_share).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        }
                    }
                }
            }
            ContextCompat.registerReceiver(
                this,
                broadcastReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters before super.onDestroy; it is skipped when registration never assigned a
     * receiver.
     */
    override fun onDestroy() {
        broadcastReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }
}
