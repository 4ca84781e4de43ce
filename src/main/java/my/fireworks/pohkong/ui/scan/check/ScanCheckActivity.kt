/*
 * Shows a captured receipt image so the user can accept it, retake it or crop it by hand. The
 * image arrives as a sticky ScanImageEventBus event, which EventBus hands to onEvent once onStart
 * registers the activity. onEvent keeps the image in mBitmap and displays it. The button handlers
 * then read mBitmap, and the manual crop path reposts it as a sticky event for CropActivity. All
 * drawer items leave for MainActivity.
 */
package my.fireworks.pohkong.ui.scan.check

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import my.fireworks.pohkong.R
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.scan.crop.CropActivity
import my.fireworks.pohkong.ui.scan.detail.ScanDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.View

class ScanCheckActivity : BaseNavActivityMVP<ScanCheckPresenter>(-1), ScanCheckView, View.OnClickListener {


    /**
     * Null until the sticky image event has been delivered; the manual crop button relies on it
     * being set.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Assigned in instantiatePresenter; reading it earlier throws.
     */
    lateinit var scanCheckPresenter: ScanCheckPresenter
    lateinit var toolbarNav: Toolbar
    private var point = ""

    @SuppressLint("InflateParams")
    override fun init() {

        // The drawer_layout returned by getLayoutId provides the content frame, and this screen's
        // own layout is inflated into it as a child.
        val contentFrameLayout = findViewById<View>(R.id.content) as FrameLayout
        layoutInflater.inflate(R.layout.activity_scan_check, contentFrameLayout)

        toolbarNav = findViewById(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)

        // The burger button runs onBackButtonPressed, which does nothing here, then slides the
        // drawer in from the start edge.
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
            onBackButtonPressed()
            drawerLayout.openDrawer(GravityCompat.START)
        }
        // The !! throws if no user_name is stored.
        val mName = mPreference.getString("user_name")!!
        // The header point comes from this local value, read fresh from preferences, not from the
        // point field.
        val userName = if (mName.isNotEmpty()) mPreference.getString("user_name")!! else ""
        val point = if (mPreference.getString("point")!!.isNotEmpty()) mPreference.getString("point")!! else ""
        setNavHeader(userName, point)

        findViewById<TextView>(R.id.btn_good).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_take_again).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_manual_crop).setOnClickListener(this)

    }

    override fun onBackButtonPressed() {

    }

    override fun showError(error: String) {

    }

    override fun hideLoading() {
    }

    override fun showLoading() {

    }

    override fun instantiatePresenter(): ScanCheckPresenter {
        scanCheckPresenter = ScanCheckPresenter(this)
        return scanCheckPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.drawer_layout
    }

    override fun onClickHome() {
        // Home uses a plain finish, so only this activity is closed.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Each drawer item opens MainActivity with an int extra, then finishAffinity closes this
     * activity and those below it in the task with the same affinity. Directory and Reward pass
     * the same value, as do RSVP and Profile.
     */
    override fun onClickNews() {
        val intentMain = Intent(this, MainActivity::class.java).putExtra("", 1)
        startActivity(intentMain)
        finishAffinity()
    }

    override fun onClickDirectory() {
        val intentMain = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(intentMain)
        finishAffinity()
    }

    override fun onClickReward() {
        val intentMain = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(intentMain)
        finishAffinity()
    }

    override fun onClickWallet() {
        val intentMain = Intent(this, MainActivity::class.java).putExtra("", 3)
        startActivity(intentMain)
        finishAffinity()
    }

    override fun onClickRSVP() {
        val intentMain = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(intentMain)
        finishAffinity()
    }

    override fun onClickProfile() {
        val intentMain = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(intentMain)
        finishAffinity()
    }

    override fun onClick(v: View?) {
        when (v) {
            // Matching works because findViewById returns the same instances that were given this
            // listener in init.
            findViewById<TextView>(R.id.btn_good) -> {
                startActivity(Intent(this, ScanDetailActivity::class.java))
            }
            findViewById<TextView>(R.id.btn_take_again) -> {
                onBackPressed()
                finish()
            }
            findViewById<TextView>(R.id.btn_manual_crop) -> {
                // Needs a bitmap from onEvent; if none has arrived, !! throws before CropActivity
                // starts. Posting sticky lets CropActivity receive the image whenever it
                // registers.
                EventBus.getDefault().postSticky(ScanImageEventBus(mBitmap!!))
                startActivity(Intent(this, CropActivity::class.java))
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any pending sticky ScanImageEventBus at once; it must stay paired
        // with the unregister in onStop, since registering twice throws.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so it can set the ImageView directly; a sticky event still held by
     * EventBus is delivered again on every onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(scanImageEventBus: ScanImageEventBus) {
        mBitmap = scanImageEventBus.bitmap
        findViewById<ImageView>(R.id.iv_receipt).setImageBitmap(mBitmap)
    }

}
