/*
 * Runs a parking checkout for one ticket inside the checkout plugin's fragment and pays it with
 * the member's stored points. onCreate picks the ticket, creates the plugin, styles it and starts
 * a barcode checkout; the plugin then reports back through the delegate methods. onStatus keeps
 * the latest transaction in transactionDetails, and onConductPayment reads it to book or cancel
 * the payment. A finished payment shows a receipt dialog, and a cancelled price display or a
 * finished status display returns to MainActivity.
 */
package my.fireworks.pohkong.ui.parking

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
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
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class PayParkingActivity : AppCompatActivity(), SBCheckOutDelegate {

    private val API_KEY = "YOUR_API_KEY"

    lateinit var plugin: SBCheckOut

    private var ticket = "869954023633772111"

    /**
     * Holds the most recent transaction info from the preparation or successful-payment statuses;
     * while it is still null, onConductPayment cancels instead of paying.
     */
    private var transactionDetails: SBCheckOutTransaction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_parking)

        // A "parking_id" extra replaces the default ticket; without the extra or the key, the
        // default stays in use.
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val value = extras.getString("parking_id")
                if (value != null) {
                    ticket = value
                }
            }
        }

        // plugin is lateinit, so it must be assigned here before parkingPaymentCustomizations and
        // payParking touch it.
        plugin = SBCheckOut.newInstance(API_KEY, Environment.SANDBOX)

        parkingPaymentCustomizations()

        payParking()
    }

    /**
     * Sets the plugin's background image and language before payParking starts the flow.
     */
    private fun parkingPaymentCustomizations() {
        // customize the plugin view with an image asset in res/drawable, we set this as the plugin background
        val resID = getResources().getIdentifier(
            "splash_back", "drawable",
            applicationContext.getPackageName()
        )
        // When no drawable has that name, getIdentifier returns 0 and getDrawable throws
        // Resources.NotFoundException.
        val background = getResources().getDrawable(resID)
        plugin.setAsset(background, AssetType.IMAGE_BACKGROUND)
        // we are going to use english language
        plugin.setLanguage("en")
    }

    internal fun payParking() {
        //Place the plugin fragment into the layout
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The plugin is shown by replacing whatever is in the tobeplaced container, tagged
        // "entervo".
        fragmentTransaction.replace(R.id.tobeplaced, plugin as Fragment, "entervo")
        fragmentTransaction.commit()
        // set delegate on the plugin
        plugin.setDelegate(this)

        //Customize the plugin with a CSS file from the assets folder
        val stylesheet = getCustomStyleSheetAsString("mystyles.css")
        // The delegate is set before start, so status and payment callbacks reach this activity
        // from the first step of the flow.
        plugin.setAsset(stylesheet, AssetType.STYLESHEET)
        // print plugin version
        Log.i("DEMOAPP", "Using plugin version " + plugin.version())
        // proceed with the check-out flow
        plugin.start(ticket, IdentificationType.BARCODE)
    }

    override fun onMessage(level: LogLevel, message: String) {
        Log.i("DEMOAPP", "LOG MESSAGE $message")
    }

    override fun onError(message: String) {
        Log.i("DEMOAPP", "ERROR MESSAGE $message")
    }

    override fun onStatus(newStatus: SBCheckOutStatus, info: SBCheckOutTransaction?) {
        Log.i("DEMOAPP", "NEW STATUS IS " + newStatus.name)
        Log.i("DEMOAPP", "Checkout info:" + info)
        // Only a successful PAYMENT_FINISHED stores the info and shows the receipt; a failed one
        // is logged and nothing else happens.
        if (newStatus == SBCheckOutStatus.PAYMENT_FINISHED) {
            //first unwrap the checkout transaction
            if (info != null && info.getSuccess()) {
                //checkout was successful
                transactionDetails = info
                Log.i("DEMOAPP", info.toString())
                // The dialog is posted through runOnUiThread rather than built directly in the
                // callback.
                runOnUiThread {
                    showReceipt(info)
                }
            }
        } else if (newStatus == SBCheckOutStatus.PREPARATION_STARTED) {
            // Both preparation statuses refresh transactionDetails, so the amount checked at
            // payment time is the latest one the plugin sent.
            if (info != null) {
                transactionDetails = info
            }
        } else if (newStatus == SBCheckOutStatus.PREPARATION_FINISHED) {
            if (info != null) {
                transactionDetails = info
            }
        } else if (newStatus == SBCheckOutStatus.PRICE_DISPLAY_CANCELLED) {
            // Cancelling the price display and finishing the status display both leave this screen
            // for MainActivity.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (newStatus == SBCheckOutStatus.STATUS_DISPLAY_FINISHED) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onConductPayment(sessionToken: String) {
        if (transactionDetails != null) {
            Log.i("DEMOAPP", "Session " + transactionDetails!!.amount)
            val point = AppPreference.getInstance(this).getString("point")
            // When no "point" value is stored, the member is treated as having no points.
            if (point != null) {
                // Stored points convert at 1000 points per currency unit: "25000" gives 25.0,
                // which books a 20.0 charge but refuses a 30.0 charge.
                val pointVal = Integer.parseInt(point)
                // Zero or negative points are refused before any conversion.
                if (pointVal <= 0) {
                    refuse()
                } else {
                    val payPoint = pointVal / 1000.0
                    if (payPoint < transactionDetails!!.amount) {
                        refuse()
                    } else {
                        plugin.bookPayment(sessionToken)
                    }
                }
            } else {
                refuse()
            }
        } else {
            plugin.cancelPayment()
        }
    }

    /** Tells the member the points are too few; OK cancels the payment, which returns to MainActivity. */
    private fun refuse() = AppUtil.showDialogWithCallBack(this, getString(R.string.app_name),
        "You have insufficient points to pay for parking.", object : AppUtil.AlertInterface {
            override fun onOkCLick() = plugin.cancelPayment()
        })

    private fun showReceipt(checkOutInfo: SBCheckOutTransaction) {
        // Each field becomes one receipt line; the total shows the amount with its currency, then
        // the VAT amount and rate on a second line.
        val receiptNo = checkOutInfo.unique_pay_id.toString()
        val facility = checkOutInfo.facility.toString()
        val facilityId = checkOutInfo.facility_id.toString()
        val entryTime = checkOutInfo.entrytime
        val formatEntryTime = formattedTime(entryTime)
        val transTime = formattedTime(checkOutInfo.transactionTime)
        val totalPrice =
            checkOutInfo.amount.toString() + " " + checkOutInfo.currency + "\nINCLUDING " + checkOutInfo.vat_amount + " " + checkOutInfo.currency + " VAT (" + checkOutInfo.vat_rate + ")"
        val ticketNo = checkOutInfo.epan

        val receipt =
            "RECEIPT NO. $receiptNo\nFACILITY $facility ($facilityId)\nENTRY TIME $formatEntryTime\nTRANSACTION TIME $transTime\nTOTAL AMOUNT $totalPrice\nTICKET NO. $ticketNo"

        // Because the dialog is not cancelable, only OK closes it, and OK only dismisses it;
        // leaving the screen is left to onStatus.
        AlertDialog.Builder(this).setTitle("YOUR RECEIPT").setMessage(receipt)
            .setCancelable(false)
            .setPositiveButton("OK") { dialogInterface, i -> dialogInterface.cancel() }
            .create()
            .show()
    }

    private fun formattedTime(entervoTime: String): String {
        //entervoTime is yyyyMMddHHmmss, returned as dd.MM.yyyy HH:mm:ss
        val DD = entervoTime.substring(6, 8)
        val MM = entervoTime.substring(4, 6)
        val YY = entervoTime.substring(0, 4)
        val HH = entervoTime.substring(8, 10)
        val mm = entervoTime.substring(10, 12)
        val ss = entervoTime.substring(12, 14)
        return "$DD.$MM.$YY $HH:$mm:$ss"

    }

    private fun getCustomStyleSheetAsString(fileName: String): String {
        var styleSheet = ""
        // The file is looked up as a classpath resource under /assets rather than through the
        // AssetManager.
        val istream = PayParkingActivity::class.java.getResourceAsStream("/assets/$fileName")
        val baos = ByteArrayOutputStream()
        // Bytes are copied one at a time until read returns -1 at end of stream.
        var i = -1
        while (true) {
            try {
                i = istream.read()
                if (i == -1) {
                    break
                }
                baos.write(i)
            } catch (e: IOException) {
                // a failed read is retried
            }
        }
        try {
            istream.close()
            // toString decodes the bytes with the platform default charset; if close throws first,
            // the empty string is returned.
            styleSheet = baos.toString()
        } catch (e: IOException) {
            return styleSheet
        }
        try {
            // A failure while closing the byte buffer is ignored, because the text has already
            // been taken from it.
            baos.close()
        } catch (e: IOException) {
        }
        return styleSheet

    }

}
