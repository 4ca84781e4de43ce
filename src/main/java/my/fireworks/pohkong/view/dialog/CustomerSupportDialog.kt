/*
 * Lets the user choose between technical and general support. Either choice opens the matching
 * activity and finishes the host activity, and the close icon only dismisses the dialog.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.support.general.SupportActivity
import my.fireworks.pohkong.ui.support.technical.TechnicalActivity

class CustomerSupportDialog(activity: Activity?) : Dialog(activity!!) {

    var mActivity: Activity = activity!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window draws no background of its own behind the layout.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_customer_support)

        findViewById<TextView>(R.id.text_technical_issues).setOnClickListener {
            mActivity.startActivity(Intent(mActivity, TechnicalActivity::class.java))
            mActivity.finish()
        }

        findViewById<TextView>(R.id.text_general_queries).setOnClickListener {
            // Only the general path sets the static SupportActivity.notLoggedIn flag, to false,
            // before starting that activity; the technical path leaves the flag untouched.
            SupportActivity.notLoggedIn = false
            mActivity.startActivity(Intent(mActivity, SupportActivity::class.java))
            mActivity.finish()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
