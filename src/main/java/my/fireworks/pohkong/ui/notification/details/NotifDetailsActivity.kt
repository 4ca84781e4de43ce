/*
 * Shows one notification's image, title and description, taken from the launching Intent's string
 * extras "image", "title" and "description", and closes itself when the back icon is tapped.
 */
package my.fireworks.pohkong.ui.notification.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.base.BaseActivityMVP

class NotifDetailsActivity : BaseActivityMVP<NotifDetailsPresenter>(), NotifDetailsVIew,
    View.OnClickListener {

    override fun instantiatePresenter(): NotifDetailsPresenter {
        return NotifDetailsPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_details
    }

    override fun afterViews() {
        findViewById<ImageView>(R.id.iv_notif_detail_back).setOnClickListener(this)

        // With no extras at all, every view keeps its layout defaults, and the image view stays
        // visible.
        if (intent.extras != null) {
            // A missing or empty "image" extra hides the image view instead of leaving a blank
            // slot. GlobalInboxFragment sends only title and description, so screens it opens
            // always hide the image.
            if (!intent.getStringExtra("image").isNullOrEmpty()) {
                Glide.with(this).asBitmap().load(intent.getStringExtra("image"))
                    .into(findViewById<ImageView>(R.id.iv_notif_detail))
            } else {
                findViewById<ImageView>(R.id.iv_notif_detail).visibility = View.GONE
            }

            // An empty title or description leaves the layout's own text in place.
            if (!intent.getStringExtra("title").isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_notif_detail_title).text = intent.getStringExtra("title")
            }
            if (!intent.getStringExtra("description").isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_notif_detail_description).text = intent.getStringExtra("description")
            }
        }
    }

    override fun onClick(v: View) {
        // Only the back icon registers this listener, so matching that one view is enough.
        if (v == findViewById<ImageView>(R.id.iv_notif_detail_back)) {
            finish()
        }
    }

}
