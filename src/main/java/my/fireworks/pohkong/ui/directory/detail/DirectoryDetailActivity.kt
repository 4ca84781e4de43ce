/*
 * Shows one merchant's details, looked up by the id passed through startDirectoryDetailActivity.
 * afterViews sets up the toolbar, the app bar collapse listener and the map taps, then asks the
 * presenter for the details. The presenter's callback, directoryDetailResponse, fills the views
 * and stores the phone, web and social strings that onClick and callPhone read later. A phone tap
 * goes from checkPermission, and from onRequestPermissionsResult once permission is granted, to
 * callPhone. The app bar listener sets isFullScreen, and onTouch uses it to decide whether a swipe
 * down closes the screen.
 */
package my.fireworks.pohkong.ui.directory.detail

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.activity_directory_detail.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.detail.DirectoryDetailResponse
import my.fireworks.pohkong.data.remote.model.directory.detail.RelatedRewardsItem
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.map.FloorMapActivity
import my.fireworks.pohkong.ui.reward.detail.RewardDetailActivity
import my.fireworks.pohkong.ui.zoom.ZoomImageActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.directory.RelatedRewardAdapter
import my.fireworks.pohkong.view.listener.RewardListener

import timber.log.Timber

import kotlin.math.abs

class DirectoryDetailActivity: BaseActivityMVP<DirectoryDetailPresenter>(), DirectoryDetailView, RewardListener, View.OnClickListener,
    View.OnTouchListener {

    /**
     * Written only by the offset listener: true while the app bar is fully expanded (offset 0),
     * false otherwise; onTouch closes the screen only while it is true.
     */
    private var isFullScreen: Boolean = false
    lateinit var appPreference: AppPreference
    /**
     * These strings stay empty until a successful response copies the merchant's values into them;
     * onClick and callPhone read whatever is stored at tap time.
     */
    private var strWebsite:String = ""
    private var strFacebook:String = ""
    private var strInstagram:String = ""
    private var strPhone:String = ""
    private var itemName:String = ""
    lateinit var merchantId:String
    private var strFloorImage: String = ""
    /**
     * x1/y1 hold the ACTION_DOWN position and x2/y2 the ACTION_UP position of the latest touch on
     * maincontent.
     */
    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f

    /**
     * Assigned only when the response has related rewards, which is also the only case where the
     * adapter that calls onClickReward is created.
     */
    lateinit var relateRewardItem: List<RelatedRewardsItem>

    /**
     * The explicit super<DirectoryDetailView> selects the interface's default body for this
     * overload.
     */
    override fun showError(msg: Int) {
        super<DirectoryDetailView>.showError(msg)
    }

    /**
     * Swipe-down check: for example, down at (100,200) and up at (110,500) gives valueY=300 and
     * valueX=10; y1<y2 and 10<300, so the screen closes if isFullScreen. Returning false leaves
     * the event unconsumed.
     */
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        when(event!!.action){
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y
                val valueY: Float = y2 - y1
                val valueX: Float = x2 - x1
                if(isFullScreen){
                    if (y1 < y2 && abs(valueX)<abs(valueY)) { // swipe down
                        onBackPressed()
                    }
                }
            }
        }
        return false
    }


    override fun getLayoutId(): Int = R.layout.activity_directory_detail

    override fun instantiatePresenter(): DirectoryDetailPresenter  = DirectoryDetailPresenter(this)

    override fun afterViews() {
        // The extra is required; the !! throws if the activity starts without it, and
        // startDirectoryDetailActivity always supplies it.
        merchantId = intent.getStringExtra("merchant_id")!!

        maincontent.setOnTouchListener(this)

        appPreference = AppPreference.getInstance(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }



        // verticalOffset is 0 when fully expanded and grows more negative while collapsing. With
        // totalScrollRange 300, an offset of -200 gives 200 < 280, so the title stays blank; -285
        // gives 285 >= 280, so the merchant name and the small arrow appear in the last 20 pixels.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(p0: AppBarLayout?, verticalOffset: Int) {
                if(verticalOffset == 0){
                    isFullScreen=true
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
                    collapsing_toolbar.title = ""
                } else {
                    if (-verticalOffset < app_bar_layout.totalScrollRange - 20) {
                        collapsing_toolbar.title = ""

                    } else {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey_small)
                        collapsing_toolbar.title = itemName
                    }
                    isFullScreen=false
                }
            }
        })

        // Only this path passes the floor image; the iv_floor_map tap below opens FloorMapActivity
        // with no extra.
        tv_map.setOnClickListener {
            val intent = Intent(this, FloorMapActivity::class.java)
            intent.putExtra("floor_image", strFloorImage)
            startActivity(intent)
        }
        iv_floor_map.setOnClickListener {
            startActivity(Intent(this, FloorMapActivity:: class.java))
        }
        cl_main.scrollTo(0,0)

        // Requested last, after every listener is attached, so the callback can update views that
        // are already set up.
        presenter.getDirectoryDetail(merchantId)
    }

    /**
     * These views get this listener only in directoryDetailResponse, and only when their value is
     * non-empty.
     */
    override fun onClick(p0: View?) {
        if(p0 == tv_number){
            checkPermission()
        } else if(p0 == tv_website){
            // The website and Instagram strings go to openLink as stored, without the URLUtil
            // check used for Facebook.
            AppUtil.openLink(this, Intent(Intent.ACTION_VIEW, Uri.parse(strWebsite)))
        } else if(p0 == iv_facebook){
            // Links that URLUtil rejects are ignored silently; openLink's toast covers a failure to
            // start the activity, such as no app handling the link.
            if(URLUtil.isValidUrl(strFacebook)){
                AppUtil.openLink(this, Intent(Intent.ACTION_VIEW, Uri.parse(strFacebook)))
            }
        } else if(p0 == iv_instagram){
            AppUtil.openLink(this, Intent(Intent.ACTION_VIEW, Uri.parse(strInstagram)))
        }
    }

    override fun onClickCategory(pos: Int) {

    }

    override fun onClickReward(pos: Int, imageView: ImageView, imageUrl: Bitmap) {
        // pos indexes relateRewardItem, the same list given to the adapter; a reward with a null
        // id throws here.
        RewardDetailActivity.startRewardDetailActivity(this, relateRewardItem[pos].id!!, imageView, imageUrl)
    }

    override fun directoryDetailResponse(directoryDetailResponse: DirectoryDetailResponse) {
        // equals with ignoreCase=false, so status must match the success string exactly, including
        // case.
        if(directoryDetailResponse.status.equals(getString(R.string.api_success), false)){
            Glide.with(this).load(directoryDetailResponse.merchantDetails?.featuredImage)
                .apply(RequestOptions().placeholder(R.drawable.pk_placeholder)
                    .error(R.drawable.pk_placeholder)).into(iv_shop_detail)
            // Zooms whatever drawable the view holds at tap time, which is the placeholder if the
            // image has not loaded or failed to load.
            iv_shop_detail.setOnClickListener {
                val drawable = iv_shop_detail.drawable
                val bitmap: Bitmap = AppUtil.drawableToBitmap(drawable)
                ZoomImageActivity.startZoomImageActivity(this, bitmap)
            }
            collapsing_toolbar.title = directoryDetailResponse.merchantDetails?.title
            collapsing_toolbar.setContentScrimColor(resources.getColor(R.color.colorPrimary))
            collapsing_toolbar.setStatusBarScrimColor(resources.getColor(R.color.colorPrimaryDark))
            // Kept so the offset listener can show the name once the bar is almost collapsed; the
            // title, floorImage, contact, weburl, facebookUrl and instagramUrl below must all be
            // non-null, or the !! calls throw.
            itemName = directoryDetailResponse.merchantDetails?.title!!
            tv_shop_title.text = directoryDetailResponse.merchantDetails!!.title
            strFloorImage = directoryDetailResponse.merchantDetails!!.floorImage!!

            // Fixed default hours are shown whenever either time is missing.
            if(directoryDetailResponse.merchantDetails!!.openTime != null && directoryDetailResponse.merchantDetails!!.closeTime != null){
                tv_open_time.text = "Open Daily " + directoryDetailResponse.merchantDetails!!.openTime + " - " + directoryDetailResponse.merchantDetails!!.closeTime
            }else{
                tv_open_time.text = "Open Daily 10:00 AM - 10:00 PM"
            }


            // tv_map is made visible only when a floor image exists.
            if(strFloorImage.isNotEmpty()){
                tv_map.visibility = View.VISIBLE
            }

            // For a null or empty address, the address row and its divider are hidden.
            if(directoryDetailResponse.merchantDetails?.address.isNullOrEmpty()){
                tv_shop_id.visibility = View.GONE
                v_line_3.visibility = View.GONE
            }else{
                tv_shop_id.text = directoryDetailResponse.merchantDetails?.address
            }

            // contact already passed the !!, so the check below can only fail on an empty string;
            // in that case the row and its divider are hidden.
            strPhone = directoryDetailResponse.merchantDetails?.contact!!
            if(!strPhone.isNullOrEmpty()){
                tv_number.text = strPhone
                tv_number.setOnClickListener(this)
            }else{
                tv_number.visibility = View.GONE
                v_line_4.visibility = View.GONE
            }

            strWebsite = directoryDetailResponse.merchantDetails!!.weburl!!
            if(strWebsite.isNotEmpty()){
                tv_website.text = strWebsite
                tv_website.setOnClickListener(this)
            }else{
                tv_website.visibility = View.GONE
                v_line_5.visibility = View.GONE
            }

            strFacebook = directoryDetailResponse.merchantDetails!!.facebookUrl!!
            if(strFacebook.isNotEmpty()){
                iv_facebook.visibility = View.VISIBLE
                iv_facebook.setOnClickListener(this)
            }else{
                iv_facebook.visibility = View.GONE
            }

            strInstagram = directoryDetailResponse.merchantDetails!!.instagramUrl!!
            if(strInstagram.isNotEmpty()){
                iv_instagram.visibility = View.VISIBLE
                iv_instagram.setOnClickListener(this)
            }else{
                iv_instagram.visibility = View.GONE
            }
            val description = directoryDetailResponse.merchantDetails!!.description
            if(!description.isNullOrEmpty()){
                // From API 24 the flags overload is used; older devices use the single-argument
                // form. Both set LinkMovementMethod so links in the HTML can be tapped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_description.text = Html.fromHtml(
                        description,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    tv_description.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    tv_description.text = Html.fromHtml(description)
                    tv_description.movementMethod = LinkMovementMethod.getInstance()
                }
            }else{
                tv_description.visibility = View.GONE
            }


            // relatedRewards must be non-null. An empty list hides the heading and leaves
            // relateRewardItem unset.
            if(directoryDetailResponse.relatedRewards!!.isNotEmpty()){
                relateRewardItem = directoryDetailResponse.relatedRewards!!
                val rewardAdapter = RelatedRewardAdapter(relateRewardItem, this)
                // Nested scrolling is turned off so the list scrolls with the surrounding layout
                // rather than on its own.
                rv_related_rewards.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                rv_related_rewards.adapter = rewardAdapter
                rv_related_rewards.setHasFixedSize(true)
                rv_related_rewards.isNestedScrollingEnabled=false
            }else{
                tv_related_rewards.visibility = View.GONE
            }

        }else{
            tv_related_rewards.visibility = View.GONE
            // A status equal to the literal text "null" shows no dialog; any other failed status
            // is shown as the dialog message.
            if (directoryDetailResponse.status!! != "null")
                AppUtil.showAlertDialog(this, getString(R.string.app_name), directoryDetailResponse.status!!)
        }
    }

    /**
     * String errors appear as a long toast, while the Int overload above uses the interface
     * default.
     */
    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Reward Detail")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Reward Detail")
        hideProgressDialog()
    }

    //Check for permissions
    private fun checkPermission(){
        // When a rationale is due, no request is made and the dial screen opens directly on this tap.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CALL_PHONE), 42)
            } else {
                // When a rationale is due, this path dials without requesting the permission.
                callPhone()
            }
        } else {
            // Permission already granted
            callPhone()
        }
    }

    /**
     * 42 matches the request code used in checkPermission. On denial or an empty result, nothing
     * happens.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when(requestCode){
            42 -> if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callPhone()
            }
        }
    }

    private fun callPhone(){
        // ACTION_DIAL only opens the dialer with the stored number filled in; the user still
        // places the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$strPhone"))
        startActivity(intent)
    }

    companion object {
        /**
         * The single entry point that sets the merchant_id extra read in afterViews.
         */
        fun startDirectoryDetailActivity(mContext: Context, merchantId:String) {
            val intent = Intent(mContext, DirectoryDetailActivity::class.java).putExtra("merchant_id",merchantId)
            mContext.startActivity(intent)
        }
    }
}
