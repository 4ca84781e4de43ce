package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window

import kotlinx.android.synthetic.main.dialog_log_out.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.services.PohKongDBOpenHelper
import my.fireworks.pohkong.ui.auth.login.LoginActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class LogOutDialog(activity: Activity): Dialog(activity) {

    var mActivity = activity
    /**
     * Created in onCreate, so it exists only once the dialog has been shown.
     */
    lateinit var helper: PohKongDBOpenHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_log_out)

        helper = PohKongDBOpenHelper(mActivity)

        tv_btn_ok.setOnClickListener {

            // Local tables are cleared first, then the stored login, profile and message keys are
            // blanked.
            helper.deleteTable()

            val appPref = AppPreference.getInstance(mActivity)
            appPref!!.putBoolean("login_status", false)
            appPref.putBoolean("remember_me", false)
            // reset first time indicator upon logout
            appPref.putBoolean("firstTimeHome", false)
            appPref.putBoolean("firstTimeBoxDetails", false)
            appPref.putBoolean("firstTimeJewelBox", false)

            appPref.putString("user_email", "")
            appPref.putString("user_phone", "")
            appPref.putString("user_nric", "")
            appPref.putString("pw_str", "")

            appPref.putString("customer_id", "")
            appPref.putString("sid", "")
            appPref.putString("user_token", "")
            AppUtil.setApplicationToken("")
            appPref.putString("user_name", "")
            appPref.putString("user_firstname", "")
            appPref.putString("user_lastname", "")

            appPref.putString("displayed_message", "")

            dismiss()
            mActivity.startActivity(Intent(mActivity, LoginActivity::class.java))
            // Finishing the whole task keeps Back from returning to screens opened while signed
            // in.
            mActivity.finishAffinity()

        }

        tv_btn_cancel.setOnClickListener {
            dismiss()
        }
    }
}
