/*
 * Drives the Profile tab, the edit form, the password dialog, the notification settings and the
 * support form. Each change is checked in the stub server's store as well as on screen. Tests log
 * in, reach a screen through the bottom bar, the drawer or a click, and read results with text,
 * alertMessage or the store's member records keyed by id. Native graphics mode lets the photo test
 * draw, compress and decode real bitmaps. text and type default to the current activity's window,
 * and take a dialog's or a fragment's view where the field lives elsewhere.
 */
package my.fireworks.pohkong.profile

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog as ChooserDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.theartofdev.edmodo.cropper.CropImageActivity
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.settings.SettingsActivity
import my.fireworks.pohkong.util.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The Profile tab, the edit form with the mobile change, the password, the notification settings and support. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    private fun text(id: Int, root: View = driver.current!!.window.decorView) = root.findViewById<TextView>(id).text.toString()

    private fun type(id: Int, value: String, root: View = driver.current!!.window.decorView) =
        root.findViewById<EditText>(id).setText(value)

    private fun profileTab(login: String, password: String): Activity {
        val main = driver.logIn(login, password)
        driver.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_profile
        driver.settle()
        return main
    }

    private fun drawer(item: Int) {
        // Fires the drawer item's action directly through the menu, without opening the drawer.
        driver.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        driver.settle()
    }

    private fun alertMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun okAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        driver.settle()
    }

    private fun editProfile(main: Activity): Activity {
        // Points the driver back at main first, since an earlier step may have left another screen
        // current.
        driver.current = main
        driver.click(R.id.tv_edit_profile)
        return driver.followNext()
    }

    /**
     * Fills the three fields of the latest dialog and submits, with repeat taken as new unless
     * given. Nothing is asserted here; callers check the alert or the store.
     */
    private fun changePassword(current: String, new: String, repeat: String = new) {
        val dialog = ShadowDialog.getLatestDialog()
        type(R.id.et_current_password, current, dialog.window!!.decorView)
        type(R.id.et_new_password, new, dialog.window!!.decorView)
        type(R.id.et_new_re_password, repeat, dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        driver.settle()
    }

    @Test
    fun memberSeesTheirCardAndChangesTheirPhoto() {
        val main = profileTab("meilin.wong@example.com", "Gold2024")
        assertTrue(text(R.id.tv_points).startsWith("8600 "))
        assertEquals("Gold", text(R.id.tv_card_status))
        assertEquals("Earn 7,600 more points to reach Diamond.", text(R.id.tv_point_progress))
        // The card number and the QR text carry the same digits, shown grouped in fours and run
        // together.
        assertTrue(text(R.id.tv_id).endsWith("8800 0001 1001"))
        assertEquals("880000011001", text(R.id.tv_qr_code))
        driver.click(R.id.cl_point_expiry)
        assertTrue(text(R.id.tv_point_expiry).contains(" points will expire on "))
        // The expiry line on the card must also appear among the texts of the dialog the click
        // opens.
        assertTrue(driver.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(text(R.id.tv_point_expiry)))

        // Writes a 120 by 90 red PNG to the cache for the pick result to point at. Its width of
        // 120 is checked again on the server copy.
        val photo = File(driver.app.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(driver.app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
        // The click opens a chooser and its second entry is picked. The next lines confirm that
        // entry starts an ACTION_PICK.
        driver.click(R.id.iv_profile_picture)
        (ShadowDialog.getLatestDialog() as ChooserDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(main).nextStartedActivityForResult
        // The cropper is built from the crop intent and set up. Whatever result it set is passed
        // back to main as the crop's outcome.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        driver.settle()

        // The server holds the picture as Base64. Decoding it to a bitmap 120 wide shows the
        // upload kept the picked image's width.
        val sent = Base64.decode(driver.server.store.member("1001")!!.profilePic, Base64.DEFAULT)
        assertEquals(120, BitmapFactory.decodeByteArray(sent, 0, sent.size).width)
        assertEquals("Your profile picture has been updated.", alertMessage())
    }

    @Test
    fun memberEditsNameAndBirthdayAndSeesThemOnReopening() {
        val main = profileTab("daniel.lee@example.com", "Start2024")
        editProfile(main)
        type(R.id.et_first_name, "Danny")
        // The first save uses danny@example and must stop with signup_email_error on the field
        // before the valid address is typed.
        type(R.id.et_register_email, "danny@example")
        driver.click(R.id.btn_save)
        assertEquals(driver.app.getString(R.string.signup_email_error), driver.view<EditText>(R.id.et_register_email).error)
        type(R.id.et_register_email, "danny.lee@example.com")
        // DatePicker months count from zero, so updateDate(1990, 4, 5) is 5 May 1990. It is stored
        // as 1990-05-05 and shown as 05/05/1990.
        driver.click(R.id.et_dob)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 4, 5) }.getButton(BUTTON_POSITIVE).performClick()
        driver.settle()
        driver.click(R.id.btn_save)
        okAlert()

        val m = driver.server.store.member("1002")!!
        assertEquals("Danny" to "1990-05-05", m.fname to m.dob)
        editProfile(main)
        assertEquals("Danny", text(R.id.et_first_name))
        assertEquals("05/05/1990", text(R.id.et_dob))
        // With a birthday saved, the date field comes back disabled on reopening.
        assertFalse(driver.view<View>(R.id.et_dob).isEnabled)
    }

    @Test
    fun memberChangesTheirMobileWithTheCodeTheServerSent() {
        val main = profileTab("aisyah.hassan@example.com", "Silver2024")
        val edit = editProfile(main) as FragmentActivity
        driver.click(R.id.iv_edit_mobile)
        // Looks up the container's fragment anew on each call, because the phone page and the code
        // page replace each other there.
        fun page() = edit.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        type(R.id.et_phone, "112233445", page())
        page().findViewById<View>(R.id.tv_next).performClick()
        driver.settle()

        // The code is read from the store, where the server kept it for this number, and typed one
        // digit per field.
        val code = driver.server.store.otpFor("112233445")!!
        listOf(R.id.et_first_digit, R.id.et_second_digit, R.id.et_third_digit, R.id.et_fourth_digit)
            .forEachIndexed { i, id -> type(id, code[i].toString(), page()) }
        page().findViewById<View>(R.id.tv_next).performClick()
        driver.settle()

        // The server has the new phone before Save is pressed, and the later Save must keep it.
        assertEquals("112233445", driver.server.store.member("1003")!!.phone)
        page().findViewById<View>(R.id.iv_back).performClick()
        driver.click(R.id.btn_save)
        assertEquals("Your profile has been updated.", alertMessage())
        assertEquals("112233445", driver.server.store.member("1003")!!.phone)
    }

    @Test
    fun memberChangesTheirPasswordAndLogsInWithTheNewOne() {
        val main = profileTab("daniel.lee@example.com", "Start2024")
        // The profile's link opens another screen. That screen's own tv_change_password opens the
        // dialog that changePassword fills.
        driver.click(R.id.tv_change_password)
        driver.followNext()
        driver.click(R.id.tv_change_password)
        changePassword("Start2024", "Fresh2025")
        assertEquals("Your password has been changed.", alertMessage())

        driver.current = main
        drawer(R.id.drawer_logout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_btn_ok).performClick()
        // Clears the start requests the logout queued, so logIn begins without them.
        shadowOf(driver.app).clearNextStartedActivities()
        assertTrue(driver.logIn("daniel.lee@example.com", "Fresh2025") is MainActivity)
    }

    @Test
    fun passwordChangeNeedsTheRightCurrentOneAnAlphanumericNewOneAndAnEqualRepeat() {
        driver.logIn("daniel.lee@example.com", "Start2024")
        drawer(R.id.drawer_setting)
        driver.followNext()
        driver.click(R.id.tv_change_password)
        // Three refused attempts follow: a new password without digits, a repeat that differs, and
        // a wrong current password. Only the last alert is read, and the unchanged stored password
        // covers all three.
        changePassword("Start2024", "freshpassword")
        changePassword("Start2024", "Fresh2025", "Fresh2026")
        changePassword("Wrong2024", "Fresh2025")
        assertEquals("Your current password is incorrect.", alertMessage())
        assertEquals("Start2024", driver.server.store.member("1002")!!.password)
    }

    @Test
    fun memberTurnsANotificationSettingOffAndFindsItOffOnReopening() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        drawer(R.id.drawer_setting)
        // The settings screen is built from the queued intent with buildActivity. This gives the
        // test its controller, so it can take the screen through pause, stop and destroy itself.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(driver.app).nextStartedActivity).setup()
        driver.current = settings.get()
        driver.settle()
        assertTrue(driver.view<ToggleButton>(R.id.tb_general).isChecked)
        driver.click(R.id.tb_general)
        driver.click(R.id.iv_back)
        settings.pause().stop().destroy()
        driver.settle()
        // The server value is checked only after the settings screen has been destroyed.
        assertEquals("0", driver.server.store.member("1001")!!.notiGeneral)

        // On reopening, the general toggle must be off and the notifications toggle still on, and
        // the local preference must match the server.
        driver.followNext()
        drawer(R.id.drawer_setting)
        driver.followNext()
        assertFalse(driver.view<ToggleButton>(R.id.tb_general).isChecked)
        assertTrue(driver.view<ToggleButton>(R.id.tb_notifications).isChecked)
        assertEquals("0", AppPreference.getInstance(driver.app).getString("noti_general"))
    }

    @Test
    fun aGuestsQueryIsCheckedSentAndOkGoesBackThenAMembersQueryIsKept() {
        driver.openFromTutorial(R.id.tv_problem)
        type(R.id.et_support_name, "Tan")
        type(R.id.et_support_phone, "0123334444")
        type(R.id.et_support_email, "tan@example")
        type(R.id.et_support_subject, "Login")
        type(R.id.et_support_message, "I can't log in.")
        driver.click(R.id.tv_submit)
        // tan@example is refused with login_email_error, and nothing reaches the server.
        assertEquals(driver.app.getString(R.string.login_email_error), driver.view<EditText>(R.id.et_support_email).error)
        assertTrue(driver.server.store.supportMessages.isEmpty())

        type(R.id.et_support_email, "tan@example.com")
        driver.click(R.id.tv_submit)
        assertEquals("tan@example.com", driver.server.store.supportMessages.single().email)
        val general = driver.current!!
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_btn_ok).performClick()
        driver.settle()
        // OK on the sent dialog finishes the form and starts no other screen.
        assertTrue(general.isFinishing)
        assertNull(shadowOf(driver.app).nextStartedActivity)

        // A member who logs in afterwards in the same process gets the logged-in form.
        driver.logIn("aisyah.hassan@example.com", "Silver2024")
        // Once logged in, support opens a chooser dialog whose general queries entry leads to the
        // form.
        drawer(R.id.drawer_support)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_general_queries).performClick()
        driver.followNext()
        type(R.id.et_support_phone, "0176543210")
        type(R.id.et_support_subject, "Ring resizing")
        type(R.id.et_support_message, "Can my ring be resized at any branch?")
        driver.click(R.id.tv_submit)

        // Name and email were not typed in the member's form; they come from the account. The
        // issue type is General Query.
        val sent = driver.server.store.supportMessages.last()
        assertEquals(listOf("Aisyah", "aisyah.hassan@example.com", "Ring resizing", "General Query"),
            listOf(sent.name, sent.email, sent.subject, sent.issueType))
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_btn_ok))
    }
}
