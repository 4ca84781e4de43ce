/*
 * Shows a title and description supplied by the caller, with a single OK button. OK closes the
 * dialog and then finishes the host activity along with the activities below it in the task that
 * share its affinity.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import my.fireworks.pohkong.R

class ExitApplicationDialog(
        var mActivity: Activity,
        private val mTitle: String,
        private val mDescription: String
) : Dialog(mActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_basic_text)

        findViewById<TextView>(R.id.tv_title).text = mTitle
        findViewById<TextView>(R.id.tv_description).text = mDescription

        findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener {
            dismiss()
            mActivity.finishAffinity()
        }
    }

}
