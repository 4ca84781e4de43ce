/*
 * Hosts the camera document-scanning screen, with a ScanPresenter doing the camera work and this
 * activity, passed in as its proxy, supplying the display, the preview surface and the paper
 * rectangle overlay. prepare() runs the setup in order: it checks that OpenCV loaded, requests
 * permissions, shows a blocking intro dialog, starts the camera and wires the buttons. A capture
 * goes from the text button to the shutter image, which calls the presenter and shows a loading
 * label. onResume restores those controls. A gallery pick returns through onActivityResult, which
 * hands the image to ManualCropActivity through a sticky event.
 */
package my.fireworks.pohkong.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Display
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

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

class ScanActivity : BaseActivity(), ScanView.Proxy {

    private var mPresenter: ScanPresenter? = null
    private var close: Boolean = false
    private val EXIT_TIME = 2000
    private var latestBackPressTime: Long = 0
    private var p1 = Point()
    private var p2 = Point()
    private var p3 = Point()
    private var p4 = Point()

    override fun provideContentViewId(): Int {
        return R.layout.activity_scan
    }

    override fun initPresenter() {
        mPresenter = ScanPresenter(this, this, true)
    }

    override fun prepare() {
        // Without the OpenCV native library scanning cannot run, so the user goes back to the main
        // screen and none of the setup below happens.
        if (!OpenCVLoader.initDebug()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // If either permission is missing, both are requested, but setup still carries on; once
        // both are granted, onRequestPermissionsResult initializes the camera again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CAMERA_PERMISSION)
        }
        scanReceiptDialog()
        mPresenter?.initCamera()
        mPresenter?.updateCamera()

        imageSelector = ImageSelect(this)

        val captureBtn = findViewById<TextView>(R.id.btn_capture)
        // Disabling the text button and sending the tap through the shutter's click handler keeps
        // a single capture path; onResume turns the button back on.
        captureBtn.setOnClickListener {
            captureBtn.isEnabled = false
            findViewById<ImageView>(R.id.shut).callOnClick()
        }

        findViewById<ImageView>(R.id.shut).setOnClickListener {
            mPresenter?.shut()
            findViewById<TextView>(R.id.tv_loading).visibility = View.VISIBLE
            // The shutter stays unclickable while the capture is loading, so a second tap cannot
            // fire another shut().
            findViewById<ImageView>(R.id.shut).isClickable = false
        }

        latestBackPressTime = System.currentTimeMillis()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            close = true
            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_more_information).setOnClickListener {
            startActivity(Intent(this, VideoActivity::class.java))
        }

        findViewById<ImageView>(R.id.fab_intel).setOnClickListener {

        }

        findViewById<ImageView>(R.id.fab_gallery).setOnClickListener {
            // The picked image comes back in onActivityResult under imageSelector's gallery
            // request code.
            imageSelector!!.chooseFromGallery()
        }

        findViewById<ImageView>(R.id.fab_camera).setOnClickListener {
            startActivity(Intent(this, CameraViewActivity::class.java))
            // This screen finishes, so backing out of the camera view does not return here.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.btn_capture).isEnabled = true
        findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
        findViewById<ImageView>(R.id.shut).isClickable = true
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.start()
    }

    override fun onDestroy() {
        // mDialog is lateinit and is only set by scanReceiptDialog, which prepare() skips when
        // OpenCV fails, so the isInitialized check keeps an unset property from being read.
        if (::mDialog.isInitialized && mDialog.isShowing) {
            mDialog.dismiss()
        }
        super.onDestroy()
        mPresenter?.stop()
    }

    override fun exit() {
        finish()
    }

    override fun onBackPressed() {
        // Back always opens MainActivity and ends this screen.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results are empty when the permission request is cancelled
        if (requestCode == REQUEST_CAMERA_PERMISSION &&
            grantResults.getOrNull(permissions.indexOf(Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED &&
            grantResults.getOrNull(permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            == PackageManager.PERMISSION_GRANTED) {
            // This runs only when both entries are granted. For an absent permission, indexOf
            // gives -1 and getOrNull(-1) gives null, so a cancelled request with empty arrays
            // never matches.
            mPresenter?.initCamera()
            mPresenter?.updateCamera()
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getDisplay(): Display {
        return windowManager.defaultDisplay
    }

    /**
     * Looked up from the layout on each call, not cached.
     */
    override fun getSurfaceView(): SurfaceView {
        return findViewById(R.id.surface)
    }

    override fun getPaperRect(): PaperRectangle {
        return findViewById(R.id.paper_rect)
    }

    lateinit var mDialog: AlertDialog

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private var REQUEST_CAMERA_PERMISSION = 0

    private var imageSelector: ImageSelect? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only a successful gallery pick is handled. The result intent's URI is posted as
                // a sticky event so ManualCropActivity can still receive it after it starts and
                // registers.
                imageSelector!!.CHOICE_AVATAR_FROM_GALLERY -> {
                    EventBus.getDefault()
                        .postSticky(CropImageEventBus(data!!.data!!))
                    startActivity(Intent(this , ManualCropActivity::class.java))
                }
            }
        }
    }

    private fun scanReceiptDialog() {
        val dialog = AlertDialog.Builder(this)
        val viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_scan, null)
        val btnOk: TextView = viewDialog.findViewById(R.id.btn_got_it)
        btnOk.setOnClickListener {
            // The dialog closes and ScanChooseActivity opens on top, leaving this activity and its
            // camera underneath.
            mDialog.dismiss()
            startActivity(Intent(this, ScanChooseActivity::class.java))
        }
        dialog.setView(viewDialog)
        mDialog = dialog.create()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancel turned off, only the button above can close the dialog.
        mDialog.setCancelable(false)
        mDialog.show()
    }
}
