package my.fireworks.pohkong.ui.scan.crop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.scan.SourceManager
import my.fireworks.pohkong.ui.scan.check.ScanCheckActivity
import my.fireworks.pohkong.ui.scan.processor.Corners
import my.fireworks.pohkong.ui.scan.processor.cropPicture
import my.fireworks.pohkong.ui.scan.processor.enhancePicture
import my.fireworks.pohkong.ui.scan.processor.processPicture
import my.fireworks.pohkong.util.AppUtil
import org.greenrobot.eventbus.EventBus
import org.opencv.android.Utils
import org.opencv.core.Mat
import timber.log.Timber

/**
 * The picture to crop is the bitmap handed in, with the corners the edge detection finds in it,
 * else SourceManager's picture with its corners; both are read once, at construction.
 */
class CropPresenter(private val activity: Activity, private var iCropView: CropView.Proxy, mBitmap: Bitmap?) {
    private var picture: Mat? = if (mBitmap == null) SourceManager.pic else Mat().also { Utils.bitmapToMat(mBitmap, it) }
    private var corners: Corners? = if (mBitmap == null) SourceManager.corners else picture?.let { processPicture(it) }
    private var croppedPicture: Mat? = null
    private var enhancedPicture: Bitmap? = null
    private var croppedBitmap: Bitmap? = null
    
    init {
        Timber.v(picture?.size().toString())
        Timber.v(picture?.width().toString())
        Timber.v(picture?.height().toString())
        
        // The corner overlay is sized to the picture so its corners line up with the shown image.
        iCropView.getPaperRect().onCorners2Crop(corners, picture?.size());
        
        // Without a picture there is nothing to show.
        if (picture != null) {
            Timber.v(" Trace  bitmap null")
            Timber.v(" Trace ${picture?.size()}")
            // Falls back to 1080 by 1920 when no picture is held.
            val bitmap = Bitmap.createBitmap(picture?.width() ?: 1080, picture?.height() ?: 1920, Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(picture, bitmap, true)
            // Each new picture adds a copy to the shared image store and replaces the Uri kept in
            // AppUtil; the same picture, delivered again on a later onStart, is not added again.
            val source: Any? = mBitmap ?: SourceManager.pic
            if (savedFrom?.get() !== source) {
                saveBitmapToFile(activity, bitmap)
                savedFrom = WeakReference(source)
            }
            iCropView.getPaper().setImageBitmap(bitmap)
        }
    }
    
    @SuppressLint("CheckResult")
    fun crop() {
        // Nothing to crop until SourceManager supplied a picture.
        if (picture == null) return
        
        // Cropping runs off the main thread. Only onNext is emitted, never onComplete.
        Observable.create<Mat> { e ->
            e?.onNext(cropPicture(picture!!, iCropView.getPaperRect().corners2Crop))
        }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { croppedPic ->
                    croppedPicture = croppedPic
                    // Sized from the cropped Mat so matToBitmap gets matching dimensions.
                    croppedBitmap = Bitmap.createBitmap(croppedPic.width(), croppedPic.height(), Bitmap.Config.ARGB_8888)
                    Utils.matToBitmap(croppedPic, croppedBitmap)
                    // Sticky, so ScanCheckActivity still receives it after it starts and
                    // registers.
                    EventBus.getDefault().postSticky(ScanImageEventBus(croppedBitmap!!))
                    ContextCompat.startActivity(activity, Intent(activity, ScanCheckActivity::class.java), null)
                    activity.finish()
                    iCropView.getPaper().visibility = View.GONE
                    iCropView.getPaperRect().visibility = View.GONE
                }
    }
    
    @SuppressLint("CheckResult")
    fun enhance() {
        // Only works after crop() has produced croppedBitmap.
        if (croppedBitmap == null) return
        
        Observable.create<Bitmap> {
            it?.onNext(enhancePicture(croppedBitmap))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    enhancedPicture = result
                    iCropView.getCroppedPaper().setImageBitmap(result)
                }
    }
    
    
    private fun saveBitmapToFile(
            context: Context,
            bm: Bitmap
    ) {
        val bytes = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Stored under the title "temp"; the returned string is parsed into the Uri AppUtil keeps.
        // It is null when the image could not be stored, and AppUtil keeps its Uri then.
        val path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, "temp", null)
        path?.let { AppUtil.setImageUri(Uri.parse(it)) }
    }
    
    private companion object {
        private var savedFrom: WeakReference<Any?>? = null
    }
}
