/*
 * Shows the detail screen for one event item and lets the user pick an attendee quantity and start
 * a checkout. The companion launcher keeps the header bitmap in a static field and starts a
 * shared-element transition. afterViews then reads the event id, sizes the header from that
 * bitmap, wires the listeners and reacts to the collapsing app bar. The presenter reports back
 * through the view callbacks: eventDetailResponse fills the private item fields that onClick and
 * eventCheckoutResponse read later, so those actions rely on a successful detail response having
 * arrived first.
 */
package my.fireworks.pohkong.ui.rsvp.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.activity_event_detail.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.event.detail.EventDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailActivity
import my.fireworks.pohkong.ui.reward.checkout.CheckoutConfirmFragment
import my.fireworks.pohkong.ui.reward.checkout.CheckoutSuccessActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

import timber.log.Timber

/**
 * The activity is its own click and touch listener, so all buttons go through onClick and swipes
 * on maincontent go through onTouch.
 */
class EventDetailActivity : BaseActivityMVP<EventDetailPresenter>(), EventDetailView,
        View.OnClickListener, View.OnTouchListener {

    lateinit var appPreference: AppPreference
    lateinit var eventId: String

    /**
     * Companion state is shared by every instance and outlives any single activity.
     */
    companion object {
        /**
         * Assigned in instantiatePresenter, so the most recently created screen's presenter
         * replaces any earlier one.
         */
        lateinit var eventDetailPresenter: EventDetailPresenter
        /**
         * Carries the header image from the launcher into afterViews instead of sending it through
         * the Intent.
         */
        var myBitmap: Bitmap? = null

        /**
         * Puts the id under "event_id", which afterViews reads with !!. The image view must have a
         * transition name, because viewName!! throws otherwise; the parameter named imageUrl is
         * actually a Bitmap.
         */
        fun startEventDetailActivity(activity: Activity, eventId: String, imageView: ImageView, imageUrl: Bitmap) {
            val intent = Intent(activity, EventDetailActivity::class.java).putExtra("event_id", eventId)
            myBitmap = imageUrl

            val viewStart = imageView

            val viewName = ViewCompat.getTransitionName(imageView)

            val activityOptions = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity,
                            viewStart,
                            viewName!!)

            activity.startActivity(intent, activityOptions.toBundle())
        }

    }

    /**
     * True only while the app bar is fully expanded (offset 0); the offset listener sets it and
     * onTouch reads it.
     */
    private var isFullScreen = false
    private var imageLoaded: Boolean = false

    /**
     * x1/y1 hold the ACTION_DOWN point and x2/y2 the ACTION_UP point of the current gesture.
     */
    var x1 = 0f
    var y1 = 0f
    var x2 = 0f
    var y2 = 0f

    /**
     * These stay empty strings until eventDetailResponse succeeds, and onClick and the checkout
     * callbacks read them afterwards.
     */
    private var purchaseLimit: String = ""
    private var limitMessage: String = ""
    private var itemId = ""
    private var itemImage: String = ""
    private var itemName: String = ""
    private var itemQuantity: String = ""
    private var redeemPoint: String = ""
    private var moreDetailsUrl: String = ""
    private var shopId: String = ""

    override fun showError(resId: Int) {
        super.showError(resId)
    }

    /**
     * Returns false so the touch is never consumed and the normal view handling still runs.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {


        when (event!!.getAction()) {

            MotionEvent.ACTION_DOWN -> {
                x1 = event.getX()
                y1 = event.getY()
            }

            MotionEvent.ACTION_UP -> {
                x2 = event.getX()
                y2 = event.getY()

                val deltaY = y2 - y1

                val deltaX = x2 - x1

                // A mostly vertical downward swipe while expanded closes the screen
                if (isFullScreen) {

                    // For example, down at (100,200) and up at (110,500) gives deltaX 10 and
                    // deltaY 300, which closes the screen. A drag from (300,200) to (600,260) is
                    // mostly horizontal and does nothing.
                    if ((y1 < y2) && (Math.abs(deltaX) < Math.abs(deltaY))) {

                        onBackPressed()
                    }

                }

            }
        }

        return false
    }

    override fun instantiatePresenter(): EventDetailPresenter {
        eventDetailPresenter = EventDetailPresenter(this)
        return eventDetailPresenter
    }

    override fun afterViews() {

        // Relies on the extra set by startEventDetailActivity.
        eventId = intent.getStringExtra("event_id")!!

        maincontent.setOnTouchListener(this)

        if (myBitmap != null) {
            imageLoaded = true
            iv_event_detail.setImageBitmap(myBitmap)

            val metrics = DisplayMetrics()

            windowManager.defaultDisplay.getMetrics(metrics)

            val height = metrics.heightPixels
            val width = metrics.widthPixels

            // Keeps the bitmap's aspect ratio at full screen width: a 1080 px screen and an
            // 800x600 bitmap give 1080*600/800 = 810. The multiplication comes before the integer
            // division so the result is not truncated early.
            val screenPor = width * myBitmap!!.height / myBitmap!!.width

            iv_event_detail.layoutParams.height = screenPor
            iv_event_detail.layoutParams.width = width

            // The scrim gets the same size so the overlay covers the image exactly.
            vScrim.layoutParams.height = screenPor
            vScrim.layoutParams.width = width
        }

        appPreference = AppPreference.getInstance(this)

        iv_event_add.setOnClickListener(this)
        iv_event_minus.setOnClickListener(this)
        tv_event_detail_redeem_button.setOnClickListener(this)
        tv_event_detail_more_detail.setOnClickListener(this)
        tv_event_detail_shop_location.setOnClickListener(this)


        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationOnClickListener { onBackPressed() }


        // verticalOffset is 0 when expanded and grows more negative as the bar collapses. The
        // small icon and the title appear only within 20 px of full collapse: with
        // totalScrollRange 600, an offset of -590 shows itemName (590 is not < 580), while -400
        // leaves the title blank.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset == 0) {
                    isFullScreen = true
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
                    collapsing_toolbar.title = ""
                } else {
                    if (-verticalOffset < app_bar_layout.totalScrollRange - 20) {
                        collapsing_toolbar.title = ""
                    } else {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey_small)
                        collapsing_toolbar.title = itemName
                    }
                    isFullScreen = false
                }
            }
        })
    }

    /**
     * On success, the returned balance is stored under "point" and the success screen opens with
     * the name, image and points captured from the detail response. finish() then removes this
     * screen from the back stack.
     */
    override fun eventCheckoutResponse(checkOutResponse: CheckOutResponse) {

        // equals with ignoreCase false makes the status match case-sensitive.
        if (checkOutResponse.status.equals(getString(R.string.api_success), false)) {
            appPreference.putString("point", checkOutResponse.balance.toString())
            CheckoutSuccessActivity.startCheckoutSuccessActivity(this, itemName, itemImage, redeemPoint, checkOutResponse.code!!, 1)
            finish()
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), checkOutResponse.message!!)
        }
    }

    /**
     * Acts only on failure; a successful verification shows nothing here.
     */
    override fun verifyPassword(commonResponse: CommonResponse) {
        if (!commonResponse.status.equals(getString(R.string.api_success), false)) {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)

        }
    }

    /**
     * Views are matched by identity against the synthetic view references.
     */
    override fun onClick(v: View?) {

        when (v) {

            // The quantity never drops below 1: 3 becomes 2, and 1 stays 1.
            iv_event_minus -> {
                var count = tv_attendee_quantity.text.toString().toInt()
                if (count != 1) {
                    count-=1
                }
                tv_attendee_quantity.text = count.toString()
            }

            iv_event_add -> {
                val count = tv_attendee_quantity.text.toString().toInt()
                // Growth stops only when the count exactly equals the limit. With a limit of 4 and
                // a count of 4, the toast shows limitMessage instead.
                if (count != purchaseLimit.toInt()) {
                    tv_attendee_quantity.text = (count + 1).toString()
                }else{
                    Toast.makeText(this,limitMessage,Toast.LENGTH_SHORT).show()
                }
            }

            // Captures the displayed quantity and hands the presenter to the confirm dialog; its
            // outcome comes back through eventCheckoutResponse.
            tv_event_detail_redeem_button -> {
                itemQuantity = tv_attendee_quantity.text.toString()
                val checkoutConfirmFragment = CheckoutConfirmFragment.newInstance(getPresenter(), itemId, itemName, itemQuantity, redeemPoint, 1)
                checkoutConfirmFragment.show(supportFragmentManager, checkoutConfirmFragment.tag)
            }

            tv_event_detail_more_detail -> {
                CommonWebviewActivity.startCommonWebviewActivity(this, "More Details", moreDetailsUrl)
            }

            tv_event_detail_shop_location -> {
                DirectoryDetailActivity.startDirectoryDetailActivity(this, shopId)
            }
        }

    }

    /**
     * Uses only the first element of details and expects its id, merchantId, featuredImage,
     * moreDetails, label, validity, title, points and period fields to be non-null, since each is
     * read with !!.
     */
    override fun eventDetailResponse(eventDetailResponse: EventDetailResponse) {
        if (eventDetailResponse.status.equals(getString(R.string.api_success), false)) {
            itemId = eventDetailResponse.details!![0]?.id!!
            shopId = eventDetailResponse.details!![0]?.merchantId!!
            itemImage = eventDetailResponse.details!![0]?.featuredImage!!

            moreDetailsUrl = eventDetailResponse.details!![0]?.moreDetails!!

            if(eventDetailResponse.details!![0]?.label!!.isNotEmpty()){
                tv_event_detail_status.text = eventDetailResponse.details!![0]?.label

                // The checks run in order, ignore case, and the first match wins: "hot items,
                // selling fast" turns red. A label matching none of them keeps the default colour.
                if (eventDetailResponse.details!![0]?.label!!.contains("selling fast", true)) {
                    tv_event_detail_status.setTextColor(context.resources.getColor(R.color.item_status_red))
                } else if(eventDetailResponse.details!![0]?.label!!.contains("limited unit", true)){
                    tv_event_detail_status.setTextColor(context.resources.getColor(R.color.item_status_blue))
                }else if(eventDetailResponse.details!![0]?.label!!.contains("hot items", true)){
                    tv_event_detail_status.setTextColor(context.resources.getColor(R.color.item_status_pink))
                }else if(eventDetailResponse.details!![0]?.label!!.contains("most popular", true)){
                    tv_event_detail_status.setTextColor(context.resources.getColor(R.color.item_status_green))
                }
            }

            if(eventDetailResponse.details!![0]?.validity!!.contains("Valid", true)){
                tv_validity.text = eventDetailResponse.details!![0]?.validityMessage
                tv_validity.setBackgroundResource(R.color.green)
            }else{
                tv_validity.text = eventDetailResponse.details!![0]?.validityMessage
                tv_validity.setBackgroundResource(R.color.red)
            }

            // Replaces the bitmap shown in afterViews, with the placeholder used both while
            // loading and on error.
            Glide.with(this)
                    .load(itemImage)
                    .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                    .into(iv_event_detail)
            // The offset listener also reads itemName for the collapsed title.
            itemName = eventDetailResponse.details!![0]?.title!!

            collapsing_toolbar.title = itemName
            collapsing_toolbar.setContentScrimColor(resources.getColor(R.color.colorPrimary))
            collapsing_toolbar.setStatusBarScrimColor(resources.getColor(R.color.colorPrimaryDark))

            redeemPoint = eventDetailResponse.details!![0]?.points!!

            tv_event_detail_title.text = itemName
            tv_event_detail_point.text = redeemPoint

            // The row is hidden only when both ends are empty; if only the end is empty and the
            // start is "A", the text becomes "A - ".
            if (eventDetailResponse.details!![0]?.purchaseStart!!.isEmpty() && eventDetailResponse.details!![0]?.purchaseEnd!!.isEmpty()) {
                tv_event_detail_redeem_period_title.visibility = View.GONE
                tv_event_detail_redeem_period.visibility = View.GONE
            } else {
                tv_event_detail_redeem_period.text = eventDetailResponse.details!![0]?.purchaseStart + " - " + eventDetailResponse.details!![0]?.purchaseEnd
            }

            if (eventDetailResponse.details!![0]?.redeemStart!!.isEmpty() && eventDetailResponse.details!![0]?.redeemEnd!!.isEmpty()) {
                tv_event_detail_validation_period_title.visibility = View.GONE
                tv_event_detail_validation_period.visibility = View.GONE
            } else {
                tv_event_detail_validation_period.text = eventDetailResponse.details!![0]?.redeemStart + " - " + eventDetailResponse.details!![0]?.redeemEnd
            }


            if(eventDetailResponse.details!![0]?.address.isNullOrEmpty()){
                tv_event_detail_redeem_venue_title.visibility = View.GONE
                tv_event_detail_redeem_venue.visibility = View.GONE
            }else{
                tv_event_detail_redeem_venue.text = eventDetailResponse.details!![0]?.address
            }

            // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices use the legacy
            // overload. LinkMovementMethod makes links in the HTML clickable.
            if (eventDetailResponse.details!![0]?.description != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_event_detail_description.text = Html.fromHtml(eventDetailResponse.details!![0]?.description!!, Html.FROM_HTML_MODE_COMPACT)
                    tv_event_detail_description.movementMethod = LinkMovementMethod.getInstance()

                } else {
                    tv_event_detail_description.text = Html.fromHtml(eventDetailResponse.details!![0]?.description!!)
                    tv_event_detail_description.movementMethod = LinkMovementMethod.getInstance()
                }

            }

            // A stockStatus of 0 hides the quantity controls and shows stockMessage on a disabled
            // button drawn at alpha 128 of 255.
            if (eventDetailResponse.details!![0]?.stockStatus == 0) {
                tv_attendee_quantity.visibility = View.GONE
                iv_event_minus.visibility = View.GONE
                iv_event_add.visibility = View.GONE

                tv_event_detail_redeem_button.text = eventDetailResponse.details!![0]?.stockMessage

                tv_event_detail_redeem_button.background.alpha = 128
                tv_event_detail_redeem_button.isEnabled = false
            } else {

                tv_attendee_quantity.visibility = View.VISIBLE
                iv_event_minus.visibility = View.VISIBLE
                iv_event_add.visibility = View.VISIBLE
            }

            // Kept as strings; the add button parses purchaseLimit with toInt on each tap.
            purchaseLimit = eventDetailResponse.details!![0]?.purchaseLimit.toString()
            limitMessage = eventDetailResponse.details!![0]?.limitMessage.toString()

        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), eventDetailResponse.message!!)
        }

    }

    /**
     * The view interface requires these share callbacks, but this screen leaves them empty.
     */
    override fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse) {

    }

    override fun voucherShareApiResponse(commonResponse: CommonResponse) {

    }

    /**
     * The string overload shows a long toast, while the resource-id overload defers to the base
     * class.
     */
    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        // The log text names a reward detail screen, but it is emitted from this event screen.
        Timber.i(("show Loading Reward Detail"))
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i(("hide Loading Reward Detail"))
        hideProgressDialog()
    }

    /**
     * The toolbar's up button and the downward swipe both come here, so each exit plays the same
     * slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_event_detail
    }

}
