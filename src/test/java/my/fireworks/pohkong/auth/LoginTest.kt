/*
 * Drives the log-in flows through AppDriver against its server. Each test checks the screen the
 * app reaches and what the server's store and the app's preferences hold afterwards. Every test
 * gets a fresh driver in setUp, and tearDown stops it, which clears the proxy properties and stops
 * the server, so no state carries from one test to the next. Reads of the store are wrapped in
 * synchronized(store), the same lock linkSocial takes to write. Social sign-in is answered through
 * signIn, which feeds a prepared result intent back to the screen that asked for it.
 */
package my.fireworks.pohkong.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.iid.FirebaseInstanceId
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.HomeChangesActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.auth.login.LoginActivity
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.view.dialog.ForgotPasswordSucessDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Log in, a forgotten password, Facebook and Google sign-in, and the session refresh. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var driver: AppDriver
    /**
     * Read through the current driver each time, so it refers to this test's server.
     */
    private val store get() = driver.server.store
    private val prefs get() = AppPreference.getInstance(driver.app)

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * Message of the latest AlertDialog as a string, or null when no alert has been shown.
     */
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }

    /**
     * Ties a social id to an existing member so the server can match that sign-in; the !! fails
     * the test if the customer id is unknown.
     */
    private fun linkSocial(custid: String, type: String, id: String) =
        synchronized(store) { store.member(custid)!!.apply { socialType = type; socialToken = id } }

    /** Clicks [button] on [screen] and answers the sign-in it starts with [result]. */
    private fun signIn(screen: Activity, button: Int, result: Intent): Int {
        driver.click(button)
        // The click must have started an activity for result; otherwise request is null and the
        // next line throws.
        val request = shadowOf(screen).nextStartedActivityForResult
        // Returns the prepared intent as an OK result, as the sign-in screen would, and settle
        // then lets the app's follow-up calls finish.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result)
        driver.settle()
        // The request code lets the caller check which sign-in flow the click started.
        return request.requestCode
    }

    @Test
    fun emailLoginReachesMainWithTheMembersNameAndTheNextStartSkipsTheLogin() {
        val main = driver.logIn("meilin.wong@example.com", "Gold2024")
        assertTrue(main is MainActivity)
        // The name shown comes from the server. The typed password must not be among the saved
        // preference values. The member's device tokens must hold exactly this device's Firebase
        // token.
        assertEquals("Mei Lin", driver.view<TextView>(R.id.tv_user_name).text.toString())
        assertFalse("Gold2024" in driver.app.getSharedPreferences("pohkong_preferences", 0).all.values)
        assertEquals(listOf(FirebaseInstanceId.getInstance().token), synchronized(store) { store.member("1001")!!.deviceTokens.toList() })

        // A second launch must go straight to MainActivity, which shows the session was kept.
        driver.launch()
        assertTrue(driver.followNext() is MainActivity)
    }

    @Test
    fun aMalformedOrEmptyFieldIsRefusedBeforeAnyCallAndAWrongPasswordShowsTheServersMessage() {
        val login = driver.openFromTutorial(R.id.tv_login)
        val email = driver.view<EditText>(R.id.et_login)
        val password = driver.view<EditText>(R.id.et_password)
        // An address with no domain trips the local email check, and an empty password trips the
        // password check; alert() staying null shows that no alert was raised for either.
        email.setText("meilin.wong@")
        password.setText("Gold2024")
        driver.click(R.id.tv_login)
        assertEquals(driver.app.getString(R.string.login_email_error), email.error)
        email.setText("meilin.wong@example.com")
        password.setText("")
        driver.click(R.id.tv_login)
        assertEquals(driver.app.getString(R.string.login_password_error), password.error)
        assertNull(alert())

        // A well-formed but wrong password is answered with the server's own message, and
        // LoginActivity stays open.
        password.setText("Gold2025")
        driver.click(R.id.tv_login)
        assertEquals("Invalid login details or password.", alert())
        assertTrue(!login.isFinishing)
        assertTrue(driver.current is LoginActivity)
    }

    @Test
    fun aForgottenPasswordBySmsReachesTheServerAndShowsTheSuccessDialog() {
        driver.openFromTutorial(R.id.tv_login)
        driver.click(R.id.tv_forgot_password)
        val dialog = ShadowDialog.getLatestDialog()
        // SMS is chosen first, and the short settle lets the dialog update before the phone field
        // is filled.
        dialog.findViewById<View>(R.id.btn_send_sms).performClick()
        driver.settle(300)
        dialog.findViewById<EditText>(R.id.et_pw_phone).setText("123456789")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        driver.settle()

        // The success dialog is now the latest dialog, and the server has recorded exactly one
        // reset: for member 1001, by sms.
        val success = ShadowDialog.getLatestDialog()
        assertTrue(success is ForgotPasswordSucessDialog && success.isShowing)
        assertEquals(listOf("1001 sms"), synchronized(store) { store.passwordResets.map { "${it.custid} ${it.via}" } })
    }

    @Test
    fun facebookSignInOfAMemberTheServerKnowsLogsThemIn() {
        // Linked first so that the Facebook id in the result matches a known account.
        linkSocial("1002", "facebook", "fb-1002")
        val login = driver.openFromTutorial(R.id.tv_login)
        val code = signIn(login, R.id.iv_login_facebook, Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-1002")
            .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token").putExtra(LoginManager.EXTRA_FIRST_NAME, "Daniel")
            .putExtra(LoginManager.EXTRA_LAST_NAME, "Lee"))
        // Confirms the click started the Facebook login request and not some other activity.
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, code)
        // A known social member goes on to HomeChangesActivity, and their customer id is saved.
        assertTrue(driver.followNext() is HomeChangesActivity)
        assertEquals("1002", prefs.getString("customer_id"))
    }

    @Test
    fun googleSignInOfANewMemberShowsTheServersAnswerAndOpensRegistration() {
        val login = driver.openFromTutorial(R.id.tv_login)
        signIn(login, R.id.iv_login_google, Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-555")
            .putExtra(GoogleSignIn.EXTRA_EMAIL, "siti.new@example.com").putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Siti")
            .putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, "Rahman"))
        // With no linked account, the server's message is shown and the app moves on to
        // RegisterActivity. The social id and first name are stored for the sign-up.
        assertEquals("No account is linked to this google login. Please sign up.", alert())
        assertTrue(driver.followNext() is RegisterActivity)
        assertEquals("g-555 Siti", prefs.getString("socialmediatoken") + " " + prefs.getString("user_firstname"))
    }

    @Test
    fun googleSignInFromSignUpOfAMemberTheServerKnowsReachesMain() {
        // This time sign-in starts from the sign-up screen, with only an id and email in the
        // result, and a linked member still reaches MainActivity.
        linkSocial("1003", "google", "g-1003")
        val register = driver.openFromTutorial(R.id.tv_sign_up)
        signIn(register, R.id.iv_register_google, Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-1003")
            .putExtra(GoogleSignIn.EXTRA_EMAIL, "aisyah.hassan@example.com"))
        assertTrue(driver.followNext() is MainActivity)
        assertEquals("1003", prefs.getString("customer_id"))
    }

    @Test
    fun aStaleSessionIsRenewedAndTheCallRunAgain() {
        driver.logIn("aisyah.hassan@example.com", "Silver2024")
        // The server now rejects the stored token. After a relaunch the app must renew the token
        // and repeat the profile call, so the name appears and the saved token equals the server's
        // new one.
        store.expireToken("1003")
        driver.launch()
        driver.followNext()
        // The longer settle leaves room for the failed call, the refresh and the retry.
        driver.settle(3000)
        assertEquals("Aisyah", driver.view<TextView>(R.id.tv_user_name).text.toString())
        assertEquals(synchronized(store) { store.member("1003")!!.token }, prefs.getString("user_token"))
    }
}
