/*
 * Shows one news item. The caller passes the id through the intent and a ready bitmap through a
 * companion field. afterViews shows that bitmap scaled to the screen width, logs the screen view,
 * then asks the presenter for the detail. newsDetailResponse then loads the featured image with
 * Glide and fills in the title and HTML description, or shows the status in an alert. onTouch
 * records the press and release points and closes the screen on a mostly vertical downward swipe
 * while isFullScreen is set.
 */
package my.fireworks.pohkong.ui.news.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.activity_news_detail.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.news.detail.NewsDetailResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.zoom.ZoomImageActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.RoundRectCornerImageView
import timber.log.Timber

class NewsDetailActivity : BaseActivityMVP<NewsDetailPresenter>(), NewsDetailView, View.OnTouchListener {

    /**
     * Read from the "news_id" extra in afterViews; the !! there throws if the extra is absent.
     */
    lateinit var newsId: String
    private var itemName: String = ""
    lateinit var appPreference: AppPreference
    private var name: String = ""
    private var email: String = ""
    /**
     * Set to true only when a bitmap was handed over before the screen opened.
     */
    var imageLoaded: Boolean = false
    /**
     * Gates the swipe-to-close check in onTouch.
     */
    private var isFullScreen: Boolean = false

    companion object {
        /**
         * Static, so one value is shared by all instances and stays set until the next
         * startNewsDetailActivity call replaces it.
         */
        var myBitmap: Bitmap ?= null

        /**
         * Only the id travels in the intent; the bitmap is stored in myBitmap before startActivity
         * so that afterViews can read it.
         */
        fun startNewsDetailActivity(activity: Activity, newsId: String, imageView: RoundRectCornerImageView, imageUrl: Bitmap) {
            val intent = Intent(activity, NewsDetailActivity::class.java)
                    .putExtra("news_id", newsId)
            myBitmap = imageUrl
            activity.startActivity(intent)
        }
    }

    override fun instantiatePresenter(): NewsDetailPresenter {
        return NewsDetailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun afterViews() {
        newsId = intent.getStringExtra("news_id")!!
        appPreference = AppPreference.getInstance(this)

        val userName = appPreference.getString("user_name")
        // An empty or missing preference keeps the default empty string.
        if (!userName.isNullOrEmpty()) name = userName!!

        val userEmail = appPreference.getString("user_email")
        if (!userEmail.isNullOrEmpty()) email = userEmail!!

        // Reports the screen view; name and email may still be empty here.
        AppUtil.braroTroAddAction(this,
                "PK012",
                "News and Promotions Details",
                "view_screen",
                name, email)

        // With no handed-over bitmap, the image view stays empty until Glide fills it in
        // newsDetailResponse.
        if (myBitmap != null) {
            imageLoaded = true
            iv_news_detail.setImageBitmap(myBitmap)
            iv_news_detail.setOnClickListener {
                // Reads myBitmap at click time, so it zooms whatever bitmap the field holds then.
                ZoomImageActivity.startZoomImageActivity(this, myBitmap!!)
            }

            // Example: a 800×400 bitmap on a 1080-pixel-wide screen gets height 400 * 1080 / 800 =
            // 540; multiplying before dividing keeps the integer result exact enough.
            val displayMetrics = DisplayMetrics()
            windowManager!!.defaultDisplay.getMetrics(displayMetrics)
            val height: Int = displayMetrics.heightPixels
            val width: Int = displayMetrics.widthPixels

            // Scale the image to the screen width, keeping the bitmap's aspect ratio
            iv_news_detail.layoutParams.height = myBitmap!!.height * width / myBitmap!!.width
            iv_news_detail.layoutParams.width = width
        }

        iv_news_detail_back.setOnClickListener {
            onBackPressed()
        }

            // The detail is fetched even when a bitmap was preloaded; the Glide load later
            // replaces that image.
            presenter.getNewsDetail(newsId)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_down_grey)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun newsDetailResponse(newsDetailResponse: NewsDetailResponse) {
        when(newsDetailResponse.status) {
            // Success is decided by exact match with the api_success string; any other status text
            // is shown in an alert.
            this.getString(R.string.api_success) -> {


                // Requires a non-null, non-empty news list, since every access reads item 0. The
                // placeholder covers both loading and failure.
                Glide.with(this)
                        .asBitmap()
                        .load(newsDetailResponse.news!![0]?.featuredImg)
                        .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
                        .apply(RequestOptions().fitCenter())
                        .into(iv_news_detail)

                tv_news_detail_title.text = newsDetailResponse.news!![0]?.title

                // Unlike the title assignment above, this !! throws if the title is null.
                itemName = newsDetailResponse.news!![0]?.title!!

                val htmlAsString = newsDetailResponse.news!![0]?.description

                // A null description leaves the text view unchanged; LinkMovementMethod makes
                // links in the parsed HTML tappable.
                if (htmlAsString != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_news_detail_description.text = Html.fromHtml(htmlAsString)
                        tv_news_detail_description.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        tv_news_detail_description.text = Html.fromHtml(htmlAsString)
                        tv_news_detail_description.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
            else -> {
                val title = getString(R.string.app_name)

                AppUtil.showAlertDialog(this, title, newsDetailResponse.status!!)
            }
        }
    }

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

    /**
     * Always returns false, so the touch still reaches the view's other handlers.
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
                val verticalMinDistance = y1
                val deltaX = x2 - x1
                // Example: press at (100, 200) and release at (120, 600) give deltaX 20 against
                // deltaY 400 with y2 above y1, so the screen closes. A release at (400, 250) gives
                // deltaX 300 against deltaY 50 and is ignored.
                if (isFullScreen && verticalMinDistance < y2 && Math.abs(deltaX) < Math.abs(y2 - y1)) {
                    onBackPressed()
                }
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Press and release points, kept in fields because they arrive in separate onTouch calls.
     */
    var x1: Float = 0.0F
    var y1: Float = 0.0F
    var x2: Float = 0.0F
    var y2: Float = 0.0F
}
