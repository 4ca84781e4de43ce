/*
 * Base activity that connects a bottom navigation bar and a side drawer to abstract click hooks,
 * which subclasses implement to show each section. In afterViews, the preferences are loaded, then
 * the subclass's init() runs, then the listeners are attached, so the subclass layout must contain
 * the drawerLayout, navigationView and navigation views. Bottom taps and drawer entries lead to
 * the same hooks. Each path resets every bottom icon with setBottomNavTint and then sets the
 * chosen one to its gold drawable. Permission results open the camera screen only after the camera
 * and storage permissions are both granted; a third request code leads to a points check before
 * the parking scan.
 */
package my.fireworks.pohkong.ui.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.view.MenuItem
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.location.LocationActivity
import my.fireworks.pohkong.ui.membercenter.MemberCenterActivity
import my.fireworks.pohkong.ui.parking.ScanParkingActivity
import my.fireworks.pohkong.ui.scan.CameraViewActivity
import my.fireworks.pohkong.ui.settings.SettingsActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.ChangeLanguageDialog
import my.fireworks.pohkong.view.dialog.CustomerSupportDialog
import my.fireworks.pohkong.view.dialog.LogOutDialog
import my.fireworks.pohkong.view.dialog.NormalTextDialog
import timber.log.Timber

/**
 * T is the presenter type passed to BaseActivityMVP. The activity registers itself as the bottom
 * bar's item listener in initNavigationView.
 */
abstract class BaseNavActivityMVP<T : BasePresenter<*>>(position: Int) : BaseActivityMVP<T>(),
    BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * These request codes tell onRequestPermissionsResult which request a result belongs to, so
     * they must stay distinct from each other.
     */
    private val PERMISSION_REQUEST_CODE = 200
    private val PERMISSION_STORAGE_REQUEST_CODE = 201
    private val PERMISSION_CAMERA_CODE = 290
    private var pos = position
    /**
     * This is assigned in afterViews, so calling setNavHeader before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPreference: AppPreference

    /**
     * Called from afterViews after appPreference is set and before any navigation listener is
     * attached.
     */
    protected abstract fun init()
    protected abstract fun onClickHome()
    protected abstract fun onClickReward()
    protected abstract fun onClickDirectory()
    protected abstract fun onClickProfile()
    protected abstract fun onClickWallet()
    protected abstract fun onClickNews()
    protected abstract fun onClickRSVP()
    /**
     * Runs when the toolbar home button is pressed, just before the drawer opens.
     */
    protected abstract fun onBackButtonPressed()


    /**
     * The order matters: init() may use appPreference, and the listeners are attached only after
     * the subclass has set up its views.
     */
    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)
        init()
        initNavigationView()
    }


    /**
     * Puts every bottom item back to its plain icon so that callers can then make exactly one item
     * gold.
     */
    fun setBottomNavTint(bottomnav: BottomNavigationView) {

        bottomnav.menu.findItem(R.id.action_home).setIcon(R.drawable.ic_home)
        bottomnav.menu.findItem(R.id.action_whatsnew).setIcon(R.drawable.ic_whatsnew)
        bottomnav.menu.findItem(R.id.action_rewards).setIcon(R.drawable.ic_rewards)
        bottomnav.menu.findItem(R.id.action_jewelbox).setIcon(R.drawable.ic_jewelbox)
        bottomnav.menu.findItem(R.id.action_profile).setIcon(R.drawable.ic_profile)
    }


    /**
     * Handles taps on the bottom bar. Each known item runs its hook, then gold-highlights its own
     * icon.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val bottomNav = findViewById<BottomNavigationView>(R.id.navigation)

        // Clearing the tint list lets the drawables show their own colours, so the gold variant is
        // visible instead of a uniform tint.
        bottomNav.itemIconTintList = null
        item.isChecked = true
        when (item.itemId) {
            R.id.action_home -> {
                onClickHome()
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_home).setIcon(R.drawable.ic_home_gold)
                return true
            }
            R.id.action_rewards -> {
                onClickReward()
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_rewards).setIcon(R.drawable.ic_rewards_gold)
                return true
            }
            R.id.action_whatsnew -> {
                onClickNews()
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_whatsnew).setIcon(R.drawable.ic_whatsnew_gold)
                return true
            }
            R.id.action_jewelbox -> {
                onClickWallet()
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_jewelbox).setIcon(R.drawable.ic_jewelbox_gold)
                return true
            }
            R.id.action_profile -> {
                onClickProfile()
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_profile).setIcon(R.drawable.ic_profile_gold)
                return true
            }
        }
        // An unknown item id returns false, which tells the bottom bar not to show that item as
        // selected.
        return false
    }

    // pos: 1 home, 2 what's new, 3 rewards, 4 jewel box, 5 profile
    fun setBottomNavigation(pos: Int) {

        // Selects a tab from code without running any click hook. Only the checked state and the
        // gold icon change. For example, pos 3 checks action_rewards and makes its icon gold.
        // Values outside 1 to 5 only clear the tint and change no icon.
        val bottomNav = findViewById<BottomNavigationView>(R.id.navigation)

        bottomNav.itemIconTintList = null
        when (pos) {
            1 -> {
                bottomNav.menu.findItem(R.id.action_home).isChecked = true
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_home)
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_home_gold))
            }
            2 -> {
                bottomNav.menu.findItem(R.id.action_whatsnew).isChecked = true
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_whatsnew)
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_whatsnew_gold))
            }
            3 -> {
                bottomNav.menu.findItem(R.id.action_rewards).isChecked = true
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_rewards)
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_rewards_gold))
            }
            4 -> {
                bottomNav.menu.findItem(R.id.action_jewelbox).isChecked = true
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_jewelbox)
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_jewelbox_gold))
            }
            5 -> {
                bottomNav.menu.findItem(R.id.action_profile).isChecked = true
                setBottomNavTint(bottomNav)
                bottomNav.menu.findItem(R.id.action_profile)
                    .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_profile_gold))
            }
        }
    }

    /**
     * All three views are looked up once here and captured by the drawer listener closure.
     */
    private fun initNavigationView() {
        val layout = findViewById<DrawerLayout>(R.id.drawerLayout)
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        val bottomNav = findViewById<BottomNavigationView>(R.id.navigation)

        navigationView.setNavigationItemSelectedListener { menuItem: MenuItem ->
            menuItem.isChecked = true
            // The drawers close before the action runs, so an activity or dialog opened below does
            // not appear over an open drawer.
            layout.closeDrawers()
            when (menuItem.itemId) {
                // Drawer entries that match a bottom tab run the same hook and gold icon update as
                // a bottom tap. The settings, location and member center entries start activities,
                // and the logout, language and support entries show dialogs; those leave the
                // bottom icons as they were.
                R.id.drawer_jewelbox -> {
                    onClickWallet()
                    setBottomNavTint(bottomNav)
                    bottomNav.menu.findItem(R.id.action_jewelbox)
                        .setIcon(R.drawable.ic_jewelbox_gold)
                }
                R.id.drawer_profile -> {
                    onClickProfile()
                    setBottomNavTint(bottomNav)
                    bottomNav.menu.findItem(R.id.action_profile).setIcon(R.drawable.ic_profile_gold)

                }
                R.id.drawer_home -> {
                    onClickHome()
                    setBottomNavTint(bottomNav)
                    bottomNav.menu.findItem(R.id.action_home).setIcon(R.drawable.ic_home_gold)
                }
                R.id.drawer_setting -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    startActivity(intent)
                }
                R.id.drawer_logout -> {
                    val dialog = LogOutDialog(this)
                    if (dialog.window != null) {
                        // ColorDrawable(0) is fully transparent, so only the dialog's own layout
                        // is drawn, without the default window background.
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    }
                    dialog.show()
                    // Not cancelable, so the logout dialog can only be closed through its own
                    // controls, not with back or an outside touch.
                    dialog.setCancelable(false)
                }
                R.id.drawer_language -> {
                    val dialog = ChangeLanguageDialog(this)
                    dialog.show()
                    dialog.setCancelable(true)
                }
                R.id.drawer_support -> {
                    val dialog = CustomerSupportDialog(this)
                    dialog.show()
                    dialog.setCancelable(true)
                }
                R.id.drawer_reward -> {
                    onClickReward()
                    setBottomNavTint(bottomNav)
                    bottomNav.menu.findItem(R.id.action_rewards)
                        .setIcon(R.drawable.ic_rewards_gold)
                    Timber.v("onClick Reward")
                }
                R.id.drawer_news -> {
                    onClickNews()
                    setBottomNavTint(bottomNav)
                    bottomNav.menu.findItem(R.id.action_whatsnew)
                        .setIcon(R.drawable.ic_whatsnew_gold)
                    Timber.v("onClick News")
                }
                R.id.drawer_location -> {
                    val intent = Intent(this, LocationActivity::class.java)
                    startActivity(intent)
                }
                R.id.drawer_benefit -> {
                    val intent = Intent(this, MemberCenterActivity::class.java)
                    startActivity(intent)
                }
            }

            // Returning true for every id, known or not, keeps the tapped drawer item shown as
            // selected.
            true
        }
        bottomNav.setOnNavigationItemSelectedListener(this)

    }

    /**
     * Saves the name and point to preferences under "user_name" and "point", then shows them in
     * the drawer header. For example, point "120" is displayed as "120", a space, and the
     * localized text_points string.
     */
    fun setNavHeader(userName: String, point: String) {
        val navigationView = findViewById<NavigationView>(R.id.navigationView)

        // This assumes the navigation view has at least one header view; getHeaderView(0) returns
        // null otherwise.
        val headerView = navigationView.getHeaderView(0)
        val tvUsername = headerView.findViewById<TextView>(R.id.tv_username)
        val tv_point_drawer = headerView.findViewById<TextView>(R.id.tv_point_drawer)
        appPreference.putString("user_name", userName)
        appPreference.putString("point", point)
        tvUsername.text = userName
        tv_point_drawer.text = point + " " + "${resources.getString(R.string.text_points)}"

        // Tapping the header behaves like choosing the profile entry, but it does not change any
        // bottom icon.
        headerView.setOnClickListener {
            onClickProfile()
        }
    }

    /**
     * The toolbar home button runs the subclass hook, then opens the drawer from the start edge.
     * Every other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val layout = findViewById<DrawerLayout>(R.id.drawerLayout)
                onBackButtonPressed()
                layout.openDrawer(GravityCompat.START)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            PERMISSION_REQUEST_CODE
        )

    }

    private fun requestPermissionStorage() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            PERMISSION_STORAGE_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Camera result: if the camera is granted, the storage permission is checked next and
        // requested if it is missing; otherwise the camera screen opens at once. A denied or empty
        // camera result does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissionStorage()
                } else {
                    val intent = Intent(
                        this,
                        CameraViewActivity::class.java
                    )
                    startActivity(intent)
                }
            }
        } else if (requestCode == PERMISSION_STORAGE_REQUEST_CODE) {
            // Storage result: if granted, the camera screen opens; if denied, a dialog asks for
            // both permissions.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                val intent = Intent(
                    this,
                    CameraViewActivity::class.java
                )
                startActivity(intent)
            } else {
                val dialog = NormalTextDialog(
                    this,
                    "Permission Denied",
                    "Please grant permission to camera and storage to scan your receipt"
                )
                if (dialog.window != null) {
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                }
                dialog.show()
                dialog.setCancelable(true)
            }
        } else if (requestCode == PERMISSION_CAMERA_CODE) {
            // If the camera permission is granted under this code, the stored points are checked
            // before the parking scan can start.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPointsAndPay()
            }
        }
    }

    private fun checkPointsAndPay() {
        // Returns silently if no "point" value is stored. toInt() throws NumberFormatException for
        // text that is not numeric.
        val point = mPreference.getString("point") ?: return
        // For example, a stored "15" starts ScanParkingActivity, while "0" or a negative value
        // shows the insufficient-points alert.
        if (point.toInt() > 0) {
            startActivity(Intent(this, ScanParkingActivity::class.java))
            // Finishing removes this activity, so pressing back from the parking scan does not
            // return here.
            finish()
        } else {
            val title = resources.getString(R.string.app_name)
            val msg = "You have insufficient points to pay for parking."
            AppUtil.showAlertDialog(this, title, msg)
        }
    }

    fun changeFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Replaces whatever is in the content container, without adding to the back stack, so back
        // does not restore the previous fragment.
        fragmentTransaction.replace(R.id.content, fragment)
        // commit() runs the transaction asynchronously. Calling it after the activity has saved
        // its state throws IllegalStateException.
        fragmentTransaction.commit()
    }

}
