package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window

import kotlinx.android.synthetic.main.dialog_log_out.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.util.AppUtil

class LogOutDialog(activity: Activity): Dialog(activity) {

    var mActivity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_log_out)

        tv_btn_ok.setOnClickListener {

            // Clears the local tables, the stored login, profile and message keys and the session
            // token, then opens the login screen.
            dismiss()
            AppUtil.logoutUser(mActivity)

        }

        tv_btn_cancel.setOnClickListener {
            dismiss()
        }
    }
}
