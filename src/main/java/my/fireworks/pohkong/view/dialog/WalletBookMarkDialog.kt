package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button

import my.fireworks.pohkong.R

/**
 * Shown after an item is shared, to say that it stays in the member's wallet. The callers make it
 * non-cancelable, so OK is the way out.
 */
class WalletBookMarkDialog(activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wallet_bookmark)

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }
    }
}
