/*
 * Shows a title-less dialog for rating one purchase. It fills in the purchase date, venue and
 * salesperson, and labels the star bar with a word. On submit it passes the stored customer id,
 * the purchase id and the bar progress to the presenter it was given, then closes. Only the
 * HomePresenter path then notifies the rated callback. A second button opens ReviewActivity with
 * the purchase id and score.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.dashboard.PurchaseNoRatingItem
import my.fireworks.pohkong.ui.home.HomePresenter
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsPresenter
import my.fireworks.pohkong.ui.review.ReviewActivity
import my.fireworks.pohkong.util.AppPreference

class RatePurchaseDialog(activity: Activity?, purchaseNoRating: PurchaseNoRatingItem, presenter: Any?) : Dialog(activity!!) {

    var mActivity: Activity = activity!!
    /**
     * Typed as Any? so one dialog can serve both presenter kinds; the submit handler tests its
     * runtime type.
     */
    var mPresenter: Any? = presenter
    /**
     * The constructor unwraps the activity and these purchase fields with !!, so a null in any of
     * them throws before the dialog is built.
     */
    var id: String = purchaseNoRating.id!!
    var date: String = purchaseNoRating.purchaseDate!!
    var venue: String = purchaseNoRating.location!!
    var salesperson: String = purchaseNoRating.sales_person!!
    /**
     * Assigned in onCreate, so the submit handler can use it only after the dialog has been
     * created.
     */
    private lateinit var appPreference: AppPreference
    private var ratedCallback: RatePurchaseCallback? = null

    fun setRatedCallback(callback: RatePurchaseCallback) {
        ratedCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_rate_purchase)

        appPreference = AppPreference.getInstance(mActivity)

        findViewById<TextView>(R.id.et_purchase_date).text = date
        findViewById<TextView>(R.id.et_purchase_venue).text = venue
        findViewById<TextView>(R.id.et_purchase_salesperson).text = salesperson

        // Maps whole stars to a label. rating.toInt() truncates, so a value such as 2.5 shows the
        // label for 2, and 0 leaves the text unchanged.
        findViewById<RatingBar>(R.id.rb_rate_purchase).setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            when (rating.toInt()) {
                1 -> findViewById<TextView>(R.id.tv_rate_description).text =
                    mActivity.resources.getString(R.string.text_bad)
                2 -> findViewById<TextView>(R.id.tv_rate_description).text =
                    mActivity.resources.getString(R.string.text_satisfactory)
                3 -> findViewById<TextView>(R.id.tv_rate_description).text =
                    mActivity.resources.getString(R.string.text_good)
                4 -> findViewById<TextView>(R.id.tv_rate_description).text =
                    mActivity.resources.getString(R.string.text_very_good)
                5 -> findViewById<TextView>(R.id.tv_rate_description).text =
                    mActivity.resources.getString(R.string.text_excellent)
            }
        }

        // The listener fires only on later changes, so the initial rating from the layout is
        // labelled here by exact match; a non-whole value sets no label.
        var rating: Float = findViewById<RatingBar>(R.id.rb_rate_purchase).rating
        if(rating == 1.0f) {
            findViewById<TextView>(R.id.tv_rate_description).text = mActivity.resources.getString(R.string.text_bad)
        } else if(rating == 2.0f) {
            findViewById<TextView>(R.id.tv_rate_description).text = mActivity.resources.getString(R.string.text_satisfactory)
        } else if(rating == 3.0f) {
            findViewById<TextView>(R.id.tv_rate_description).text = mActivity.resources.getString(R.string.text_good)
        } else if(rating == 4.0f) {
            findViewById<TextView>(R.id.tv_rate_description).text = mActivity.resources.getString(R.string.text_very_good)
        } else if(rating == 5.0f) {
            findViewById<TextView>(R.id.tv_rate_description).text = mActivity.resources.getString(R.string.text_excellent)
        }


        // A null presenter, or one of neither type, makes this button do nothing and leaves the
        // dialog open.
        findViewById<TextView>(R.id.tv_submit_rating).setOnClickListener {
            if (mPresenter != null && mPresenter is BoxDetailsPresenter) {
                var customerId = appPreference.getString("customer_id")
                (mPresenter as BoxDetailsPresenter).ratePurchase(
                    customerId!!,
                    "",
                    id,
                    findViewById<RatingBar>(R.id.rb_rate_purchase).progress.toString()
                )
                this.dismiss()
            } else if (mPresenter != null && mPresenter is HomePresenter) {
                var customerId = appPreference.getString("customer_id")
                (mPresenter as HomePresenter).ratePurchase(
                    customerId!!,
                    "",
                    id,
                    findViewById<RatingBar>(R.id.rb_rate_purchase).progress.toString()
                )
                this.dismiss()
                // Runs after dismiss, so the host is notified only once the request has been
                // handed over and the dialog is gone.
                ratedCallback?.onRated()
            }
        }

        // Opens ReviewActivity without dismissing, so the dialog stays up behind it; the score
        // sent is the bar's progress at click time.
        findViewById<TextView>(R.id.tv_write_review).setOnClickListener {
            val intent = Intent(mActivity, ReviewActivity::class.java)
            intent.putExtra("purchase_id", id)
            var ratingBar = findViewById<RatingBar>(R.id.rb_rate_purchase)
            intent.putExtra("RATING_SCORE", ratingBar?.progress.toString())
            mActivity.startActivity(intent)
        }
    }

    /**
     * Implemented by the host to react after a submit through HomePresenter.
     */
    interface RatePurchaseCallback {
        fun onRated()
    }
}
