/*
 * Shows one remote image with a close button, an OK button and an optional link. Tapping the image
 * closes the dialog and opens the link in a browser. OK opens the link but leaves the dialog open.
 * When the dialog is marked as the last in a series, closing it through the image or the close
 * button calls lastImage, which uses saved preferences to choose the next screen.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.dialog_image_based.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.tutorial.UserTutorialActivity
import my.fireworks.pohkong.util.AppPreference

class ImageBasedDialog(activity: Activity, imageUrl: String, last: Boolean, mUrl: String): Dialog(activity) {

    private val mActivity = activity
    private val mImageUrl = imageUrl
    private val isLast = last
    private val lUrl = mUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_image_based)

        // The same placeholder is shown while the image loads and when loading fails.
        Glide.with(mActivity)
            .load(mImageUrl)
            .apply(RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder))
            .into(iv_main_image)

        iv_main_image.setOnClickListener {
            dismiss()
            if (lUrl != null) {
                if (lUrl.isNotEmpty() && (lUrl.contains("http:") || lUrl.contains("https:"))) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(lUrl))
                    mActivity.startActivity(browserIntent)
                }
            }
            if (isLast){
                lastImage()
            }
        }

        tv_btn_ok.setOnClickListener {
            if (lUrl != null) {
                if (lUrl.isNotEmpty() && (lUrl.contains("http:") || lUrl.contains("https:"))) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(lUrl))
                    mActivity.startActivity(browserIntent)
                }
            }
        }

        iv_close.setOnClickListener {
            dismiss()
            if (isLast){
                lastImage()
            }
        }
    }

    /**
     * When remember_me or login_status is false, this clears the stored session keys, opens the
     * tutorial screen and finishes the task's activity stack. Only when both are true does it open
     * MainActivity, finishing just the current activity.
     */
    fun lastImage(){
        val pref = AppPreference.getInstance(mActivity)
        if (!pref.getBoolean("remember_me", false) || !pref.getBoolean("login_status", false)) {
            pref.putBoolean("login_status", false)
            pref.putString("customer_id", "")
            pref.putString("sid", "")
            pref.putString("user_name", "")
            pref.putString("point", "0")

            val loginIntent = Intent(mActivity, UserTutorialActivity::class.java)
            mActivity.startActivity(loginIntent)
            mActivity.finishAffinity()
        } else {
            val dashboardIntent = Intent(mActivity, MainActivity::class.java)
            mActivity.startActivity(dashboardIntent)
            mActivity.finish()
        }
    }
}
