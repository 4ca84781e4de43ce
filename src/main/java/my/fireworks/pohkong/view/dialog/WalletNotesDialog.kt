/*
 * Displays a recipient name and a note in a title-less dialog whose only action, the OK button,
 * closes it. Both texts come from the constructor and are set once in onCreate.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import my.fireworks.pohkong.R

class WalletNotesDialog(
    private val activity: Activity, private val recipientName: String, private val notes: String
) : Dialog(activity), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wallet_notes)

        findViewById<TextView>(R.id.tv_recipient_name).text = recipientName
        findViewById<TextView>(R.id.tv_notes).text = notes

        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
    }

    /**
     * The clicked view is matched by identity against the OK button looked up by id, and any other
     * view is ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<Button>(R.id.btn_ok) -> {
                dismiss()
            }
        }
    }
}
