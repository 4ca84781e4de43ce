/*
 * Shows one reward coupon's details, lets the user pick a quantity and starts its redemption.
 * startRewardDetailActivity puts a preview bitmap in the companion object and the coupon id in the
 * intent. afterViews shows that bitmap scaled to the screen width and asks the presenter for the
 * details, using customer and merchant ids from AppPreference. rewardDetailResponse fills the
 * views and keeps the item id, name, points, purchase limit and link in fields that the click
 * handlers read later. The redeem button checks the stored point balance and opens
 * CheckoutConfirmFragment; once verifyPassword reports success, the checkout runs and
 * rewardCheckoutResponse opens the success screen.
 */
package my.fireworks.pohkong.ui.reward.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.activity_reward_detail.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.reward.detail.RewardDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.reward.checkout.CheckoutConfirmFragment
import my.fireworks.pohkong.ui.reward.checkout.CheckoutSuccessActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

import timber.log.Timber

class RewardDetailActivity : BaseActivityMVP<RewardDetailPresenter>(), RewardDetailView, View.OnClickListener,
        View.OnTouchListener {

    /**
     * Touch coordinates: onTouch records x1 and y1 on ACTION_DOWN and x2 and y2 on ACTION_UP, then
     * compares them to detect a swipe.
     */
    var x1: Float = 0.toFloat()
    var x2: Float = 0.toFloat()
    var y1: Float = 0.toFloat()
    var y2: Float = 0.toFloat()
    /**
     * Read only in onTouch, where it decides whether a downward swipe closes the screen.
     */
    private var isFullScreen: Boolean = false
    /**
     * Kept as text and compared through toIntOrNull, so a non-numeric value, including "null" from
     * a missing limit, never equals the count and never caps the plus button.
     */
    private var purchaseLimit = ""
    private var limitMessage = ""
    private var itemId = ""
    private var itemImage = ""
    private var itemName = ""
    private var redeemPoint = ""
    /**
     * Captured when the redeem button is tapped and reused by verifyPassword for the checkout
     * call.
     */
    private var itemQuantity = ""
    private var shopId = ""
    private var moreDetailsUrl = ""
    lateinit var appPreference: AppPreference
    lateinit var couponId: String
    /**
     * Numeric cost of one unit, used for the balance check; redeemPoint is the display text passed
     * on to the checkout screens.
     */
    private var pointsRaw = 0
    private var loaded = false

    companion object {
        /**
         * Set in instantiatePresenter, so this static reference points at the presenter of the
         * most recently created instance.
         */
        lateinit var rewardDetailPresenter: RewardDetailPresenter
        /**
         * The preview image travels through this static field rather than the intent, and it stays
         * set after the screen closes until the next launch replaces it.
         */
        var myBitmap: Bitmap? = null
        /**
         * Assigns myBitmap before starting the activity, because afterViews reads it to show the
         * preview at once.
         */
        fun startRewardDetailActivity(activity: Activity, couponId: String, imageView: ImageView, imageUrl: Bitmap) {
            val intent = Intent(activity, RewardDetailActivity::class.java)
                    .putExtra("coupon_id", couponId)
            myBitmap = imageUrl
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reward_detail
    }

    override fun instantiatePresenter(): RewardDetailPresenter {
        // The same presenter instance is both stored in the companion object and returned to the
        // base class.
        rewardDetailPresenter = RewardDetailPresenter(this)
        return rewardDetailPresenter
    }

    override fun afterViews() {

        // Throws if the activity is started without the coupon_id extra; startRewardDetailActivity
        // always sets it.
        couponId = intent.getStringExtra("coupon_id")!!
        if (myBitmap != null) {
            loaded = true
            iv_reward_detail.setImageBitmap(myBitmap)
            val dm = DisplayMetrics()
            this@RewardDetailActivity.windowManager.defaultDisplay.getMetrics(dm)
            val screenHeightPx = dm.heightPixels
            val screenWidthPx = dm.widthPixels
            // Keeps the bitmap's aspect ratio at full screen width, for example a 1080 px screen
            // and a 500x250 bitmap give 1080*250/500 = 540 px. Multiplying before dividing keeps
            // integer precision.
            val imageHeight = (screenWidthPx * myBitmap!!.height / myBitmap!!.width)
            iv_reward_detail.layoutParams.height = imageHeight
            iv_reward_detail.layoutParams.width = screenWidthPx

        }

        // Must be assigned before the detail request below and before any click handler reads the
        // stored ids and balance.
        appPreference = AppPreference.getInstance(this)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        presenter.getRewardDetail(appPreference.getString("customer_id")!!,
                appPreference.getString("merchant_id")!!,
                couponId)
        iv_reward_detail_back.setOnClickListener(this)
        iv_plus.setOnClickListener(this)
        iv_minus.setOnClickListener(this)
        tv_reward_detail_redeem_button.setOnClickListener(this@RewardDetailActivity)
        tv_reward_detail_more_detail.setOnClickListener(this)


    }

    /**
     * Only the first entry of details is used, and each !! throws if the list, that entry or the
     * field is null.
     */
    override fun rewardDetailResponse(rewardDetailResponse: RewardDetailResponse) {
        if (rewardDetailResponse.status.equals(getString(R.string.api_success))) {
            itemImage = rewardDetailResponse.details!![0]?.featuredImage!!

            // Replaces the preview bitmap with the featured image loaded from its URL, showing the
            // placeholder while it loads and if loading fails.
            Glide.with(this).asBitmap().load(itemImage).apply(RequestOptions()
                    .placeholder(R.drawable.pk_placeholder)
                    .error(R.drawable.pk_placeholder)).apply(RequestOptions().fitCenter()).into(iv_reward_detail)

            itemId = rewardDetailResponse.details!![0]?.id!!
            itemName = rewardDetailResponse.details!![0]?.title!!
            redeemPoint = rewardDetailResponse.details!![0]?.points!!
            shopId = rewardDetailResponse.details!![0]?.merchantid!!
            pointsRaw = rewardDetailResponse.details!![0]?.pointsRaw!!

            // Joins the parameters with "&", so the result is a well-formed URL only when
            // moreDetails already carries a query string.
            moreDetailsUrl = "${rewardDetailResponse.details!![0]?.moreDetails!!}&app_view=1&lang=${AppUtil.getLanguage()}"

            tv_reward_detail_title.text = itemName
            tv_reward_detail_point.text = rewardDetailResponse.details!![0]?.points
            // Case-insensitive match against the "valid" string resource picks a green or red
            // badge; the used/expired check further down can still turn it red.
            if (rewardDetailResponse.details!![0]?.validity!!.contains(getString(R.string.text_valid_item), true)) {
                tv_validity_value.text = rewardDetailResponse.details!![0]?.validityMessage
                tv_validity_value.setBackgroundResource(R.color.colorGreen)

            } else {
                tv_validity_value.text = rewardDetailResponse.details!![0]?.validityMessage
                tv_validity_value.setBackgroundResource(R.color.colorRed)
            }
            // The row is hidden only when both dates are empty; one empty date still shows the row
            // with a blank side around the dash.
            if (rewardDetailResponse.details!![0]?.redeemStart!!.length == 0 && rewardDetailResponse.details!![0]?.redeemEnd!!.length == 0) {
                tv_reward_detail_redeem_period_title.visibility = View.GONE
                tv_reward_detail_redeem_period.visibility = View.GONE
            } else {
                tv_reward_detail_redeem_period.text = "${rewardDetailResponse.details!![0]?.redeemStart
                        ?: null} - ${rewardDetailResponse.details!![0]?.redeemEnd ?: null}"
            }
            if (rewardDetailResponse.details!![0]?.redeemStart!!.isEmpty() && rewardDetailResponse.details!![0]?.redeemEnd!!.isEmpty()) {
                tv_reward_detail_validation_period_title.visibility = View.GONE
                tv_reward_detail_validation_period.visibility = View.GONE
            } else {
                tv_reward_detail_validation_period.text = "${rewardDetailResponse.details!![0]?.redeemStart
                        ?: null} - ${rewardDetailResponse.details!![0]?.redeemEnd ?: null}"
            }
            if (rewardDetailResponse.details!![0]?.redeemLocation.isNullOrEmpty()) {
                tv_reward_detail_redeem_venue_title.visibility = View.GONE
                tv_reward_detail_redeem_venue.visibility = View.GONE
            } else {
                tv_reward_detail_redeem_venue.text = rewardDetailResponse.details!![0]?.redeemLocation
            }
            val htmlAsString = rewardDetailResponse.details!![0]?.description
            if (htmlAsString != null) {
                // Android N and later take an explicit HTML mode. LinkMovementMethod makes links
                // in the description clickable in both branches.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    tv_reward_detail_description.text = Html.fromHtml(htmlAsString,
                            Html.FROM_HTML_MODE_COMPACT)
                    tv_reward_detail_description.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    tv_reward_detail_description.text = Html.fromHtml(htmlAsString)
                    tv_reward_detail_description.movementMethod = LinkMovementMethod.getInstance()
                }
            }
            // A stockStatus of 0 hides the quantity controls, shows stockMessage on the button,
            // dims its background to 128 of 255 alpha and disables it.
            if (rewardDetailResponse.details!![0]?.stockStatus == 0) {
                tv_redeem_quantity.visibility = View.GONE
                iv_plus.visibility = View.GONE
                iv_minus.visibility = View.GONE
                tv_reward_detail_redeem_button.text = rewardDetailResponse.details!![0]?.stockMessage
                val alpha = 128
                tv_reward_detail_redeem_button.background.alpha = alpha
                tv_reward_detail_redeem_button.isEnabled = false
            } else {
                tv_redeem_quantity.visibility = View.VISIBLE
                iv_plus.visibility = View.VISIBLE
                iv_minus.visibility = View.VISIBLE
            }
            // toString on a null value stores the text "null" rather than an empty string.
            purchaseLimit = rewardDetailResponse.details!![0]?.purchaseLimit.toString()
            limitMessage = rewardDetailResponse.details!![0]?.limitMessage.toString()
            // Runs after the stock check, so a used or expired item loses the redeem button even
            // when in stock. The else branch only makes the button visible and does not re-enable
            // it, so an out-of-stock button stays disabled.
            if (rewardDetailResponse.details!![0]?.validityMessage!!.contains(getString(R.string.text_used_itme), true) ||
                    (rewardDetailResponse.details!![0]?.validityMessage!!.contains(getString(R.string.text_expired_item), true))) {
                tv_validity_value.setBackgroundResource(R.color.colorRed)
                tv_reward_detail_redeem_button.visibility = View.GONE
                tv_redeem_quantity.visibility = View.GONE
                iv_minus.visibility = View.GONE
                iv_plus.visibility = View.GONE
            } else {
                if (rewardDetailResponse.details!![0]?.validity!!.contains(getString(R.string.text_valid_item), true)) {
                    tv_validity_value.setBackgroundResource(R.color.colorGreen)
                }
                tv_reward_detail_redeem_button.visibility = View.VISIBLE
            }
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name),
                    rewardDetailResponse.message!!)
        }
    }

    override fun verifyPassword(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {
            // Uses the itemId from the detail response and the itemQuantity captured at the redeem
            // tap, so a quantity change after the tap is not included.
            presenter.rewardCheckout(itemId, appPreference.getString("customer_id")!!, itemQuantity)
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name),
                    commonResponse.message!!)
        }
    }

    override fun rewardCheckoutResponse(checkOutResponse: CheckOutResponse) {
        if (checkOutResponse.status.equals(getString(R.string.api_success))) {
            // Stores the new balance so that later balance checks on redeem read the updated
            // figure; finish then removes this screen.
            appPreference.putString("point", checkOutResponse.balance)
            CheckoutSuccessActivity.startCheckoutSuccessActivity(this@RewardDetailActivity,
                    itemName, itemImage, redeemPoint, checkOutResponse.code!!, 0)
            finish()
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name),
                    checkOutResponse.message!!)
        }
    }

    /**
     * Chooses the action by comparing the clicked view with each registered view.
     */
    override fun onClick(v: View?) {
        if (v == iv_reward_detail_back) {
            onBackPressed()
        } else if (v == iv_minus) {
            // The count lives only in the TextView text; toInt throws if that text is not numeric.
            // The minus button never lowers it below 1.
            var itemCount = tv_redeem_quantity.text.toString().toInt()
            if (itemCount != 1) {
                itemCount -= 1
            }
            tv_redeem_quantity.text = itemCount.toString()
        } else if (v == iv_plus) {
            val itemCount = tv_redeem_quantity.text.toString().toInt()
            // With a limit of "3", a count of 3 shows limitMessage and a count of 2 becomes 3.
            if (itemCount == purchaseLimit.toIntOrNull()) {
                Toast.makeText(this@RewardDetailActivity, limitMessage,
                        Toast.LENGTH_SHORT).show()
            } else {
                tv_redeem_quantity.text = (itemCount + 1).toString()
            }
        } else if (v == tv_reward_detail_redeem_button) {
            itemQuantity = tv_redeem_quantity.text.toString()
            val points = appPreference.getString("point")!!
            var mpoint = 0
            // Strips every comma before parsing, so "1,250" becomes 1250; an empty balance stays
            // 0.
            if (points.contains(",")) {
                mpoint = Integer.parseInt(points.replace(",", ""))
            } else {
                if (points != "") {
                    mpoint = Integer.parseInt(points)
                }
            }
            // The balance must cover pointsRaw times the quantity before the confirm dialog opens.
            val total = pointsRaw * itemQuantity.toInt()
            // For example pointsRaw 500 and quantity 2 give a total of 1000, so a balance of 1250
            // passes and 900 shows the insufficient points alert.
            if (mpoint == total || mpoint > total) {
                // The unit cost is saved to preferences before the confirm dialog opens.
                appPreference.putInt("REWARD_POINT", pointsRaw)
                // The fragment receives the presenter directly, together with the item data and
                // the chosen quantity.
                val checkoutConfirmFragment = CheckoutConfirmFragment.newInstance(
                        presenter, itemId, itemName,
                        itemQuantity, redeemPoint, 0)
                checkoutConfirmFragment.show(supportFragmentManager, checkoutConfirmFragment.tag)
            } else {
                AppUtil.showAlertDialog(this, "PohKong", "Insufficient Points")
            }
        } else if (v == tv_reward_detail_more_detail) {
            CommonWebviewActivity.startCommonWebviewActivity(this@RewardDetailActivity,
                    getString(R.string.text_more_details), moreDetailsUrl)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so the slide animation applies to the closing transition.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Throws if the event is null.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y
                val deltaX = x2 - x1

                // A mostly vertical downward swipe closes the screen in full screen mode
                if (isFullScreen) {
                    // Down at (100,200) and up at (120,500) gives deltaX 20 against a vertical
                    // distance of 300, which counts as a downward swipe and closes the screen in
                    // full screen mode.
                    if (y1 < y2 && Math.abs(deltaX) < Math.abs(y2 - y1)) {
                        onBackPressed()
                    }
                }

            }
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false
    }

    override fun showLoading() {
        Timber.i("show Loading Reward Detail")
        showProgressDialog()
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Reward Detail")
        hideProgressDialog()
    }

    override fun voucherShareApiResponse(commonResponse: CommonResponse) {

    }

    override fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse) {
    }

    override fun onDestroy() {
        // Tells the presenter the view is going away before the activity is torn down.
        presenter.onViewDestroyed()
        super.onDestroy()
    }
}
