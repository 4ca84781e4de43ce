/*
 * Drives the receipt-scanning flow through the real screens under Robolectric with native
 * graphics, so the app's bitmap and OpenCV code runs on a drawn image. photo() paints a pale
 * rectangle at fixed coordinates on a dark background, and receipt() writes it as a PNG that is
 * handed back as the gallery pick. Every expected crop corner follows from those coordinates. The
 * first test walks pick, crop, details, submit, confirm and the rewards tab, then checks the
 * stored receipt and points. The second checks the detail screen's two refusals, and the third
 * calls processPicture directly.
 */
package my.fireworks.pohkong.scan

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.eventbus.ScanImageEventBus
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.reward.RewardFragment
import my.fireworks.pohkong.ui.scan.detail.ScanDetailActivity
import my.fireworks.pohkong.ui.scan.processor.processPicture
import my.fireworks.pohkong.ui.scan.success.ScanSuccessActivity
import my.fireworks.pohkong.ui.scan.view.PaperRectangle
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Point
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Scanning a receipt: pick it, crop it at the corners found, choose the branch, enter the amount, submit. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanReceiptTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    /**
     * Runs after every test, failing ones included.
     */
    @After
    fun tearDown() = driver.stop()

    /** A pale 160 x 300 receipt at (120, 150) on a dark 400 x 600 photo. */
    private fun photo(): Bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).also {
        // The rectangle fills pixels 120 to 279 across and 150 to 449 down, because drawRect's
        // right and bottom edges are exclusive; the expected corners in the third test are those
        // last pixels.
        Canvas(it).apply { drawColor(Color.rgb(40, 40, 40)) }
            .drawRect(120f, 150f, 280f, 450f, Paint().apply { color = Color.rgb(245, 245, 235) })
    }

    /** The photo as a PNG file, as the gallery hands it over. */
    private fun receipt(): File =
        File(driver.app.cacheDir, "receipt.png").apply { outputStream().use { photo().compress(Bitmap.CompressFormat.PNG, 100, it) } }

    private fun assertCorners(expected: List<Point>, found: List<Point>) {
        // Points are compared in order (top-left, top-right, bottom-right, bottom-left) within 3
        // px on each axis; zip pairs only as many points as the shorter list holds.
        expected.zip(found).forEach { (e, f) -> assertTrue("$e ~ $f", Math.abs(e.x - f.x) <= 3 && Math.abs(e.y - f.y) <= 3) }
    }

    private fun chooseBranch(name: String) {
        driver.click(R.id.tv_tenant)
        // Only rows currently laid out as children of the dialog's list are searched, and first()
        // throws when none has the given title.
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_tenant)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_tenant).text == name }.performClick()
        driver.settle(300)
    }

    @Test
    fun memberScansAPickedReceiptAndEarnsItsPoints() {
        val main = driver.logIn("meilin.wong@example.com", "Gold2024")
        // Granting the permissions does not call the activity back, so the test delivers the
        // permission answer to MainActivity itself on the next line.
        shadowOf(driver.app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
        driver.click(R.id.tv_scan_receipt)
        main.onRequestPermissionsResult(200, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        val camera = driver.followNext()
        driver.click(R.id.fab_gallery)
        // The gallery button must start an ACTION_PICK for a result; that intent is then answered
        // with the PNG's file Uri.
        val pick = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(receipt())))
        driver.followNext()
        // The free crop keeps the middle 0.6 of the photo: the receipt is then at (40, 30), 160 x 300
        driver.click(R.id.tv_good_to_go)
        driver.followNext()
        driver.click(R.id.btn_manual_crop)
        driver.followNext()
        // Keeping the middle 0.6 trims 80 px of 400 and 120 px of 600 on each side, so 120 - 80 =
        // 40 and 150 - 120 = 30, and the far corners are 40 + 159 = 199 and 30 + 299 = 329.
        assertCorners(listOf(Point(40.0, 30.0), Point(199.0, 30.0), Point(199.0, 329.0), Point(40.0, 329.0)),
            driver.view<PaperRectangle>(R.id.paper_rect).corners2Crop)
        driver.click(R.id.tv_good_to_go)
        driver.followNext()
        driver.click(R.id.btn_good)
        driver.followNext()

        // Sorting by title makes the chosen branch independent of the store's own order.
        val branch = driver.server.store.branches.sortedBy { it.title }[1]
        chooseBranch(branch.title)
        // Typed digits are read with two implied decimals: "12345" must be stored as 123.45.
        driver.view<EditText>(R.id.et_amount).setText("12345")
        driver.click(R.id.btn_submit)
        driver.followNext()
        driver.click(R.id.btn_confirm)
        assertTrue(driver.followNext() is ScanSuccessActivity)
        // Choosing the rewards tab on the success screen must lead to a MainActivity that shows
        // RewardFragment.
        driver.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_rewards
        val tab = driver.followNext() as MainActivity
        assertTrue(tab.supportFragmentManager.findFragmentById(R.id.main_content) is RewardFragment)

        // single() fails on zero or on more than one stored receipt, so a duplicate submit would
        // also fail here.
        val saved = driver.server.store.receiptsOf("1001").single()
        assertEquals(branch.id, saved.branchId)
        assertEquals(123.45, saved.amount, 0.001)
        // Only the whole part of 123.45 is added as points, so 123 goes onto 8600.
        assertEquals(8600 + 123, driver.server.store.pointsOf("1001"))
    }

    @Test
    fun submitIsRefusedWithoutABranchOrAnAmount() {
        driver.logIn("daniel.lee@example.com", "Start2024")
        // The sticky post stays with EventBus, so ScanDetailActivity gets the image even though it
        // subscribes after the post.
        EventBus.getDefault().postSticky(ScanImageEventBus(photo()))
        driver.start(Intent(driver.app, ScanDetailActivity::class.java))
        // Clearing the earlier starts lets the assertNull below see only what the two submits
        // start.
        shadowOf(driver.app).clearNextStartedActivities()

        driver.view<EditText>(R.id.et_amount).setText("5000")
        driver.click(R.id.btn_submit)
        assertEquals("Please select tenant", ShadowToast.getTextOfLatestToast())

        chooseBranch(driver.server.store.branches[0].title)
        // The amount is cleared after a branch is chosen, so the second refusal concerns the
        // amount alone.
        driver.view<EditText>(R.id.et_amount).setText("")
        driver.click(R.id.btn_submit)
        // The toast text is compared exactly, including its double space.
        assertEquals("Please key in  total amount", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(driver.app).nextStartedActivity)
        assertTrue(driver.server.store.receiptsOf("1002").isEmpty())
    }

    @Test
    fun edgeDetectionFindsTheReceiptOnTheMadePhotoAndNothingOnABareOne() {
        // The native OpenCV library must load before any Mat is made.
        assertTrue(OpenCVLoader.initDebug())
        val picture = Mat().also { Utils.bitmapToMat(photo(), it) }
        assertCorners(listOf(Point(120.0, 150.0), Point(279.0, 150.0), Point(279.0, 449.0), Point(120.0, 449.0)),
            processPicture(picture)!!.corners)
        // A uniform Mat of the background grey, with the same size and type, has no edges, so
        // processPicture must return null.
        assertNull(processPicture(Mat(picture.size(), picture.type(), org.opencv.core.Scalar(40.0, 40.0, 40.0, 255.0))))
    }
}
