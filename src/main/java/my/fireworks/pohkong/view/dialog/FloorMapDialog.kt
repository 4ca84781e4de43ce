/*
 * Shows a floor map image, loaded by Glide into a zoomable view, with a close icon and a reset
 * button that puts the view back to its starting zoom and position.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jsibbold.zoomage.ZoomageView

import my.fireworks.pohkong.R

class FloorMapDialog(
        private val mActivity: Activity,
        private val mImageUrl: String
) : Dialog(mActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_floor_map)

        // An empty URL skips loading and leaves the image view as the layout sets it. The
        // placeholder shows while loading and again if the load fails.
        if (mImageUrl.isNotEmpty()) {
            Glide.with(mActivity)
                    .load(mImageUrl)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.pk_placeholder)
                            .error(R.drawable.pk_placeholder)
                    ).into(findViewById<ZoomageView>(R.id.iv_main_image))
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { this.dismiss() }
        findViewById<TextView>(R.id.tv_floor_reset).setOnClickListener {
            // Any exception from the lookup or the reset is printed and ignored, so the dialog
            // stays open.
            try {
                val imageView = findViewById<ZoomageView>(R.id.iv_main_image)
                imageView.reset(true)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

}
