/*
 * Shows the scanned picture, lets the user adjust the detected corners and confirm or go back. The
 * picture arrives as a sticky ScanImageEventBus event, which is delivered when the activity
 * registers in onStart. Each delivery builds a new CropPresenter from it, and the buttons pass the
 * crop on to that presenter.
 */
package my.fireworks.pohkong.ui.scan.crop

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.base.BaseActivity
import my.fireworks.pohkong.ui.scan.view.PaperRectangle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CropActivity : BaseActivity(), CropView.Proxy {

  override fun provideContentViewId(): Int {
    return R.layout.activity_crop
  }

  override fun prepare() {
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    findViewById<TextView>(R.id.tv_good_to_go).setOnClickListener {
      // The presenter exists only after the first event, so a tap before then does nothing.
      mPresenter?.crop()
    }
    findViewById<TextView>(R.id.tv_take_again).setOnClickListener {
      finish()
    }
  }

  private var mPresenter: CropPresenter? = null
  private var mBitmap: Bitmap? = null

  override fun getPaper(): ImageView {
    return findViewById(R.id.paper)
  }

  override fun getPaperRect(): PaperRectangle {
    return findViewById(R.id.paper_rect)
  }

  override fun getCroppedPaper(): ImageView {
    return findViewById(R.id.picture_cropped)
  }

  /**
   * Left empty because the presenter is built in onEvent, once the bitmap is known.
   */
  override fun initPresenter() {
  }

  override fun onStart() {
    super.onStart()
    // Registering replays the sticky event, so onEvent runs again on every onStart.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }

  /**
   * A null bitmap still builds a presenter, which then uses the picture and corners held by
   * SourceManager.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEvent(scanImageEventBus: ScanImageEventBus) {
    val bitmap = scanImageEventBus.bitmap
    if (bitmap != null) {
      mBitmap = bitmap
      mPresenter = CropPresenter(this, this, bitmap)
    } else {
      mPresenter = CropPresenter(this, this, null)
    }
  }
}
