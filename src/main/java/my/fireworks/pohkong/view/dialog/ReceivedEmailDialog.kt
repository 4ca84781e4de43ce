/*
 * Shows a title-less yes/no dialog. Yes just closes it, while no closes it and opens a cancelable
 * ForgotPasswordDialog titled "New Password", passing along the same activity and presenter.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button

import my.fireworks.pohkong.R

class ReceivedEmailDialog(activity: Activity, presenter: Any?) : Dialog(activity) {
    var mActivity: Activity = activity
    var mPresenter: Any? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_received_email)

        findViewById<Button>(R.id.btn_yes).setOnClickListener {
            this.dismiss()
        }

        findViewById<Button>(R.id.btn_no).setOnClickListener {
            this.dismiss()
            // The presenter is not used in this dialog; it is only passed through to the next one.
            val dialog = ForgotPasswordDialog(mActivity, mPresenter, "New Password")
            dialog.show()
            dialog.setCancelable(true)
        }
    }
}
