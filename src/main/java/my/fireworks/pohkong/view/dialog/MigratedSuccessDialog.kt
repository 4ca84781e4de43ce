/*
 * A success dialog whose OK button and back press both close it, open MainActivity and finish the
 * activities of the task beneath, so Back cannot return to the earlier screens.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window

import kotlinx.android.synthetic.main.dialog_migrated_success.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity

class MigratedSuccessDialog(activity: Activity): Dialog(activity) {

    var mActivity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_migrated_success)

        tv_title.text = mActivity.getString(R.string.migrated_success_dialog_title)

        btn_ok.setOnClickListener {
            dismiss()
            mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
            mActivity.finishAffinity()
        }
    }

    /**
     * Back runs the same steps as OK instead of only cancelling, so the user always continues to
     * MainActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
        mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
        mActivity.finishAffinity()
    }
}
