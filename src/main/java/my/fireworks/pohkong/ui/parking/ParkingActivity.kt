/*
 * Hosts a parking-payment screen inside the shared navigation drawer. init inflates the screen's
 * layout, fills the drawer header from saved preferences, creates a sandbox SBCheckOut plugin,
 * customises it and starts it for a fixed barcode ticket. The plugin is shown as a fragment and
 * reports back through the SBCheckOutDelegate callbacks, which cache the latest transaction in
 * transactionDetails. onConductPayment then books or cancels the payment, and onStatus shows a
 * receipt or returns to MainActivity when the flow ends. Each drawer callback restarts
 * MainActivity.
 */
package my.fireworks.pohkong.ui.parking

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.dravavan.entervocheckoutplugin.core.SBCheckOut
import com.dravavan.entervocheckoutplugin.delegation.AssetType
import com.dravavan.entervocheckoutplugin.delegation.Environment
import com.dravavan.entervocheckoutplugin.delegation.IdentificationType
import com.dravavan.entervocheckoutplugin.delegation.LogLevel
import com.dravavan.entervocheckoutplugin.delegation.SBCheckOutDelegate
import com.dravavan.entervocheckoutplugin.delegation.SBCheckOutStatus
import com.dravavan.entervocheckoutplugin.dto.SBCheckOutTransaction
import java.io.ByteArrayOutputStream
import java.io.IOException
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP

class ParkingActivity : BaseNavActivityMVP<ParkingPresenter>(-1), ParkingView, SBCheckOutDelegate {

    private val API_KEY = "YOUR_ENTERVO_API_KEY"
    private val DEMO_TICKET = "869954023633772112"

    /**
     * Assigned inside instantiatePresenter, so it can only be read after that method has run.
     */
    lateinit var parkingPresenter: ParkingPresenter
    lateinit var toolbarNav: Toolbar
    private var point: String = ""

    /**
     * Assigned in init before parkingPaymentCustomizations and payParking run; touching it earlier
     * throws an UninitializedPropertyAccessException.
     */
    lateinit var plugin: SBCheckOut
    /**
     * Holds the most recent transaction passed to onStatus; onConductPayment books the payment
     * only when this is non-null.
     */
    private var transactionDetails: SBCheckOutTransaction? = null


    override fun init() {
        var container: FrameLayout = findViewById(R.id.content)
        // The screen's own layout goes into the content frame of the drawer layout returned by
        // getLayoutId.
        layoutInflater.inflate(R.layout.activity_pay_parking, container)

        toolbarNav = findViewById(R.id.tb_nav)
        setSupportActionBar(toolbarNav)

        val dl = findViewById<DrawerLayout>(R.id.drawerLayout)
        // The burger icon calls onBackButtonPressed, which is empty here, and then opens the
        // drawer from the start edge.
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener{
            onBackButtonPressed()
            dl.openDrawer(Gravity.START)
        }

        var name: String = ""
        // The !! throws if getString returns null; a stored empty value leaves the default empty
        // string in place.
        if (mPreference.getString("user_name")!!.length > 0) name = mPreference.getString("user_name")!!
        var point: String = ""
        if (mPreference.getString("point")!!.length > 0) point = mPreference.getString("point")!!
        setNavHeader(name,point)

        // The plugin must exist before the next two calls, because both of them use it.
        plugin = SBCheckOut.newInstance(API_KEY, Environment.SANDBOX)
        parkingPaymentCustomizations()
        payParking()
    }

    private fun parkingPaymentCustomizations() {
        // The drawable is looked up by name at runtime; if none exists, getIdentifier returns 0
        // and getDrawable throws Resources.NotFoundException.
        val resourceId = resources.getIdentifier("splash_back", "drawable",
                applicationContext.packageName)
        val drawable = resources.getDrawable(resourceId)
        plugin.setAsset(drawable, AssetType.IMAGE_BACKGROUND)
        plugin.setLanguage("en")
    }

    override fun showLoading() {
    }



    override fun hideLoading() {
    }

    override fun showError(error: String) {
    }

    override fun afterViews() {
        super.afterViews()
    }

    /**
     * apply stores the new presenter in parkingPresenter and still returns that same presenter to
     * the caller.
     */
    override fun instantiatePresenter() =  ParkingPresenter(this@ParkingActivity).apply {
        parkingPresenter = this
    }

    override fun getLayoutId() = R.layout.drawer_layout

    /**
     * After the default back handling, MainActivity is started and this activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this@ParkingActivity, MainActivity::class.java)
        startActivity(i)
        finish()
    }

    override fun onBackButtonPressed() {

    }

    override fun onClickHome() {
        val i = Intent(this@ParkingActivity, MainActivity::class.java)
        startActivity(i)
        finish()
    }

    override fun onClickNews() {
        // Like the other drawer items below, this starts MainActivity with an integer extra and
        // calls finishAffinity, which finishes every activity in this task below it, not just this
        // one.
        var intent: Intent = Intent(this@ParkingActivity, MainActivity::class.java).putExtra("", 1)
        startActivity(intent);
        finishAffinity()
    }

    override fun onClickDirectory() {
        var intent: Intent = Intent(this@ParkingActivity, MainActivity::class.java).putExtra("", 2)
        startActivity(intent);
        finishAffinity()
    }

    override fun onClickReward() {
        var intent: Intent = Intent(this@ParkingActivity, MainActivity::class.java).putExtra("", 2)
        startActivity(intent);
        finishAffinity()
    }

    override fun onClickWallet() {
        var intent: Intent = Intent(this@ParkingActivity, MainActivity::class.java).putExtra("", 3)
        startActivity(intent);
        finishAffinity()
    }

    override fun onClickRSVP() {
        var intent: Intent = Intent(this@ParkingActivity, MainActivity::class.java).putExtra("", 4)
        startActivity(intent);
        finishAffinity()
    }

    override fun onClickProfile() {
        var intent: Intent = Intent(this@ParkingActivity, MainActivity::class.java).putExtra("", 4)
        startActivity(intent);
        finishAffinity()
    }

    /**
     * The cast requires the SBCheckOut instance to be a Fragment; it replaces whatever is in
     * R.id.tobeplaced.
     */
    internal fun payParking() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.tobeplaced, plugin as Fragment, "entervo")
                .commit()

        // The delegate is registered before start, so the first status and log callbacks already
        // reach this activity.
        plugin.setDelegate(this)

        // Use a custom stylesheet file (here assets/mystyles.css)
        val css = getCustomStyleSheetAsString("mystyles.css")
        // If the stylesheet cannot be read, the plugin gets an empty string as its stylesheet.
        plugin.setAsset(css, AssetType.STYLESHEET)

        Log.i("DEMOAPP", "Using plugin version " + plugin.version())
        // Starts checkout for DEMO_TICKET, read as a barcode.
        plugin.start(DEMO_TICKET, IdentificationType.BARCODE)
    }

    override fun onMessage(level: LogLevel, message: String) {
        Log.i("DEMOAPP", "LOG MESSAGE " + message)
    }

    override fun onError(message: String) {
        Log.i("DEMOAPP", "ERROR MESSAGE " + message)
    }

    /**
     * The preparation statuses cache any non-null info. PAYMENT_FINISHED caches info only when it
     * reports success, then posts the receipt with runOnUiThread, which runs the dialog on the
     * main thread. Both end statuses, cancelled price display and finished status display, return
     * to MainActivity. All other statuses are only logged.
     */
    override fun onStatus(newStatus: SBCheckOutStatus, info: SBCheckOutTransaction?) {
        Log.i("DEMOAPP", "NEW STATUS IS " + newStatus.name)
        Log.i("DEMOAPP", "Checkout info:" + info)
        when (newStatus) {
            SBCheckOutStatus.PAYMENT_FINISHED ->
                if (info != null && info.success) {
                    transactionDetails = info
                    Log.i("DEMOAPP", info.toString())
                    this@ParkingActivity.runOnUiThread { showReceipt(info) }
                }
            SBCheckOutStatus.PREPARATION_STARTED, SBCheckOutStatus.PREPARATION_FINISHED ->
                if (info != null) {
                    transactionDetails = info
                }
            SBCheckOutStatus.PRICE_DISPLAY_CANCELLED -> {
                val i = Intent(this@ParkingActivity, MainActivity::class.java)
                startActivity(i)
                finish()
            }
            SBCheckOutStatus.STATUS_DISPLAY_FINISHED ->
            {
                val i = Intent(this@ParkingActivity, MainActivity::class.java)
                startActivity(i)
                finish()
            }
            else -> {
            }

        }

    }

    // books the payment when transaction details are known, otherwise cancels it
    override fun onConductPayment(sessionToken: String) {
        // Copying the property into a local keeps the null check and the use on the same value.
        // For example, if no preparation status ever delivered info, the payment is cancelled.
        val td = transactionDetails
        if (td != null) {
            Log.i("DEMOAPP", "Session " + td.amount)
            plugin!!.bookPayment(sessionToken)
        } else {
            plugin!!.cancelPayment()
        }
    }

    /**
     * Builds the multi-line receipt text; the dialog cannot be dismissed with back, only by
     * pressing OK.
     */
    private fun showReceipt(data: SBCheckOutTransaction) {
        //format entervo standard time like "20181017123456"
        // into readable form like "17.10.2018 12:34:56"
        val receipt = "RECEIPT NO. " +
                data.unique_pay_id +
                "\nFACILITY " + data.facility +
                " (" + data.facility_id + ")" +
                "\nENTRY TIME " + formattedTime(data.entrytime) +
                "\nTRANSACTION TIME " + formattedTime(data.transactionTime) +
                "\nTOTAL AMOUNT " + data.amount + " " + data.currency +
                "\nINCLUDING " + data.vat_amount + " " + data.currency +
                " VAT (" + data.vat_rate + ")" +
                "\nTICKET NO. " + data.epan

        AlertDialog.Builder(this)
                .setTitle("YOUR RECEIPT")
                .setMessage(receipt)
                .setCancelable(false)
                .setPositiveButton("OK") { dialog, which -> dialog.cancel() }
                .create().show()
    }

    /**
     * Expects at least 14 characters in year, month, day, hour, minute, second order; a shorter
     * string throws StringIndexOutOfBoundsException.
     */
    private fun formattedTime(entervoTime: String): String {
        return entervoTime.substring(6, 8) + "." +
                entervoTime.substring(4, 6) + "." +
                entervoTime.substring(0, 4) + " " +
                entervoTime.substring(8, 10) + ":" +
                entervoTime.substring(10, 12) + ":" +
                entervoTime.substring(12, 14)
    }

    private fun getCustomStyleSheetAsString(fileName: String): String {
        // Reads the file from the classpath under /assets/. A missing file makes
        // getResourceAsStream return null, and the !! below then throws a NullPointerException,
        // which the IOException handler does not catch.
        val inStream = PayParkingActivity::class.java.getResourceAsStream("/assets/$fileName")
        val out = ByteArrayOutputStream()
        try {
            var c: Int = 0
            // Copies one byte at a time until read returns -1 at the end of the stream.
            do {
                c = inStream!!.read()
                if (c == -1) break
                out.write(c)
            } while (true)
        } catch (ex: IOException) {
            return ""
        }

        // The input is closed before the bytes are decoded with the platform default charset. An
        // IOException on close yields an empty string, and out is closed in every case.
        return try {
            inStream.close()
            out.toString()
        } catch (ex: IOException) {
            ""
        } finally {
            try {
                out.close()
            } catch (ex: IOException) {
            }

        }

    }
}
