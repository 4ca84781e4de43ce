/*
 * Collects a recipient name and a note in a dialog and hands them back to the hosting wallet
 * detail screen through an app-local broadcast. onCreate inflates the layout, installs
 * error-clearing watchers on both fields, then routes both buttons to onClick. Save hides the
 * keyboard, broadcasts a walletInfo intent carrying the typed values and closes the dialog. Cancel
 * hides the keyboard and closes it without broadcasting.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.wallet.detail.WalletDetailActivity
import my.fireworks.pohkong.util.AppUtil

class WalletShareDialog(private val activity: Activity) : Dialog(activity), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wallet_share)

        errorDismiss()

        findViewById<Button>(R.id.btn_save).setOnClickListener(this)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<Button>(R.id.btn_save) -> {
                AppUtil.hideKeyboard(activity)
                // The host must be a WalletDetailActivity, and any other activity makes this cast
                // throw ClassCastException.
                val walletActivity = activity as WalletDetailActivity
                val intentData = Intent("walletInfo")
                intentData.putExtra("title", "refresh")
                // Field text is read at tap time with no validation, so empty fields send empty
                // strings.
                intentData.putExtra("name", findViewById<EditText>(R.id.et_recipient).text.toString())
                intentData.putExtra("note", findViewById<EditText>(R.id.et_note).text.toString())
                // Setting the package limits delivery of the broadcast to receivers inside this
                // app.
                intentData.setPackage(activity.packageName)
                activity.sendBroadcast(intentData)
                dismiss()
            }
            findViewById<Button>(R.id.btn_cancel) -> {
                val intentData = Intent("walletInfo").putExtra("title", "")
                AppUtil.hideKeyboard(activity)
                dismiss()
            }
        }
    }

    /**
     * Each watcher clears its own field's error after every edit, so an error set elsewhere
     * disappears as soon as the user types.
     */
    private fun errorDismiss() {
        findViewById<EditText>(R.id.et_recipient).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<EditText>(R.id.et_recipient).error = null
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<EditText>(R.id.et_note).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<EditText>(R.id.et_note).error = null
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

    }
}
