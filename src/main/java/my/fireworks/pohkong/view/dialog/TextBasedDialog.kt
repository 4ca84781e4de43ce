/*
 * Shows a title-less dialog with a title and description, an OK button that opens a web link, and
 * a close control. Closing the dialog when it is flagged as last sends the user on. If both
 * remember-me and login status are stored as true, the user goes to MainActivity. Otherwise the
 * stored session values are cleared and the tutorial opens.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.tutorial.UserTutorialActivity
import my.fireworks.pohkong.util.AppPreference

class TextBasedDialog(activity: Activity, title: String, description: String, last:Boolean, mUrl:String) : Dialog(activity) {
    private val mActivity: Activity = activity
    private val mTitle:String = title
    private val mDescription:String = description
    private val isLast:Boolean = last
    private val lUrl:String = mUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_basic_text)

        findViewById<TextView>(R.id.tv_title).text = mTitle
        findViewById<TextView>(R.id.tv_description).text = mDescription

        findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener {
            // Matches the scheme anywhere in the string rather than only at its start; OK leaves
            // the dialog open and ignores text with neither scheme.
            if (!lUrl.isEmpty() && (lUrl.contains("http://") || lUrl.contains(
                    "https://"
                ))
            ) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(lUrl))
                mActivity.startActivity(intent)
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()

            if(isLast) {
                lastImage()
            }
        }

    }

    fun lastImage() {
        val instance = AppPreference.getInstance(mActivity)

        // Both flags default to false, so a missing value takes the reset branch.
        if(instance.getBoolean("remember_me", false) && instance.getBoolean("login_status", false)) {
            var intent: Intent?
            intent = Intent(mActivity, MainActivity::class.java)
            mActivity.startActivity(intent)
            mActivity.finish()
        } else {
            // Clears the stored login state and sets points to "0" before the tutorial opens.
            instance.putBoolean("login_status", false)
            instance.putString("customer_id", "")
            instance.putString("sid", "")
            instance.putString("user_name", "")
            instance.putString("point", "0")


            var intent: Intent?
            intent = Intent(mActivity, UserTutorialActivity::class.java)
            mActivity.startActivity(intent)
            // finishAffinity finishes this activity and those beneath it in the task that share
            // its affinity, so back cannot return to them.
            mActivity.finishAffinity()

        }
    }
}
