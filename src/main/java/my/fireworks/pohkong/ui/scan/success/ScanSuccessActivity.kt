/*
 * Shows the post-scan success screen inside a navigation-drawer shell and pops a keep-receipt
 * dialog as soon as it is set up. init adds this screen's layout to the shell, hides the toolbar,
 * fills the nav header from preferences and wires the two buttons to onClick. Drawer callbacks,
 * the buttons and the back key all leave by starting MainActivity or CameraViewActivity. onDestroy
 * dismisses the dialog if it is still up.
 */
package my.fireworks.pohkong.ui.scan.success

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.scan.CameraViewActivity

class ScanSuccessActivity : BaseNavActivityMVP<ScanSuccessPresenter>(-1), ScanSuccessView,
    View.OnClickListener {
    /**
     * Unlike the other menu callbacks, this finishes only this activity and leaves the earlier
     * activities in the task.
     */
    override fun onClickHome() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    // The extra selects which tab MainActivity opens on
    override fun onClickNews() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 1)
        startActivity(intent)
        // finishAffinity closes this activity and those below it with the same affinity, so
        // pressing back from MainActivity does not return here.
        finishAffinity()
    }

    override fun onClickDirectory() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickReward() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickWallet() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 3)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickRSVP() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickProfile() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(intent)
        finishAffinity()
    }
    lateinit var scanSuccessPresenter: ScanSuccessPresenter
    override fun instantiatePresenter(): ScanSuccessPresenter {
        scanSuccessPresenter = ScanSuccessPresenter(this)
        return scanSuccessPresenter
    }

    /**
     * Set in init and hidden right after, but its burger icon still gets a click listener.
     */
    lateinit var toolbarNav: Toolbar
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun init() {
        // getLayoutId makes drawer_layout the screen, and this screen's own layout becomes a child
        // of its content frame.
        val content = findViewById<View>(R.id.content) as FrameLayout
        layoutInflater.inflate(R.layout.activity_scan_success, content)

        toolbarNav = findViewById(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        toolbarNav.visibility = View.GONE

        // The keep-receipt dialog is shown on every init, before the drawer and the buttons are
        // wired.
        keepRecieptDialog()

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur)
            .setOnClickListener {
                // onBackButtonPressed is empty here, so the click only opens the drawer from the
                // start edge.
                onBackButtonPressed()
                drawerLayout.openDrawer(GravityCompat.START)
            }
        val name = mPreference.getString("user_name")
        // Both preferences must be non-null, because !! throws otherwise; an empty stored value
        // gives an empty string.
        val userName = if (name!!.isNotEmpty()) mPreference.getString("user_name")!! else ""
        val pointsStr = mPreference.getString("point")
        val points = if (pointsStr!!.isNotEmpty()) mPreference.getString("point")!! else ""
        setNavHeader(userName,points)
        findViewById<TextView>(R.id.btn_scan_another).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_home).setOnClickListener(this)

    }

    /**
     * Only assigned in keepRecieptDialog, so onDestroy checks isInitialized before using it.
     */
    lateinit var keepReceiptDialog: AlertDialog

    override fun onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed, so its window is
        // not leaked.
        if (::keepReceiptDialog.isInitialized && keepReceiptDialog.isShowing) {
            keepReceiptDialog.dismiss()
        }
        super.onDestroy()
    }

    private fun keepRecieptDialog() {
        val builder = AlertDialog.Builder(this)
        // The view has no parent because the dialog supplies its own container through setView.
        val inflate = LayoutInflater.from(this).inflate(
            R.layout.dialog_keep_receipt,
            null
        )
        val btnGotIt = inflate.findViewById<View>(R.id.btn_got_it) as TextView
        btnGotIt.setOnClickListener {
            // keepReceiptDialog is assigned below, before show, so it is already set by the time
            // the button can be clicked.
            keepReceiptDialog.dismiss()
        }
        builder.setView(inflate)
        keepReceiptDialog = builder.create()
        // Removing the default dialog background leaves only the inflated layout drawn.
        keepReceiptDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        keepReceiptDialog.show()
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched by identity against the views found by id in the current
            // layout; any other view falls through and nothing happens.
            findViewById<TextView>(R.id.btn_scan_another) -> {
                startActivity(Intent(this, CameraViewActivity::class.java))
                finishAffinity()
            }
            findViewById<TextView>(R.id.btn_home) -> {
                startActivity(Intent(this, MainActivity::class.java))
                finishAffinity()
            }
        }
    }

    override fun onBackPressed() {
        // After the default back handling, MainActivity is started and the task's activities are
        // finished.
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity()
    }

    override fun onBackButtonPressed() {
    }

    override fun getLayoutId(): Int {
        return R.layout.drawer_layout
    }

    override fun showError(errorResId: Int) {
        // The interface default looks up the string and passes it to the String overload below,
        // which does nothing in this class.
        super<ScanSuccessView>.showError(errorResId)
    }

    override fun showError(error: String) {

    }
}
