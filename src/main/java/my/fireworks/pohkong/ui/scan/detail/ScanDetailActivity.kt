/*
 * Collects a tenant choice and a purchase amount for a scanned receipt, then hands them on to the
 * confirm screen. On init it inflates the screen into the drawer layout and asks the presenter for
 * the merchant's branches. shopResponse stores those branches, and only then does the tenant
 * picker become clickable. The receipt bitmap arrives as a sticky ScanImageEventBus event, which
 * is received only while the activity is registered between onStart and onStop. Submit posts a
 * sticky ScanDetailEventBus before starting ScanConfirmActivity, and the drawer callbacks restart
 * MainActivity.
 */
package my.fireworks.pohkong.ui.scan.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.earthling.atminput.Currency

import kotlinx.android.synthetic.main.activity_scan_detail.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.shop.BranchItem
import my.fireworks.pohkong.data.remote.model.shop.ShopResponse
import my.fireworks.pohkong.eventbus.ScanDetailEventBus
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.scan.CameraViewActivity
import my.fireworks.pohkong.ui.scan.confirm.ScanConfirmActivity
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.dialog.SearchTenantDialog
import my.fireworks.pohkong.view.listener.TenantChooseListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanDetailActivity : BaseNavActivityMVP<ScanDetailPresenter>(-1), ScanDetailView, TenantChooseListener,
        View.OnClickListener {

    /**
     * SearchTenantDialog is given this activity as its listener, so a pick lands here and replaces
     * the placeholder that the submit check tests for.
     */
    override fun chooseTenant(shopId: String, shopName: String) {
        this.shopId = shopId
        this.shopName = shopName
        tv_tenant.text = shopName
        Validations.requestFocus(et_amount, this)
    }

    override fun onClickHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Each drawer item passes an int extra to MainActivity. finishAffinity also closes the
     * activities beneath this one in the task, while onClickHome finishes only this one.
     */
    override fun onClickNews() {
        val mIntent = Intent(this, MainActivity::class.java).putExtra("", 1)
        startActivity(mIntent)
        finishAffinity()
    }

    override fun onClickDirectory() {
        val mIntent = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(mIntent)
        finishAffinity()
    }

    override fun onClickReward() {
        val mIntent = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(mIntent)
        finishAffinity()
    }

    override fun onClickWallet() {
        val mIntent = Intent(this, MainActivity::class.java).putExtra("", 3)
        startActivity(mIntent)
        finishAffinity()
    }

    override fun onClickRSVP() {
        val mIntent = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(mIntent)
        finishAffinity()
    }

    override fun onClickProfile() {
        val mIntent = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(mIntent)
        finishAffinity()
    }

    override fun onBackButtonPressed() {

    }

    override fun getLayoutId(): Int {
        return R.layout.drawer_layout
    }

    override fun instantiatePresenter(): ScanDetailPresenter {
        scanDetailPresenter = ScanDetailPresenter(this)
        return scanDetailPresenter
    }

    override fun init() {
        // The screen content is inflated into the drawer layout's content frame
        val llbase = findViewById<View>(R.id.content) as FrameLayout
        layoutInflater.inflate(R.layout.activity_scan_detail, llbase)

        toolbarNav = findViewById<Toolbar>(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        // If the stored merchant id is null, the !! throws before any request is made.
        val mMerchantId = appPreference.getString("merchant_id")
        presenter.shopAPI(mMerchantId!!)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
            onBackButtonPressed()
            drawerLayout.openDrawer(Gravity.START)
        }

        // Each value is read twice and falls back to the empty string. A null preference value
        // throws at the !!.
        var mName = ""
        if (mPreference.getString("user_name")!!.isNotEmpty())
            mName = mPreference.getString("user_name")!!

        var mPoints = ""
        if (mPreference.getString("point")!!.isNotEmpty())
            mPoints = mPreference.getString("point")!!

        setNavHeader(mName, mPoints)

        // The submit check compares the text with the literal "RM 0.00", so changing this
        // formatting can change what counts as a zero amount.
        et_amount.Currency = Currency.MALAYSIA
        et_amount.Delimiter = false
        et_amount.Spacing = true
        et_amount.Decimals = true
        btn_submit.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
    }

    lateinit var scanDetailPresenter: ScanDetailPresenter
    /**
     * Assigned only when a successful, non-empty branch list arrives, which is also the only place
     * tv_tenant gets its click listener. The dialog in onClick therefore never reads it
     * uninitialized.
     */
    lateinit var shop: ArrayList<BranchItem>
    lateinit var toolbarNav: Toolbar

    override fun shopResponse(shopResponse: ShopResponse) {
        // The status match is exact and case-sensitive. A null branch list throws at the !!.
        if (shopResponse.status.equals("success", false)) {
            if (!shopResponse.branch!!.isEmpty()) {
                shop = arrayListOf()
                shop.addAll(shopResponse.branch)
                tv_tenant.setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == btn_submit) {
            // shopName keeps its placeholder until chooseTenant runs, so equality here means no
            // tenant has been picked yet.
            if (shopName == "Please select tenant") {
                Toast.makeText(this, "Please select tenant", LENGTH_SHORT).show()
                return
            }

            if (et_amount.text.toString().isEmpty() || et_amount.text.toString() == "RM 0.00") {
                Toast.makeText(this, "Please key in  total amount", LENGTH_SHORT).show()
                return
            }
            // The event is posted sticky so ScanConfirmActivity can still receive it when it
            // registers after being started.
            EventBus.getDefault().postSticky(ScanDetailEventBus(shopId, shopName.toString(), et_amount.text.toString()))
            startActivity(Intent(this, ScanConfirmActivity::class.java))
        } else if (v == btn_cancel) {
            // Cancel opens the camera again without finishing this screen.
            startActivity(Intent(this, CameraViewActivity::class.java))
        } else if (v == tv_tenant) {
            val tenantDialog = SearchTenantDialog(this, shop, this)
            tenantDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            tenantDialog.show()
            tenantDialog.setCancelable(true)
        }
    }

    /**
     * Registering delivers the latest sticky ScanImageEventBus at once, so a bitmap posted before
     * this screen started is still shown.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode keeps setImageBitmap on the UI thread whichever thread posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(scanImageEventBus: ScanImageEventBus) {
        iv_receipt.setImageBitmap(scanImageEventBus.bitmap)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(error: String) {

    }

    /**
     * This placeholder also serves as the "no tenant" marker tested on submit.
     */
    private var shopName = "Please select tenant"
    private var shopId = ""
    private var point = ""
}
