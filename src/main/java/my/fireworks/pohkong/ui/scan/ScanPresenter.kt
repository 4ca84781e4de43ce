// android.hardware.Camera, deprecated, is the camera API this screen uses
@file:Suppress("DEPRECATION")

package my.fireworks.pohkong.ui.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.scan.check.ScanCheckActivity
import my.fireworks.pohkong.ui.scan.processor.Corners
import my.fireworks.pohkong.ui.scan.processor.cropPicture
import my.fireworks.pohkong.ui.scan.processor.pictureCorners
import my.fireworks.pohkong.ui.scan.processor.processPicture
import org.greenrobot.eventbus.EventBus
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import timber.log.Timber

/**
 * Runs the back camera's preview on the screen's SurfaceView and takes the receipt's picture.
 * With detect on, each preview frame is searched for the receipt, PaperRectangle outlines it, and
 * the picture taken is cut to the receipt found in it. The upright picture and its corners go to
 * SourceManager, the picture shown goes to ScanCheckActivity as a sticky ScanImageEventBus.
 *
 * Without a camera (none on the device, or not allowed yet) there is no preview and a shot closes
 * the screen; the gallery buttons still work.
 */
open class ScanPresenter(private val context: Context, private val iView: ScanView.Proxy, private val detect: Boolean) :
        SurfaceHolder.Callback, Camera.PreviewCallback {

    private var mCamera: Camera? = null
    private var previewSize: Camera.Size? = null
    // Clockwise turn that makes the camera's pictures upright on this display
    private var rotation = 0
    private var surfaceReady = false
    // A frame is being searched, or a picture is being taken: further frames are skipped
    @Volatile private var busy = false
    private var shooting = false
    private val disposables = CompositeDisposable()
    private val holder: SurfaceHolder = iView.getSurfaceView().holder

    init {
        holder.addCallback(this)
    }

    /** Opens the back camera if it is not open yet and may be used. */
    fun initCamera() {
        if (mCamera != null) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        try {
            val info = Camera.CameraInfo()
            for (id in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(id, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCamera = Camera.open(id)
                    rotation = (info.orientation - displayDegrees() + 360) % 360
                    break
                }
            }
        } catch (e: RuntimeException) {
            // In use or refused: the screen stays without a preview
            Timber.w(e, "The camera did not open")
            mCamera = null
        }
    }

    /** Sets the camera up and starts its preview once the surface is there. */
    fun updateCamera() {
        val camera = mCamera ?: return
        try {
            camera.stopPreview()
            val parameters = camera.parameters
            val preview = largest(parameters.supportedPreviewSizes, 1920)
            if (preview != null) parameters.setPreviewSize(preview.width, preview.height)
            val picture = largest(parameters.supportedPictureSizes, 2560)
            if (picture != null) parameters.setPictureSize(picture.width, picture.height)
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            camera.parameters = parameters
            previewSize = camera.parameters.previewSize
            camera.setDisplayOrientation(rotation)
            if (surfaceReady) {
                camera.setPreviewDisplay(holder)
                camera.setPreviewCallback(if (detect) this else null)
                camera.startPreview()
            }
        } catch (e: Exception) {
            Timber.w(e, "The camera preview did not start")
        }
    }

    /** Takes the picture. */
    fun shut() {
        val camera = mCamera
        if (camera == null) {
            // Nothing to take a picture with
            iView.exit()
            return
        }
        if (shooting) return
        shooting = true
        try {
            camera.setPreviewCallback(null)
            camera.takePicture(null, null, Camera.PictureCallback { data, _ -> onPictureTaken(data) })
        } catch (e: RuntimeException) {
            Timber.w(e, "The camera took no picture")
            shooting = false
            iView.exit()
        }
    }

    /** The screen is shown (again): frames are searched again. */
    fun start() {
        shooting = false
        busy = false
        updateCamera()
    }

    /** The screen is gone: the camera is let go and pending work dropped. */
    fun stop() {
        disposables.clear()
        holder.removeCallback(this)
        releaseCamera()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        initCamera()
        updateCamera()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        releaseCamera()
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = previewSize
        if (busy || shooting || data == null || size == null) return
        busy = true
        val turn = rotation
        disposables.add(Maybe.fromCallable<Corners> {
            // NV21 starts with the whole frame in grey, one byte a pixel
            val frame = Mat(size.height + size.height / 2, size.width, CvType.CV_8UC1)
            frame.put(0, 0, data)
            val grey = frame.submat(0, size.height, 0, size.width)
            val upright = rotate(grey, turn)
            val corners = processPicture(upright)
            upright.release()
            grey.release()
            frame.release()
            corners
        }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { busy = false }
                .subscribe({ if (!shooting) iView.getPaperRect().onCornersDetected(it) },
                        { Timber.w(it) },
                        { iView.getPaperRect().onCornersNotDetected() }))
    }

    private fun onPictureTaken(data: ByteArray?) {
        val turn = rotation
        disposables.add(Single.fromCallable {
            val taken = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    ?: throw IllegalStateException("The camera gave no picture")
            val mat = Mat()
            Utils.bitmapToMat(taken, mat)
            val picture = rotate(mat, turn)
            mat.release()
            val corners = if (detect) processPicture(picture) else null
            SourceManager.pic = picture
            SourceManager.corners = corners ?: pictureCorners(picture.size())
            val shown = if (corners != null) cropPicture(picture, corners.corners) else picture
            val bitmap = Bitmap.createBitmap(shown.width(), shown.height(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(shown, bitmap)
            if (shown !== picture) shown.release()
            bitmap
        }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    // Sticky, so ScanCheckActivity gets the picture when it registers
                    EventBus.getDefault().postSticky(ScanImageEventBus(bitmap))
                    context.startActivity(Intent(context, ScanCheckActivity::class.java))
                }, {
                    Timber.w(it, "The picture could not be read")
                    iView.exit()
                }))
    }

    private fun releaseCamera() {
        val camera = mCamera ?: return
        mCamera = null
        try {
            camera.setPreviewCallback(null)
            camera.stopPreview()
            camera.release()
        } catch (e: RuntimeException) {
            Timber.w(e)
        }
    }

    private fun displayDegrees(): Int = when (iView.getDisplay().rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }

    /** The largest size whose longer side is at most maxSide, else the smallest one. */
    private fun largest(sizes: List<Camera.Size>?, maxSide: Int): Camera.Size? {
        if (sizes.isNullOrEmpty()) return null
        return sizes.filter { maxOf(it.width, it.height) <= maxSide }.maxByOrNull { it.width * it.height }
                ?: sizes.minByOrNull { it.width * it.height }
    }

    /** Turns a picture clockwise by 0, 90, 180 or 270 degrees; the result is a new Mat. */
    private fun rotate(picture: Mat, degrees: Int): Mat {
        val result = Mat()
        when (degrees) {
            90 -> Core.rotate(picture, result, Core.ROTATE_90_CLOCKWISE)
            180 -> Core.rotate(picture, result, Core.ROTATE_180)
            270 -> Core.rotate(picture, result, Core.ROTATE_90_COUNTERCLOCKWISE)
            else -> picture.copyTo(result)
        }
        return result
    }
}
