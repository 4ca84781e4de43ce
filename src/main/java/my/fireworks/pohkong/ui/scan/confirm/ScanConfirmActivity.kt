/*
 * Lets the user confirm a scanned receipt and submit it. Its state comes from two sticky EventBus
 * events received after onStart registers the activity. The image event fills the preview and its
 * Base64 form in pic, and the detail event fills shop, amount and merchantId. Confirm sends these
 * with the stored customer_id through presenter.scanReceiptAPI. The result comes back through
 * scanReceiptResponse, which either opens ScanSuccessActivity or shows an alert. Until both events
 * arrive, the fields keep their empty defaults and are sent as such.
 */
package my.fireworks.pohkong.ui.scan.confirm

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.eventbus.ScanDetailEventBus
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.scan.CameraViewActivity
import my.fireworks.pohkong.ui.scan.success.ScanSuccessActivity
import my.fireworks.pohkong.util.AppUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.View
import android.widget.FrameLayout
import java.io.FileNotFoundException

class ScanConfirmActivity : BaseNavActivityMVP<ScanConfirmPresenter>(-1), ScanConfirmView, View.OnClickListener {
    /**
     * Base64 text of the receipt image as shown in iv_receipt, set by the image event.
     */
    private var pic: String = ""
    private var merchantId: String = ""
    /**
     * Display text from the detail event; the RM prefix is removed before submission.
     */
    private var amount: String = ""
    lateinit var scanConfirmPresenter: ScanConfirmPresenter
    lateinit var toolbarNav: Toolbar
    private var point = ""

    @SuppressLint("InflateParams")
    override fun init() {

        val contentFrameLayout = findViewById<View>(R.id.content) as FrameLayout
        layoutInflater.inflate(R.layout.activity_scan_confirm, contentFrameLayout)

        toolbarNav = findViewById(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)

        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
            onBackButtonPressed()
            drawerLayout.openDrawer(GravityCompat.START)
        }
        val mName = mPreference.getString("user_name")!!
        val userName = if (mName.isNotEmpty()) mPreference.getString("user_name")!! else ""
        val point = if (mPreference.getString("point")!!.isNotEmpty()) mPreference.getString("point")!! else ""
        setNavHeader(userName, point)

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel_scan).setOnClickListener(this)

    }

    override fun onBackButtonPressed() {

    }

    override fun showError(error: String) {

    }

    /**
     * Both loading methods map to the base class's progress dialog.
     */
    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun instantiatePresenter(): ScanConfirmPresenter {
        scanConfirmPresenter = ScanConfirmPresenter(this)
        return scanConfirmPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.drawer_layout
    }

    override fun onClickHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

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

    override fun scanReceiptResponse(commonResponse: CommonResponse) {
        // Success is decided by matching status against the api_success string resource; any other
        // value goes to the alert branch.
        if (commonResponse.status == getString(R.string.api_success))
        {
            hideLoading()
            startActivity(Intent(this, ScanSuccessActivity::class.java))
            // finishAffinity closes this screen and the same-affinity activities below it, so back
            // does not return into the scan steps.
            finishAffinity()
        }
        else{
            hideLoading()
            // message!! throws if a failed response carries no message.
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.btn_confirm) -> {
                // For example, "RM 12.50" becomes "12.50"; because amount itself is overwritten,
                // pressing confirm again sends the same stripped value.
                amount = amount.replace("RM ", "")
                // customer_id!! throws if no customer id is stored.
                presenter.scanReceiptAPI(mPreference.getString("customer_id")!!, merchantId, pic, amount)
            }
            findViewById<TextView>(R.id.btn_cancel_scan) -> {
                // Opens the camera without finishing, so this screen stays on the back stack.
                startActivity(Intent(this, CameraViewActivity::class.java))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers both pending sticky events at once; it is paired with the
        // unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Encoding reads the ImageView, so setImageBitmap must come first or pic would hold the
     * previous image.
     */
    @Throws(FileNotFoundException::class)
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(scanImageEventBus: ScanImageEventBus) {
        findViewById<ImageView>(R.id.iv_receipt).setImageBitmap(scanImageEventBus.bitmap)
        pic = AppUtil.getImageBase64(findViewById<ImageView>(R.id.iv_receipt))
    }

    /**
     * EventBus routes events by parameter type, so both onEvent overloads coexist; this one runs
     * on the main thread and updates the labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(scanDetailEventBus: ScanDetailEventBus) {
        findViewById<TextView>(R.id.tv_shop).text = scanDetailEventBus.shop
        findViewById<TextView>(R.id.tv_amount).text = scanDetailEventBus.amount
        amount = scanDetailEventBus.amount
        merchantId = scanDetailEventBus.merchantId
    }

}
