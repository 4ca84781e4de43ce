/*
 * Shows one wallet prize and lets the user use, share or open more details about it. afterViews
 * reads the item id and type from the launch intent and asks the presenter for the wallet detail.
 * The presenter answers through rewardDetailResponse, which copies the first detail entry into
 * fields and views. onClick later reads those fields, so the QR, URL and coordinate fields stay
 * empty until that response succeeds. The share flow runs through presenter callbacks:
 * voucherPeopleShareResponse stores the recipient and opens the share fragment, then
 * voucherShareApiResponse reports the outcome in a dialog.
 */
package my.fireworks.pohkong.ui.myrewards.prizeDetails

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_physical_prize_details.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.wallet.voucher.UseVoucherActivity
import my.fireworks.pohkong.ui.wallet.voucher.VoucherFragment
import my.fireworks.pohkong.ui.wallet.voucher.VoucherShareFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.WalletBookMarkDialog
import my.fireworks.pohkong.view.dialog.WalletNotesDialog

import timber.log.Timber

/**
 * Acts as the view for PhysicalPrizeDetailsPresenter, which it creates in instantiatePresenter and
 * reaches through getPresenter. It also serves as the single click listener for the detail
 * screen's buttons.
 */
class PhysicalPrizeDetailsActivity  : BaseActivityMVP<PhysicalPrizeDetailsPresenter>(),PhysicalPrizeDetailsView,View.OnClickListener{
    lateinit var appPreference: AppPreference
    lateinit var couponId: String
    private var purchaseLimit = ""
    private var limitMessage = ""
    private var itemId = ""
    private var itemImage = ""
    private var redeemPoint = ""
    private var shopId = ""
    private var shareLink = ""
    /**
     * Code passed to UseVoucherActivity when the use button is tapped; it stays empty if no
     * successful detail response has arrived.
     */
    private var qr= ""
    /**
     * Built in rewardDetailResponse from the detail's moreDetails value plus app_view and lang
     * query parameters.
     */
    private var moreDetailsUrl = ""
    private var chooseBranchUrl = ""
    private var itemName = ""
    /**
     * Filled only by a "refresh" broadcast in broadcast() and handed to WalletNotesDialog from the
     * tv_share branch of onClick.
     */
    private var shareTo=""
    private var shareNotes=""
    private var loaded = false
    private var imageLoaded = false
    private var isFullScreen = false
    /**
     * Kept as fields because the map click listeners read them when tapped, not when the listeners
     * are set.
     */
    private var lat =""
    private var lng =""
    private var broadcastReceiver: BroadcastReceiver? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_physical_prize_details
    }

    companion object {
        var myBitmap: Bitmap? = null
        /**
         * Only the type and item_id extras travel in the intent, under the keys that afterViews
         * reads back.
         */
        fun startPhysicalPrizeDetailActivity(

            activity: Activity,
            id: String,
            type: String,
            imageView: ImageView?,

            imageUrl: Bitmap?

        ) {
            val intent = Intent(activity, PhysicalPrizeDetailsActivity::class.java)
                .putExtra("type", type).putExtra("item_id",id)
            activity.startActivity(intent)
        }
    }

    override fun showLoading() {
        Timber.i("show Loading Reward Detail")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Reward Detail")
        hideProgressDialog()
    }

    override fun showError(error: String) {
        Toast.makeText(this,error,Toast.LENGTH_LONG).show()
    }

    override fun instantiatePresenter(): PhysicalPrizeDetailsPresenter {
        return PhysicalPrizeDetailsPresenter(this)
    }

    /**
     * Expects a non-null details list whose first entry has the fields read below; each !! throws
     * NullPointerException if one of them is null.
     */
    override fun rewardDetailResponse(walletDetailResponse: WalletDetailResponse) {
        if (walletDetailResponse.status == getString(R.string.api_success)) {

            // The branch dialog does not stop this method, so the rest of the screen is still
            // filled while it shows. Pressing OK opens the branch web page and closes this
            // activity.
            if (!walletDetailResponse.details!![0]?.chooseBranchUrl.isNullOrEmpty()) {
                chooseBranchUrl = walletDetailResponse.details!![0]?.chooseBranchUrl!!
                val branchMessage = resources.getString(R.string.tv_choose_before)
                val branchTitle = resources.getString(R.string.tv_choose_branch)
                AppUtil.showDialogWithCallBack(
                    this,
                    branchTitle,
                    branchMessage,
                    object : AppUtil.Companion.AlertInterface {
                        override fun onOkCLick() {
                            CommonWebviewActivity.startCommonWebviewActivity(
                                getContext(),
                                resources.getString(R.string.tv_choose_branch),
                                chooseBranchUrl
                            )
                            finish()
                        }

                    })
            }


            shopId = walletDetailResponse.details!![0]?.merchantid!!
            shareLink = walletDetailResponse.details!![0]?.shareLink!!
            qr=walletDetailResponse.details!![0]?.qrCode!!
            itemImage = walletDetailResponse.details!![0]?.featuredImage!!
            itemId = walletDetailResponse.details!![0]?.id!!
            itemName = walletDetailResponse.details!![0]?.title!!
            redeemPoint = walletDetailResponse.details!![0]?.points!!
            shopId = walletDetailResponse.details!![0]?.merchantid!!
            // These values are kept through AppUtil setters rather than on this activity, next to
            // the recipient stored later in voucherPeopleShareResponse.
            AppUtil.setShareItemId(walletDetailResponse.details!![0]?.walletId!!)
            AppUtil.setShareEventType(walletDetailResponse.details!![0]?.type!!)
            AppUtil.setShareCouponId(walletDetailResponse.details!![0]?.id!!)

            // Assumes moreDetails already carries a query string. For example, "page?id=5" with
            // language "en" becomes "page?id=5&app_view=1&lang=en".
            moreDetailsUrl =
                "${walletDetailResponse.details!![0]?.moreDetails!!}&app_view=1&lang=${AppUtil.getLanguage()}"

            // Any redeemStatus other than "1" or "0" leaves the button's visibility unchanged
            // here.
            when (walletDetailResponse.details!![0]?.redeemStatus) {
                "1" -> {
                    tv_reward_detail_use_voucher.visibility = View.GONE
                }
                "0" -> {
                    tv_reward_detail_use_voucher.visibility = View.VISIBLE
                }
            }

            // This check runs after the redeemStatus switch, so it decides the final visibility.
            // The use button is hidden when the validity message contains "Used" or "Expired",
            // ignoring case. Otherwise it is shown, unless redeemStatus said "1" (redeemed).
            if (walletDetailResponse.details!![0]?.validityMessage!!.contains("Used", true) || walletDetailResponse.details!![0]?.validityMessage!!.contains("Expired", true)){
                tv_reward_detail_use_voucher.visibility = View.GONE
            } else if (walletDetailResponse.details!![0]?.redeemStatus != "1") {
                tv_reward_detail_use_voucher.visibility = View.VISIBLE
            }

            tv_reward_detail_title.text = itemName

            // Both blocks hide their rows only when start and end are both empty. If only one is
            // set, the text still joins them, so an empty start with end "X" shows " - X".
            if (walletDetailResponse.details!![0]?.redeemStart!!.isEmpty() && walletDetailResponse.details!![0]?.redeemEnd!!.isEmpty()) {
                tv_reward_detail_redeem_period_title.visibility = View.GONE
                tv_reward_detail_redeem_period.visibility = View.GONE
            } else {
                tv_reward_detail_redeem_period.text =
                    "${walletDetailResponse.details!![0]?.redeemStart.toString()} - ${walletDetailResponse.details!![0]?.redeemEnd.toString()}"
            }

            // The validation period row reuses the redeem start and end values, so it always shows
            // the same range as the redeem period row.
            if (walletDetailResponse.details!![0]?.redeemStart!!.isEmpty() && walletDetailResponse.details!![0]?.redeemEnd!!.isEmpty()) {
                tv_reward_detail_validation_period_title.visibility = View.GONE
                tv_reward_detail_validation_period.visibility = View.GONE
            } else {
                tv_reward_detail_validation_period.text =
                    "${walletDetailResponse.details!![0]?.redeemStart.toString()} - ${walletDetailResponse.details!![0]?.redeemEnd.toString()}"
            }

            if (walletDetailResponse.details!![0]?.redeemBranch.isNullOrEmpty() && walletDetailResponse.details!![0]?.redeemLocation.isNullOrEmpty()) {
                tv_reward_detail_redeem_venue_title.visibility = View.GONE
                tv_reward_detail_redeem_venue.visibility = View.GONE
            } else {

                // A branch name takes precedence, and the location is shown only when the branch
                // is null or empty.
                if(walletDetailResponse.details!![0]?.redeemBranch.isNullOrEmpty()){
                    tv_reward_detail_redeem_venue.text = walletDetailResponse.details!![0]?.redeemLocation
                }else{
                    tv_reward_detail_redeem_venue.text = walletDetailResponse.details!![0]?.redeemBranch
                }
            }
            // The icons are hidden only when both coordinates are missing. If just one is present,
            // neither branch runs, so the icons keep their layout visibility and get no listener
            // here.
            if (walletDetailResponse.details!![0]?.latitude.isNullOrEmpty() && walletDetailResponse.details!![0]?.longitude.isNullOrEmpty()){
                iv_google_map.visibility = View.GONE
                iv_waze_map.visibility = View.GONE
            }
            else if (!walletDetailResponse.details!![0]?.latitude.isNullOrEmpty() && !walletDetailResponse.details!![0]?.longitude.isNullOrEmpty()){
                lat = walletDetailResponse.details!![0]?.latitude!!
                lng = walletDetailResponse.details!![0]?.longitude!!
                // Google navigation goes through AppUtil.openLink, while the Waze intent is
                // started directly with startActivity.
                iv_google_map.setOnClickListener {

                    val gmmIntentUri: Uri = Uri.parse("google.navigation:q=${lat},${lng}")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    AppUtil.openLink(this, mapIntent)
                }
                iv_waze_map.setOnClickListener {

                    val uri: Uri = Uri.parse("https://waze.com/ul?ll=${lat},${lng}&navigate=yes")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }

            walletDetailResponse.shareMessage?.to

        } else {
            // A failed status shows the server message, and !! throws if that message is null.
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                walletDetailResponse.message!!
            )
        }
    }

    override fun afterViews() {
        // Both extras come from startPhysicalPrizeDetailActivity, and the !! on them and on the
        // stored customer and merchant ids throws if any is missing.
        val itemId = intent.getStringExtra("item_id")
        val type = intent.getStringExtra("type")
        appPreference = AppPreference.getInstance(this)
        getPresenter().walletDetailAPI(appPreference.getString("customer_id")!!,appPreference.getString("merchant_id")!!,itemId!!,type!!)

        // Listeners are attached after the request is sent, so a tap before the response arrives
        // works with the empty default fields.
        iv_reward_detail_back.setOnClickListener (this)
        tv_reward_detail_use_voucher.setOnClickListener (this)
        tv_reward_detail_more_detail.setOnClickListener (this)
        tv_reward_detail_share_to.setOnClickListener (this)
        tv_reward_detail_back_btn.setOnClickListener (this)

    }

    override fun voucherShareApiResponse(commonResponse: CommonResponse) {
        if(commonResponse.status==getString(R.string.api_success)){
            AppUtil.showAlertDialog(this,getString(R.string.app_name),"Share successful!")
        }else{
            AppUtil.showAlertDialog(this,getString(R.string.app_name),commonResponse.message!!)
        }
    }

    override fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse) {
        // Only the first person in the result is used as the share recipient. An empty list or a
        // failed status shows the same retry message.
        if (peopleResponse.status == getString(R.string.api_success)){
            if (peopleResponse.result!!.isNotEmpty()) {
                AppUtil.setShareRecipientid(peopleResponse.result!![0]!!.custid!!)
                AppUtil.setShareFriName(peopleResponse.result!![0]!!.name!!)

                val frag = VoucherShareFragment(getPresenter())
                frag.show(supportFragmentManager, frag.tag)
            }else{
                AppUtil.showAlertDialog(this, getString(R.string.app_name),"Please try again.")
            }
        }else{
            AppUtil.showAlertDialog(this, getString(R.string.app_name),"Please try again.")
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the synthetic view references. finish() does not
        // stop this method, so the wallet_tab preference is still written after it.
        if (v == iv_reward_detail_back) {
            finish()
            appPreference.putString("wallet_tab", "1")
        }
        else if (v == tv_reward_detail_more_detail) {
            // The more-details page opens only when AppUtil reports a connection; otherwise the
            // no-internet message is shown.
            if (AppUtil.isInternetAvailable(this)) {
                CommonWebviewActivity.startCommonWebviewActivity(
                    this, "More Details",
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
        else if(v == tv_reward_detail_use_voucher){
            UseVoucherActivity.startRedeemScanActivity(this, qr)
        }
        else if(v == tv_reward_detail_share_to){
            // The fragment gets the presenter, so the share steps it starts report back through
            // this activity's presenter callbacks.
            val voucherFragment = VoucherFragment(getPresenter())
            voucherFragment.show(supportFragmentManager, voucherFragment.tag)
        }
        else if (v == tv_share) {
            // The dialog is filled with the name and note saved by the last "refresh" broadcast,
            // or empty strings if none was received.
            val wishListDialog = WalletNotesDialog(this,shareTo,shareNotes)
            wishListDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            wishListDialog.show()
            wishListDialog.setCancelable(false)
        }
        else if(v == tv_reward_detail_back_btn){
            finish()
            appPreference.putString("wallet_tab", "1")
        }
    }
    /**
     * Shows the bookmark dialog with a transparent window background, and it cannot be dismissed
     * by tapping outside or pressing back.
     */
    private fun walletBookMark() {
        val wishListDialog = WalletBookMarkDialog(this)
        wishListDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wishListDialog.show()
        wishListDialog.setCancelable(false)
    }

    /**
     * Listens for the walletInfo and CancelPassword actions. Any exception thrown while building
     * or registering the receiver is printed and otherwise ignored.
     */
    private fun broadcast() {
        try {
            val filter = IntentFilter()
            filter.addAction("walletInfo")
            filter.addAction("CancelPassword")

            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    println("Test message ${intent.getStringExtra("title")}")
                    // A non-blank password hides the share label and goes back, and the early
                    // return skips the title check for that broadcast.
                    if (intent.getStringExtra("password")!=null) {
                        if (intent.getStringExtra("password")?.trim()?.isNotEmpty() ==true) {
                            // not empty
                            iv_share.visibility=View.GONE
                            tv_share.visibility=View.GONE
                            onBackPressed()
                            return
                        }
                    }
                    if(intent.getStringExtra("title")!=null) {
                        if(intent.getStringExtra("title")?.trim()?.isNotEmpty() == true) {
                            // not empty
                            if(intent.getStringExtra("title") == "refresh"){
                                iv_share.visibility=View.VISIBLE
                                tv_share.visibility=View.VISIBLE
                                // A refresh broadcast must carry both name and note extras, or !!
                                // throws inside onReceive.
                                shareTo = intent.getStringExtra("name")!!
                                shareNotes = intent.getStringExtra("note")!!
                                tv_share.text = "This coupon is shared to a friend!\n${intent.getStringExtra("name")}"
                                tv_share.setPaintFlags(tv_share.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                            }
                        }
                    }
                }
            }
            registerReceiver(broadcastReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
