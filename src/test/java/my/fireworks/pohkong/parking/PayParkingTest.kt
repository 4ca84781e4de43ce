/*
 * Runs the parking payment end to end under Robolectric with native graphics, so a real barcode
 * can be drawn into the photo the scan screen receives. payParking grants the camera and answers
 * the permission request by hand. photographTicket then plays the camera app and returns the
 * screen the scan leads to. statuses reads back the plugin states the app logs, and each test
 * checks both that logged sequence and the dialog the member ends up seeing.
 */
package my.fireworks.pohkong.parking

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.parking.PayParkingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Paying a parking ticket with points: Pay parking, photograph the ticket, the checkout plugin prices and books it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayParkingTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    /** Pay parking on MainActivity, with the camera granted. */
    private fun payParking(main: Activity) {
        // Besides granting on the application, the test reads back the request that main last made
        // and answers it with PERMISSION_GRANTED through onRequestPermissionsResult.
        shadowOf(driver.app).grantPermissions(CAMERA)
        driver.click(R.id.tv_pay_parking)
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        driver.settle(300)
    }

    /** The camera app's photo of a ticket whose barcode (Code 128) holds [ticket]; the scan screen opens the payment. */
    private fun photographTicket(ticket: String): Activity {
        val scan = driver.followNext()
        driver.click(R.id.btn_scan_parking_photo)
        val capture = shadowOf(scan).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // Encodes the ticket as a 480 by 120 Code 128 matrix. It is painted pixel by pixel, black
        // where a bit is set and white elsewhere, into the bitmap returned under the data extra of
        // the capture result.
        val bars = MultiFormatWriter().encode(ticket, BarcodeFormat.CODE_128, 480, 120)
        val photo = Bitmap.createBitmap(bars.width, bars.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until bars.width) for (y in 0 until bars.height) photo.setPixel(x, y, if (bars[x, y]) Color.BLACK else Color.WHITE)
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        return driver.followNext()
    }

    /**
     * Keeps only the DEMOAPP log lines that start with the status prefix, and strips that prefix,
     * giving the states in the order they were logged.
     */
    private fun statuses() = ShadowLog.getLogsForTag("DEMOAPP").map { it.msg }.filter { it.startsWith("NEW STATUS IS ") }
        .map { it.removePrefix("NEW STATUS IS ") }

    @Test
    fun memberPaysAScannedTicketWithPointsAndSeesTheReceipt() {
        // 8,600 points cover 8.60 MYR: the ticket's last four digits, 0855, make 8.55 MYR
        payParking(driver.logIn("meilin.wong@example.com", "Gold2024"))
        assertTrue(photographTicket("4012773300000855") is PayParkingActivity)

        // A paid ticket logs these three states in this order before the receipt dialog is read.
        assertEquals(listOf("PREPARATION_STARTED", "PREPARATION_FINISHED", "PAYMENT_FINISHED"), statuses())
        val receipt = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(receipt, receipt.contains("TOTAL AMOUNT 8.55 MYR"))
        assertTrue(receipt, receipt.contains("TICKET NO. 4012773300000855"))
    }

    @Test
    fun tooFewPointsAreRefusedAndThePluginCancelled() {
        // 120 points make 0.12 MYR, below the ticket's 8.55 MYR
        payParking(driver.logIn("daniel.lee@example.com", "Start2024"))
        photographTicket("4012773300000855")
        val refusal = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("You have insufficient points to pay for parking.", shadowOf(refusal).message)
        assertEquals(listOf("PREPARATION_STARTED", "PREPARATION_FINISHED"), statuses())

        // Points are zeroed on the server before OK is pressed, so the second Pay parking below
        // meets a member with no points at all.
        driver.server.store.member("1002")!!.points = 0
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle(300)
        // Pressing OK on the refusal logs PRICE_DISPLAY_CANCELLED as the latest state and hands
        // back to MainActivity.
        assertEquals("PRICE_DISPLAY_CANCELLED", statuses().last())
        val main = driver.followNext()
        assertTrue(main is MainActivity)

        // With no points at all, Pay parking is refused before the scan screen
        payParking(main)
        val noPoints = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(refusal, noPoints)
        assertEquals("You have insufficient points to pay for parking.", shadowOf(noPoints).message)
        // Drains every queued start, and none may name a component, so no screen of the app was
        // opened, the scan screen included.
        assertTrue(generateSequence { shadowOf(driver.app).nextStartedActivity }.none { it.component != null })
    }
}
