package my.fireworks.pohkong.ui

import android.content.Context
import android.content.Intent

import my.fireworks.pohkong.ui.CommonWebviewActivity.Companion.EXTRA_TITLE
import my.fireworks.pohkong.ui.CommonWebviewActivity.Companion.EXTRA_URL
import my.fireworks.pohkong.view.dialog.ExitGameDialog

/**
 * The Spin & Win game page, in the in-app browser. It runs in a task of its own, so ExitGameDialog's
 * OK (finishAndRemoveTask) closes the game alone and the app's task comes back.
 */
class GameWebviewActivity : CommonWebviewActivity() {

    /** Back, from the bar or the device, asks before the game is left. */
    override fun onBackPressed() {
        ExitGameDialog(this).show()
    }

    companion object {
        fun startCommonWebviewActivity(context: Context, title: String, url: String) {
            val intent = Intent(context, GameWebviewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            context.startActivity(intent)
        }
    }
}
