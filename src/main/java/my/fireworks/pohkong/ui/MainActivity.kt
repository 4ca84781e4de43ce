/*
 * Builds the post-login shell inside the base's drawer layout. init inflates the main content and
 * wires the toolbar buttons. It then fills the drawer header from preferences, picks the starting
 * tab and follows any push extras to a detail screen. Every tab click goes through showTab, which
 * swaps a new fragment into main_content. Activity results are forwarded to whichever fragment
 * sits there. onBackButtonPressed and the TransactionView callbacks do nothing.
 */
package my.fireworks.pohkong.ui

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.directory.DirectoryFragment
import my.fireworks.pohkong.ui.home.HomeFragment
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsActivity
import my.fireworks.pohkong.ui.news.NewsFragment
import my.fireworks.pohkong.ui.notification.NotificationActivity
import my.fireworks.pohkong.ui.notification.old.OldNotifActivity
import my.fireworks.pohkong.ui.profile.view.ProfileFragment
import my.fireworks.pohkong.ui.reward.RewardFragment
import my.fireworks.pohkong.ui.rsvp.EventFragment
import my.fireworks.pohkong.ui.transaction.TransactionDetailActivity
import my.fireworks.pohkong.ui.transaction.TransactionPresenter
import my.fireworks.pohkong.ui.transaction.TransactionView
import my.fireworks.pohkong.ui.wallet.WalletFragment
import my.fireworks.pohkong.util.AppUtil

/**
 * The hub after login: the drawer, the bottom navigation and the tab fragments. The int extra under
 * "" picks the tab (none: Home, 1 news, 2 rewards, 3 jewel box, 4 profile); push extras open the
 * transaction or the jewellery item they name. Like the other "changes" screens it borrows the
 * TransactionPresenter, with empty callbacks.
 */
class MainActivity : BaseNavActivityMVP<TransactionPresenter>(R.id.drawer_home), TransactionView {

    /**
     * There are two codes for the same CAMERA permission, so the result can tell the scanner
     * request from the parking one.
     */
    private val PERMISSION_REQUEST_CODE = 200
    private val PERMISSION_CAMERA_CODE = 290

    override fun instantiatePresenter(): TransactionPresenter = TransactionPresenter(this)

    override fun getLayoutId(): Int = R.layout.drawer_layout

    override fun init() {
        // The views of activity_main exist only after this inflate, so every findViewById below
        // depends on it running first.
        layoutInflater.inflate(R.layout.activity_main, findViewById<FrameLayout>(R.id.content))
        val toolbarNav = findViewById<Toolbar>(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        // The burger first calls onBackButtonPressed, which is empty here, and then opens the
        // drawer from the start edge.
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
            onBackButtonPressed()
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
        }
        toolbarNav.findViewById<ImageView>(R.id.iv_notification).setOnClickListener {
            // isInbox is checked on every click rather than once in init, so the chosen
            // notification screen can change while this activity lives.
            if (AppUtil.isInbox())
                startActivity(Intent(this, NotificationActivity::class.java))
            else
                startActivity(Intent(this, OldNotifActivity::class.java))
        }
        // The base handles the results: 200 opens the receipt scanner, 290 pays parking with points.
        toolbarNav.findViewById<TextView>(R.id.tv_scan_receipt).setOnClickListener {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
        }
        toolbarNav.findViewById<TextView>(R.id.tv_pay_parking).setOnClickListener {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSION_CAMERA_CODE)
        }
        // Both values are read once here. A missing key still yields a non-null String for
        // setNavHeader.
        setNavHeader(mPreference.getString("user_name") ?: "", mPreference.getString("point") ?: "")

        // The tab is chosen before the push extras are read, so a detail screen opens on top of
        // that tab. Example: the int 3 together with a "pid" extra shows the wallet tab, then the
        // jewel box details over it.
        when (intent.getIntExtra("", 0)) {
            1 -> onClickNews()
            2 -> onClickReward()
            3 -> onClickWallet()
            4 -> onClickProfile()
            else -> onClickHome()
        }

        val extras = intent.extras
        // "tid" is tested first, so an intent that carries both tid and pid opens only the
        // transaction. Each !! follows a read of the same key that was just found non-null.
        if (extras?.getString("tid") != null) {
            TransactionDetailActivity.startTransactionDetailActivity(this, "", extras.getString("tid")!!,
                extras.getString("treason") ?: "", extras.getString("type") ?: "", extras.getString("status") ?: "", "", "")
        } else if (extras?.getString("pid") != null) {
            BoxDetailsActivity.startJewelBoxDetailsActivity(this, extras.getString("pid")!!,
                extras.getString("receiptNo") ?: "", extras.getString("purchaseDate") ?: "",
                extras.getString("location") ?: "", extras.getString("salesPerson") ?: "",
                extras.getString("title") ?: "", extras.getString("certificateNumber") ?: "",
                extras.getString("newOwner") ?: "", extras.getString("transferredDate") ?: "",
                extras.getString("status") ?: "")
        }
    }

    /**
     * The tab fragments load their data once they are told they are visible, so each is marked
     * visible before it is shown.
     */
    private fun showTab(fragment: Fragment) {
        @Suppress("DEPRECATION")
        fragment.userVisibleHint = true
        // replace keeps a single fragment in main_content, and onActivityResult relies on that.
        // Each call passes a new instance, so returning to a tab rebuilds it and drops its earlier
        // state.
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commit()
    }

    override fun onClickHome() = showTab(HomeFragment())

    override fun onClickNews() = showTab(NewsFragment())

    override fun onClickReward() = showTab(RewardFragment())

    override fun onClickWallet() = showTab(WalletFragment())

    override fun onClickProfile() = showTab(ProfileFragment())

    /**
     * Directory and RSVP can be opened through these overrides but cannot be picked by the int
     * extra in init.
     */
    override fun onClickDirectory() = showTab(DirectoryFragment())

    override fun onClickRSVP() = showTab(EventFragment())

    /**
     * Left empty, so the burger click only opens the drawer.
     */
    override fun onBackButtonPressed() {
    }

    /** ProfileFragment starts the image picker and the cropper with this activity. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment in main_content at that moment receives the result. If the tab changed
        // while the picker was open, the new tab gets it.
        supportFragmentManager.findFragmentById(R.id.main_content)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Nothing in this activity calls the presenter, so these TransactionView callbacks are left
     * empty.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(error: String) {
    }

    override fun transactionAPIResponse(transactionResponse: TransactionResponse) {
    }

    override fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse) {
    }

    override fun archiveTransactionResponse(commonResponse: CommonResponse) {
    }

    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {
    }
}
