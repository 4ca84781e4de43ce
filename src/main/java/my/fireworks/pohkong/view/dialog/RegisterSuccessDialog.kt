/*
 * Shows a title-less signup-success message. Once the dialog's window is detached, it starts
 * MainActivity and finishes the activity that opened it.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity

class RegisterSuccessDialog(activity: Activity?) : Dialog(activity!!) {

    var mActivity: Activity = activity!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_register_success)

        findViewById<TextView>(R.id.txt_sub_title).text =
            mActivity.getString(R.string.signup_success_dialog_sub_title)
    }

    /**
     * Detaching is the only navigation trigger, so closing the dialog by any means, including
     * cancel, leads to MainActivity.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.dismiss()

        mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
        mActivity.finish()
    }
}
