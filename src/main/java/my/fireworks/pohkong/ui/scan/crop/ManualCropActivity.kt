/*
 * Lets the user crop a stored image by hand with a free-form frame. The image Uri comes from a
 * sticky CropImageEventBus event, which loads it into the crop view. Confirming crops that Uri,
 * posts the result as a sticky ScanImageEventBus for ScanCheckActivity, opens that screen and
 * closes this one.
 */
package my.fireworks.pohkong.ui.scan.crop

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import my.fireworks.pohkong.R
import my.fireworks.pohkong.eventbus.CropImageEventBus
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.base.BaseActivity
import my.fireworks.pohkong.ui.scan.check.ScanCheckActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManualCropActivity : BaseActivity() {

  override fun provideContentViewId(): Int {
    return R.layout.activity_mn_crop
  }

  override fun prepare() {
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    findViewById<TextView>(R.id.tv_good_to_go).setOnClickListener {
      // Uses the Uri from the last event; a tap before any event passes null.
      findViewById<CropImageView>(R.id.iv_crop).crop(imageUri).execute(mCropCallback);
    }
    findViewById<TextView>(R.id.tv_take_again).setOnClickListener {
      finish()
    }
  }

  override fun initPresenter() {

  }

  override fun onStart() {
    super.onStart()
    // Registering delivers the sticky event, so the image is loaded again on each onStart.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }


  private val mLoadCallback = object : LoadCallback {
    override fun onError(e: Throwable) {

    }

    override fun onSuccess() {

    }
  }


  private val mCropCallback = object : CropCallback {
    // The result is posted sticky so ScanCheckActivity receives it when it registers, even though
    // it starts later.
    override fun onSuccess(cropped: Bitmap) {
      cropped.let {
        EventBus.getDefault().postSticky(ScanImageEventBus(it))
        startActivity(Intent(applicationContext, ScanCheckActivity::class.java))
        finish()
      }
    }

    override fun onError(e: Throwable) {
      // A crop error shows its message briefly and leaves this screen open, so the user can try
      // again.
      Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show()
    }

  }

  private var imageUri: Uri? = null

  /**
   * Keeps the Uri for the later crop, loads it, and starts with a free-shaped frame at 0.6 of the
   * image.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEvent(imageEventBus: CropImageEventBus) {
    imageUri = imageEventBus.imageUri
    findViewById<CropImageView>(R.id.iv_crop).load(imageUri).execute(mLoadCallback);
    findViewById<CropImageView>(R.id.iv_crop).setInitialFrameScale(0.6f)
    findViewById<CropImageView>(R.id.iv_crop).setCropMode(CropImageView.CropMode.FREE)
  }
}
