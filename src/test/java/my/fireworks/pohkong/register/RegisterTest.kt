/*
 * Walks sign-up from the tutorial screen through the stub server. The steps are a phone number,
 * the four-digit code the store holds for it, the account form and a password. Then come the
 * optional profile steps and the screens leading into MainActivity. One helper mirrors each step,
 * signUp chains them, and later moves the main looper's clock on for the timed screens. Tests read
 * the result back from the store by email, and they check the errors and alerts each form shows
 * when it refuses input.
 */
package my.fireworks.pohkong.register

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Sign-up from the tutorial's Sign up: phone, OTP, account, password, then the optional profile steps. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private lateinit var driver: AppDriver
    /**
     * Read through the driver on each use, so it follows the current test's server.
     */
    private val store get() = driver.server.store

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    private fun type(id: Int, text: String) = driver.view<EditText>(id).setText(text)

    /**
     * Null when the field shows no error.
     */
    private fun error(id: Int) = driver.view<EditText>(id).error?.toString()

    private fun alert() = driver.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** The interstitial screens move on by themselves after two seconds each. */
    private fun later(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        driver.settle()
    }

    /** From the start to the OTP screen, asking for a code for [phone]. */
    private fun toOtp(phone: String) {
        driver.openFromTutorial(R.id.tv_sign_up)
        driver.click(R.id.iv_register_mobile)
        type(R.id.et_phone, phone)
        driver.click(R.id.tv_next)
    }

    private fun enterOtp(code: String) {
        for ((i, id) in listOf(R.id.et_first_digit, R.id.et_second_digit, R.id.et_third_digit, R.id.et_fourth_digit).withIndex())
            // Puts code[i] in the i-th digit field, so code needs at least four characters.
            type(id, code[i].toString())
        driver.click(R.id.tv_next)
    }

    private fun fillAccount(email: String) {
        type(R.id.et_first_name, "Siti")
        type(R.id.et_last_name, "Rahman")
        type(R.id.et_email, email)
        driver.view<CheckBox>(R.id.cb_agree_dpa).isChecked = true
        driver.view<CheckBox>(R.id.cb_sms_email).isChecked = true
        driver.click(R.id.tv_next)
    }

    private fun password(password: String, repeat: String) {
        type(R.id.et_password, password)
        type(R.id.et_confirm_password, repeat)
        driver.click(R.id.tv_next)
    }

    /** Phone, OTP, account and password: the new member lands on the optional NRIC step. */
    private fun signUp(phone: String, email: String) {
        toOtp(phone)
        enterOtp(store.otpFor(phone)!!)
        fillAccount(email)
        password("Secret99", "Secret99")
        // Waits out the timed screen that follows the password step.
        later(2)
    }

    /**
     * Follows to the next screen, clicks both changes_ entries and returns the screen after that,
     * which the tests expect to be MainActivity.
     */
    private fun intoApp(): Any {
        driver.followNext()
        driver.click(R.id.changes_1)
        driver.click(R.id.changes_2)
        return driver.followNext()
    }

    @Test
    fun signUpLandsLoggedInAndTheMemberCanLogInAgain() {
        signUp("167778888", "siti@example.com")
        val member = store.memberByEmail("siti@example.com")!!
        assertEquals("167778888", member.phone)
        // The new record carries the phone, at least one device token and promo set.
        assertTrue(member.deviceTokens.isNotEmpty())
        assertTrue(member.promo)

        // Skipping the NRIC step leads through two timed screens before intoApp.
        driver.click(R.id.tv_skip_now)
        later(2)
        later(2)
        assertTrue(intoApp() is MainActivity)
        assertEquals("Siti Rahman", driver.view<TextView>(R.id.tv_user_name).text.toString())

        driver.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.drawer_logout, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_btn_ok).performClick()
        shadowOf(driver.app).clearNextStartedActivities()
        // The new password logs in after logout, once the start requests the logout queued are
        // cleared.
        assertTrue(driver.logIn("siti@example.com", "Secret99") is MainActivity)
    }

    @Test
    fun completingTheProfileSavesItAndGivesItsPoints() {
        signUp("167779999", "siti@example.com")
        type(R.id.et_identification, "900305-14-5678")
        driver.click(R.id.tv_next)

        type(R.id.et_preferred_name, "Siti R")
        driver.click(R.id.ch_gender_female)
        driver.view<Spinner>(R.id.sp_nationality).setSelection(2)
        driver.click(R.id.tv_next)
        // Back to the NRIC step and on again: the new profile screen shows the saved gender and residence.
        driver.click(R.id.iv_back)
        driver.click(R.id.iv_back)
        driver.click(R.id.tv_next)
        assertTrue(driver.view<CheckBox>(R.id.ch_gender_female).isChecked)
        driver.click(R.id.tv_next)

        driver.view<Spinner>(R.id.sp_nationality).setSelection(0)
        driver.view<Spinner>(R.id.sp_race).setSelection(2)
        driver.settle()
        driver.click(R.id.tv_next)

        for ((id, text) in listOf(R.id.et_dob_day to "5", R.id.et_dob_month to "3", R.id.et_dob_year to "1990",
                R.id.et_love_day to "14", R.id.et_love_month to "2", R.id.et_love_year to "2015")) type(id, text)
        driver.click(R.id.tv_next)
        later(2)
        assertTrue(intoApp() is MainActivity)

        val m = store.memberByEmail("siti@example.com")!!
        assertEquals(listOf("900305-14-5678", "Siti R", "2", "BN", "MY", "Chinese", "1990-03-05", "2015-02-14"),
            listOf(m.nric, m.displayName, m.gender, m.residence, m.nationality, m.race, m.dob, m.anniversary))
        // Completing the optional profile leaves the member with 200 points in the store.
        assertEquals(200, store.pointsOf(m.custid))
    }

    @Test
    fun aRegisteredPhoneAndAWrongCodeAreRefused() {
        // 123456789 is already registered, so the alert appears on the phone screen, where the
        // next number is typed.
        toOtp("123456789")
        assertTrue(alert().contains("This mobile number is already registered."))

        type(R.id.et_phone, "167770000")
        driver.click(R.id.tv_next)
        // Chooses whichever of 1234 and 4321 is not the stored code, so the entry is wrong
        // whatever code was issued.
        enterOtp(if (store.otpFor("167770000") == "1234") "4321" else "1234")
        assertTrue(alert().contains("The verification code is incorrect. Please try again."))
        // The first digit field is still present, so a wrong code keeps the member on the OTP
        // screen.
        assertNotNull(driver.current!!.findViewById<View>(R.id.et_first_digit))
    }

    @Test
    fun theAccountAndPasswordFormsRefuseWhatTheyCheck() {
        toOtp("167771111")
        enterOtp(store.otpFor("167771111")!!)
        // Next on the empty account form flags the first name as empty.
        driver.click(R.id.tv_next)
        assertEquals("Cannot be empty", error(R.id.et_first_name))
        fillAccount("siti@example")
        assertEquals("Invalid Email", error(R.id.et_email))
        type(R.id.et_email, "siti@example.com")
        // With a valid email but the data protection box unticked, next is refused with a toast,
        // not a field error.
        driver.view<CheckBox>(R.id.cb_agree_dpa).isChecked = false
        driver.click(R.id.tv_next)
        assertEquals(driver.app.getString(R.string.text_agree_dpa), ShadowToast.getTextOfLatestToast())

        fillAccount("siti@example.com")
        password("Sec99", "Sec99")
        // Both the five-character password and the mismatch are reported on the confirm field, and
        // no member exists afterwards.
        assertEquals(driver.app.getString(R.string.signup_old_password_length_error), error(R.id.et_confirm_password))
        password("Secret99", "Secret98")
        assertEquals(driver.app.getString(R.string.signup_password_mismatch_error), error(R.id.et_confirm_password))
        assertNull(store.memberByEmail("siti@example.com"))
    }
}
