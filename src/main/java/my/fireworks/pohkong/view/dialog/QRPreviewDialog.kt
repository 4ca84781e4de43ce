/*
 * Shows a title-less dialog whose only content is an image that Glide loads as a bitmap from the
 * given string into the preview ImageView.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ImageView

import com.bumptech.glide.Glide

import my.fireworks.pohkong.R

class QRPreviewDialog(activity: Activity?, qr: String): Dialog(activity!!) {

    var mActivity: Activity = activity!!
    var preview: String = qr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_qr_fullscreen)

        // An empty string skips the Glide request, so the ImageView keeps whatever its layout
        // sets.
        if (preview.isNotEmpty()) {
            Glide.with(mActivity)
                .asBitmap()
                .load(preview)
                .into(findViewById<ImageView>(R.id.iv_preview_qr))
        }
    }
}
