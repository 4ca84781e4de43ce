/*
 * Lets the user rate a purchase with a star bar and an optional text review, then submits it
 * through ReviewPresenter. afterViews wires the back and submit clicks, reads the stored user name
 * and email, records a screen-view action, keeps a description label in step with the stars, and
 * takes the purchase id and starting rating from the launching intent. Submit passes the customer
 * id, review text, purchase id and bar progress to the presenter. The presenter answers through
 * ratePurchaseResponse, showLoading/hideLoading or showError, and success ends in a dialog that
 * opens MainActivity.
 */
package my.fireworks.pohkong.ui.review

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

import timber.log.Timber

class ReviewActivity : BaseActivityMVP<ReviewPresenter>(), ReviewView, View.OnClickListener {
    private lateinit var appPreference: AppPreference
    /**
     * Purchase id from the "purchase_id" extra; it stays an empty string when the extra is
     * missing, and that value is what submit sends.
     */
    var id: String = ""
    /**
     * name and email keep their empty defaults unless the stored values are non-empty, and are
     * used only for the tracking call in afterViews.
     */
    private var name: String = ""
    private var email: String = ""

    /**
     * Goes to the ReviewView default, which turns the resource id into text and ends in
     * showError(String), so the user sees a long Toast.
     */
    override fun showError(errorResId: Int) {
        super.showError(errorResId)
    }

    override fun ratePurchaseResponse(commonResponse: CommonResponse) {
        // Success is an exact text match between the server status and the api_success string
        // resource; any other status takes the alert branch.
        if (commonResponse.status == getString(R.string.api_success)) {
            val message = commonResponse.message
            // The OK callback starts MainActivity, but this screen is not finished here and stays
            // on the back stack.
            AppUtil.showRateDialogWithCallBack(this@ReviewActivity, object : AppUtil.Companion.AlertInterface {
                override fun onOkCLick() {
                    startActivity(Intent(this@ReviewActivity, MainActivity::class.java))
                }
            })
        } else {
            // message!! throws if a failed response carries no message.
            AppUtil.showAlertDialog(
                this@ReviewActivity,
                getString(R.string.app_name),
                commonResponse.message!!
            )
        }
    }

    override fun showError(error: String) {
        Toast.makeText(this@ReviewActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Home")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Home")
        hideProgressDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sales_review
    }

    override fun instantiatePresenter(): ReviewPresenter {
        return ReviewPresenter(this)
    }

    override fun afterViews() {
        // appPreference must be set here, because onClick later reads customer_id from it.
        appPreference = AppPreference.getInstance(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit_review).setOnClickListener(this)
        val strName = appPreference.getString("user_name")
        if (!strName.isNullOrEmpty()) {
            this@ReviewActivity.name = strName
        }
        val strEmail = appPreference.getString("user_email")
        if (!strEmail.isNullOrEmpty()) {
            this@ReviewActivity.email = strEmail
        }
        // Runs after the name and email lookups so the recorded action carries them, or empty
        // strings when nothing is stored.
        AppUtil.braroTroAddAction(
            this,
            "PK007",
            "Rating",
            "view_screen",
            this.name,
            this.email)
        // Maps the whole-star part of the rating to a label, so 3.5 becomes 3 and shows text_good.
        // A rating of 0 matches no branch and leaves the label unchanged.
        findViewById<RatingBar>(R.id.rb_rate_purchase).setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            when (rating.toInt()) {
                1 -> findViewById<TextView>(R.id.tv_rate_description).setText(resources.getString(R.string.text_bad))
                2 -> findViewById<TextView>(R.id.tv_rate_description).setText(
                    resources.getString(R.string.text_satisfactory)
                )
                3 -> findViewById<TextView>(R.id.tv_rate_description).setText(resources.getString(R.string.text_good))
                4 -> findViewById<TextView>(R.id.tv_rate_description).setText(
                    resources.getString(R.string.text_very_good)
                )
                5 -> findViewById<TextView>(R.id.tv_rate_description).setText(
                    resources.getString(R.string.text_excellent)
                )
            }
        }
        // Sets the label for the bar's value at startup. Only exact whole values match, so a
        // fractional starting rating leaves the layout's text.
        if (findViewById<RatingBar>(R.id.rb_rate_purchase).rating == 1.0F) {
            findViewById<TextView>(R.id.tv_rate_description).text =
                resources.getString(R.string.text_bad)
        } else if (findViewById<RatingBar>(R.id.rb_rate_purchase).rating == 2.0F) {
            findViewById<TextView>(R.id.tv_rate_description).text =
                resources.getString(R.string.text_satisfactory)
        } else if (findViewById<RatingBar>(R.id.rb_rate_purchase).rating == 3.0F) {
            findViewById<TextView>(R.id.tv_rate_description).text =
                resources.getString(R.string.text_good)
        } else if (findViewById<RatingBar>(R.id.rb_rate_purchase).rating == 4.0F) {
            findViewById<TextView>(R.id.tv_rate_description).text =
                resources.getString(R.string.text_very_good)
        } else if (findViewById<RatingBar>(R.id.rb_rate_purchase).rating == 5.0F) {
            findViewById<TextView>(R.id.tv_rate_description).text =
                resources.getString(R.string.text_excellent)
        }
        // Both extras are optional, and each one is applied only when it is present and non-empty.
        if (intent.extras != null) {
            val strId = intent.getStringExtra("purchase_id")
            if (!strId.isNullOrEmpty()) {
                this@ReviewActivity.id = strId
            }

            val strRating = intent.getStringExtra("RATING_SCORE")
            if (!strRating.isNullOrEmpty()) {
                // toInt throws NumberFormatException on a non-numeric extra. The value goes into
                // progress, which is the same field that submit reads.
                findViewById<RatingBar>(R.id.rb_rate_purchase).progress = strRating.toInt()
            }
        }
    }

    /**
     * The clicked view is matched against fresh lookups of the two registered ids, and any other
     * view is ignored.
     */
    override fun onClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_submit_review)) {
            // customer_id!! throws if no customer id is stored. The rating is sent as the progress
            // integer in text form, for example "4".
            presenter!!.ratePurchase(
                appPreference.getString("customer_id")!!,
                findViewById<TextInputEditText>(R.id.et_review_message).text.toString(),
                id,
                findViewById<RatingBar>(R.id.rb_rate_purchase).progress.toString()
            )
        }
    }

}
