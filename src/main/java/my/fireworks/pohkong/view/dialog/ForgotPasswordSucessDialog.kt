package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button

import my.fireworks.pohkong.R

/**
 * Tells the member that the password-reset request was sent. OK only closes it.
 */
class ForgotPasswordSucessDialog(activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_forgot_password_success)

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }
    }
}
