package my.fireworks.pohkong.ui.zoom

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jsibbold.zoomage.ZoomageView

import my.fireworks.pohkong.R

/**
 * A picture full screen, pinch to zoom. The Bitmap is handed over in a companion field, not in
 * the Intent, whose size is limited.
 */
class ZoomImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_image)

        findViewById<TextView>(R.id.tv_zoom_close).setOnClickListener { finish() }

        val image = bitmap
        if (image == null) {
            finish()
            return
        }
        // Full size and untransformed, so zooming in shows the picture's own detail.
        Glide.with(this)
            .load(image)
            .apply(RequestOptions().dontTransform().override(Target.SIZE_ORIGINAL))
            .into(findViewById<ZoomageView>(R.id.iv_zoom_image))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) bitmap = null
    }

    companion object {
        private var bitmap: Bitmap? = null

        fun startZoomImageActivity(activity: Activity, bitmap: Bitmap) {
            this.bitmap = bitmap
            activity.startActivity(Intent(activity, ZoomImageActivity::class.java))
        }
    }
}
