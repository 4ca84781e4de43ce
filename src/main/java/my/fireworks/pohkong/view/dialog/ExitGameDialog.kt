/*
 * Confirms leaving the game: OK finishes the host activity and removes its task from the recent
 * tasks list, while cancel only closes the dialog.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import my.fireworks.pohkong.R

class ExitGameDialog(activity: Activity?) : Dialog(activity!!) {

    /**
     * A null activity throws at construction.
     */
    var mActivity: Activity = activity!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_exit_game)

        findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener {
            mActivity.finishAndRemoveTask()
        }

        findViewById<TextView>(R.id.tv_btn_cancel).setOnClickListener {
            dismiss()
        }

    }
}
