/*
 * Runs a manual document-scan camera screen backed by OpenCV and ManualScanPresenter. prepare
 * checks that OpenCV loads, requests camera and storage permission, shows an instruction dialog,
 * sets up the camera through the presenter and wires the buttons. Capture taps go through the shut
 * control to presenter.shut, while a gallery pick returns in onActivityResult and is handed to
 * ManualCropActivity via a sticky event. The activity is also the presenter's ScanView.Proxy, and
 * onResume re-enables the controls that a shot disables.
 */
package my.fireworks.pohkong.ui.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Display
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_camera_view.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.eventbus.CropImageEventBus
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivity
import my.fireworks.pohkong.ui.scan.crop.ManualCropActivity
import my.fireworks.pohkong.ui.scan.view.PaperRectangle
import my.fireworks.pohkong.util.ImageSelect

import org.greenrobot.eventbus.EventBus
import org.opencv.android.OpenCVLoader
import org.opencv.core.Point

/**
 * Passed to ManualScanPresenter as its ScanView.Proxy, so the presenter reaches the display,
 * preview surface and paper overlay through the getters below.
 */
class CameraViewActivity : BaseActivity(), ScanView.Proxy {

    private var imageSelector: ImageSelect? = null
    /**
     * Request code for the single combined camera and storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private var REQUEST_CAMERA_PERMISSION: Int =0
    private var mPresenter: ManualScanPresenter? = null
    /**
     * Assigned only in scanReceiptDialog, which is why onDestroy checks isInitialized before
     * touching it.
     */
    lateinit var mDialog : androidx.appcompat.app.AlertDialog
    private var latestBackPressTime = 0L
    private var close = false
    lateinit var imageUri: Uri

    override fun initPresenter() {
        mPresenter = ManualScanPresenter(this, this)
    }

    override fun provideContentViewId(): Int{
        return R.layout.activity_camera_view
    }

    override fun prepare() {

        // If OpenCV fails to load, the user is sent to MainActivity and prepare returns before any
        // camera or listener setup.
        if (!OpenCVLoader.initDebug()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // Camera setup below still runs while the request is pending; onRequestPermissionsResult
        // repeats initCamera and updateCamera once both permissions are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager
                        .PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                        .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CAMERA_PERMISSION)
        }

        scanReceiptDialog()
        mPresenter?.initCamera()
        mPresenter?.updateCamera()

        // Gallery and Camera
        imageSelector = ImageSelect(this)

        // Disables itself and delegates to shut, so both controls share one capture path; onResume
        // re-enables it.
        btn_capture.setOnClickListener {
            btn_capture.isEnabled = false
            shut.callOnClick()
        }

         // Shows the loading text and blocks repeat taps until onResume restores clickability.
         shut.setOnClickListener {
            tv_loading.visibility = View.VISIBLE
            mPresenter?.shut()
            shut.isClickable = false
        }


        latestBackPressTime = System.currentTimeMillis()

        iv_close.setOnClickListener {
            close = true
            onBackPressed()
        }

        // Finishing here swaps this screen for ScanActivity instead of stacking them.
        fab_intel.setOnClickListener{
            val intent = Intent(this,ScanActivity::class.java)
            startActivity(intent)
            finish()
        }

        // The chosen image comes back in onActivityResult under CHOICE_AVATAR_FROM_GALLERY.
        fab_gallery.setOnClickListener {
            // Image Selector
            imageSelector!!.chooseFromGallery()
        }

         fab_camera.setOnClickListener {


        }

        iv_more_information.setOnClickListener{
            val intent = Intent(this,VideoActivity::class.java)
            intent.putExtra("title","")
            startActivity(intent)
        }



    }

    override fun onResume() {
        super.onResume()
        tv_loading.visibility = View.GONE
        btn_capture.isEnabled = true
        shut.isClickable = true
    }

    override fun onStart() {
        super.onStart()
        // Starts the presenter each time the activity becomes visible; stop is called only from
        // onDestroy.
        mPresenter?.start()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Dismisses a still-showing dialog before the activity is destroyed so it is not left
        // attached to a dead window.
        if (::mDialog.isInitialized && mDialog.isShowing) {
            mDialog.dismiss()
        }
        super.onDestroy()
        mPresenter?.stop()
    }

    override fun exit() {
        finish()
    }

    override fun getDisplay(): Display = windowManager.defaultDisplay
    /**
     * These casts throw if the layout views with these ids are not SurfaceView and PaperRectangle.
     */
    override fun getSurfaceView(): SurfaceView = findViewById<View>(R.id.surface) as SurfaceView
    override fun getPaperRect(): PaperRectangle = findViewById<View>(R.id.paper_rect) as PaperRectangle

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // If a permission is missing from the result arrays, indexOf gives -1, getOrNull returns
        // null and the check fails, so the camera is only re-initialised when both are granted.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.getOrNull(permissions.indexOf(Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED
                && grantResults.getOrNull(permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
            mPresenter?.initCamera()
            mPresenter?.updateCamera()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful gallery pick is handled; the double-bang calls throw if the result
        // carries no URI.
        if (resultCode == RESULT_OK) {
            if (requestCode == imageSelector!!.CHOICE_AVATAR_FROM_GALLERY) {
                imageUri = data!!.data!!

                // Posted sticky so ManualCropActivity can still receive the URI after it starts
                // and registers.
                EventBus.getDefault().postSticky(CropImageEventBus(imageUri))
                startActivity(Intent(this@CameraViewActivity, ManualCropActivity::class.java))
            }
        }
    }


    /**
     * Builds a non-cancelable dialog with a transparent background; only the Got it button
     * dismisses it, then opens VideoActivity with an empty title.
     */
    private fun scanReceiptDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_scan,null)

        var gotIt = view.findViewById<View>(R.id.btn_got_it) as TextView

        gotIt.setOnClickListener {
            mDialog.dismiss()
            val intent = Intent(this,VideoActivity::class.java)
            intent.putExtra("title","")
            startActivity(intent)
        }


        builder.setView(view)
        mDialog = builder.create()
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setCancelable(false)
        mDialog.show()
    }


    private var cornerPoint1 = Point()
    private var cornerPoint2 = Point()
    private var cornerPoint3 = Point()
    private var cornerPoint4 = Point()



}
