/*
 * Shows the settings screen inside the shared navigation-drawer layout, covering the toolbar, the
 * drawer header and the three notification toggles. After the views are built, afterViews asks the
 * presenter for the saved settings. The getSettings callback sets the toggles, stores the values
 * in appPreference and keeps the raw setting string in settingsValue. onPause sends settingsValue
 * and the current toggle states back through the presenter, so changes are saved whenever the
 * screen is paused. A right swipe from the left edge, the back icon and the system back button all
 * return to MainActivity.
 */
package my.fireworks.pohkong.ui.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import kotlin.math.abs

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.GetSettingsResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.notification.NotificationActivity
import my.fireworks.pohkong.ui.notification.old.OldNotifActivity
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.ChangePasswordDialog

/**
 * Passes the drawer item id to the base class and also acts as the presenter's view and as the
 * click and touch listener for this screen's views.
 */
class SettingsActivity : BaseNavActivityMVP<SettingsPresenter>(R.id.drawer_setting),
    SettingsView, View.OnClickListener, View.OnTouchListener {

    /**
     * Assigned in instantiatePresenter and used for isSet, for the password dialog and as the
     * receiver of the toggle values.
     */
    lateinit var settingsPresenter: SettingsPresenter
    /**
     * The toggle listeners copy the checked state into these fields, but onPause reads the
     * ToggleButtons directly.
     */
    private var tbGeneral: Boolean = false
    private var tbNearby: Boolean = false
    private var tbNotifications: Boolean = false
    lateinit var toolbarNav: Toolbar
    /**
     * Hold the touch coordinates from ACTION_DOWN until ACTION_UP so onTouch can measure the
     * swipe.
     */
    private var x1: Float = 0f
    private var x2: Float = 0f
    private var y1: Float = 0f
    private var y2: Float = 0f
    private var point = ""
    private var name = ""
    private var email = ""
    /**
     * Filled only in getSettings, so it stays "" if onPause runs before the settings response
     * arrives.
     */
    private var settingsValue = ""

    override fun onClickNews() {
        // Each drawer entry restarts MainActivity with an int extra from 1 to 4, and
        // finishAffinity closes this activity and the ones below it in the task.
        startActivity(Intent(this, MainActivity::class.java).putExtra("", 1))
        finishAffinity()
    }

    override fun onClickReward() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("", 2))
        finishAffinity()
    }

    override fun onClickWallet() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("", 3))
        finishAffinity()
    }

    override fun onClickProfile() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("", 4))
        finishAffinity()
    }

    override fun onClickDirectory() {
    }

    /**
     * Only the drawer frame comes from this layout; the settings content is inflated into its
     * content frame in init.
     */
    override fun getLayoutId(): Int = R.layout.drawer_layout

    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        val frameLayout = findViewById<FrameLayout>(R.id.content)
        // Passing frameLayout as the parent attaches the inflated settings view to it.
        layoutInflater.inflate(R.layout.activity_settings, frameLayout)

        toolbarNav = findViewById(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        val drawer: DrawerLayout = findViewById(R.id.drawerLayout)
        // Calls onBackButtonPressed, which is empty here, and then opens the drawer from the start
        // edge.
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
            onBackButtonPressed()
            drawer.openDrawer(GravityCompat.START)
        }

        toolbarNav.findViewById<ImageView>(R.id.iv_notification).setOnClickListener {
            // AppUtil.isInbox decides which of the two notification screens opens.
            if (AppUtil.isInbox())
                startActivity(Intent(this, NotificationActivity::class.java))
            else
                startActivity(Intent(this, OldNotifActivity::class.java))
        }

        // A null or empty preference becomes "", which is what makes the !! in setNavHeader hold.
        val navName = if (mPreference.getString("user_name").isNullOrEmpty()) ""
        else mPreference.getString("user_name")
        val navPoint = if (mPreference.getString("point").isNullOrEmpty()) ""
        else mPreference.getString("point")
        setNavHeader(navName!!, navPoint!!)

        // onClick picks its branch by comparing the clicked view with freshly looked-up views.
        findViewById<TextView>(R.id.tv_change_password).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.settings_main).setOnTouchListener(this)
        findViewById<ImageView>(R.id.iv_powered_by).setOnClickListener(this)

        // These listeners also fire when getSettings sets isChecked in code, so the fields follow
        // the server values as well.
        findViewById<ToggleButton>(R.id.tb_notifications)
            .setOnCheckedChangeListener { _, isChecked ->
                tbNotifications = isChecked
            }
        findViewById<ToggleButton>(R.id.tb_general)
            .setOnCheckedChangeListener { _, isChecked ->
                tbGeneral = isChecked
            }
        findViewById<ToggleButton>(R.id.tb_nearby)
            .setOnCheckedChangeListener { _, isChecked ->
                tbNearby = isChecked
            }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Name and email come from appPreference, while the drawer header above reads mPreference.
        name = if (appPreference.getString("user_name").isNullOrEmpty()) ""
        else appPreference.getString("user_name")!!

        email = if (appPreference.getString("user_email").isNullOrEmpty()) ""
        else appPreference.getString("user_email")!!

        AppUtil.braroTroAddAction(this,"PK015","Settings", "view_screen",
            name,email)
    }

    override fun afterViews() {
        super.afterViews()
        // The response comes back through getSettings, which fills the toggles and settingsValue.
        presenter.getSettings(this)
        findViewById<ToggleButton>(R.id.tb_notifications)
            .setOnCheckedChangeListener { _, isChecked ->
                tbNotifications = isChecked
            }
        findViewById<ToggleButton>(R.id.tb_general)
            .setOnCheckedChangeListener { _, isChecked ->
                tbGeneral = isChecked
            }
        findViewById<ToggleButton>(R.id.tb_nearby)
            .setOnCheckedChangeListener { _, isChecked ->
                tbNearby = isChecked
            }
    }

    override fun instantiatePresenter(): SettingsPresenter {
        settingsPresenter = SettingsPresenter(this)
        return settingsPresenter
    }

    override fun getSettings(settingsResponse: GetSettingsResponse) {
        // The !! throws if the response has no setting value.
        settingsValue = settingsResponse.setting!!
        findViewById<ToggleButton>(R.id.tb_notifications)
            .isChecked = settingsPresenter.isSet(settingsResponse.news)
        findViewById<ToggleButton>(R.id.tb_general)
            .isChecked = settingsPresenter.isSet(settingsResponse.general)
        findViewById<ToggleButton>(R.id.tb_nearby)
            .isChecked = settingsPresenter.isSet(settingsResponse.righthere)

        // Caches the raw strings under different keys: news as noti_app_push, general as
        // noti_general and righthere as noti_reward.
        appPreference.putString("noti_app_push",settingsResponse.news)
        appPreference.putString("noti_general",settingsResponse.general)
        appPreference.putString("noti_reward",settingsResponse.righthere)
    }

    override fun settingsUpdate(commonResponse: CommonResponse) {
    }

    override fun showError(error: String) {
    }

    // A horizontal swipe from the left edge to the right acts as back.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // For example, suppose a press at x=20 and a release at x=400 pass both AppUtil bounds. A
        // vertical drift of 50 is less than the 380 horizontal travel, so back fires, but a drift
        // of 400 would not fire it.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }
            MotionEvent.ACTION_UP -> {
                x2 = event.x
                y2 = event.y

                val valueY: Float = y2 - y1
                if (x1 < AppUtil.minBackStart && x2 > AppUtil.maxBackEnd && x1 < x2) {
                    if (abs(valueY) < abs(x2 - x1)) {
                        onBackPressed()
                    }

                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    /**
     * Called by the presenter after a password change and shows the server message; the !! throws
     * if the message is null.
     */
    override fun profileUpdatePassword(commonResponse: CommonResponse) {
        AppUtil.showAlertDialog(
            this,
            getString(R.string.app_name),
            commonResponse.message!!
        )
    }

    override fun onClick(view: View?) {
        when (view) {
            findViewById<TextView>(R.id.tv_change_password) -> {
                // The dialog gets the presenter so it can submit the new password itself, and the
                // transparent window background lets the dialog layout's own shape show.
                val changePasswordDialog = ChangePasswordDialog(this, settingsPresenter)
                if (changePasswordDialog.window != null) {
                    val mainLayout = changePasswordDialog.window!!
                    mainLayout.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                changePasswordDialog.show()
                changePasswordDialog.setCancelable(true)
            }
            findViewById<ImageView>(R.id.iv_back) -> {
                onBackPressed()
            }
            findViewById<ImageView>(R.id.iv_powered_by) -> {
                AppUtil.openWebsite(this)
            }
        }
    }

    override fun onClickRSVP() = Unit

    override fun onBackButtonPressed() {
    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * The super call finishes this activity, and a new MainActivity is then started in its place.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onClickHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Runs on every pause, including when leaving through back or the drawer. The arguments go in
     * the order notifications, nearby, general, and they are sent before super.onPause.
     */
    override fun onPause() {
        presenter.updateSettings(this,settingsValue,
            findViewById<ToggleButton>(R.id.tb_notifications).isChecked,
            findViewById<ToggleButton>(R.id.tb_nearby).isChecked,
            findViewById<ToggleButton>(R.id.tb_general).isChecked)
        super.onPause()
    }


}
