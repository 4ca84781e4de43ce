/*
 * Asks the user whether to add a profile picture: OK closes the dialog and then calls the
 * listener's onAddProfilePicture, while the later choice only closes it.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.listener.AddProfilePictureListener

class AddProfilePictureDialog(
        activity: Activity?,
        var mListener: AddProfilePictureListener
) : Dialog(activity!!) {

    /**
     * A null activity throws at construction, when the superclass call runs, before this field is
     * set.
     */
    var mActivity: Activity = activity!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_add_profile)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            mListener.onAddProfilePicture()
        }
        findViewById<TextView>(R.id.tv_later).setOnClickListener {
            dismiss()
        }
    }

}
