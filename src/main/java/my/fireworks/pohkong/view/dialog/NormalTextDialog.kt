/*
 * Shows a title and message passed in when the dialog is built, using the dialog_normal_text
 * layout, with an OK button that only dismisses it.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView

import my.fireworks.pohkong.R

/**
 * A title, a message and an OK button that closes the dialog; nothing else happens.
 */
class NormalTextDialog(activity: Activity, title: String, message: String) : Dialog(activity) {
    /**
     * Title and message are kept here until onCreate, because their TextViews exist only after
     * setContentView.
     */
    private val mTitle: String = title
    private val mMessage: String = message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_normal_text)

        findViewById<TextView>(R.id.tv_title).text = mTitle
        findViewById<TextView>(R.id.tv_description).text = mMessage

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }
    }
}
