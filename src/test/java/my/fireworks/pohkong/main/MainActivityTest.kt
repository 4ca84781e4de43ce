/*
 * Exercises MainActivity's drawer and the extras it is started with, for a member logged in during
 * setUp. Drawer items are triggered through the NavigationView menu, and dialog choices are made
 * by tapping views in the latest dialog. The language test passes the two-page changes overlay and
 * reads localized text. Logging out must clear stored notifications and send the next launch to
 * the tutorial. The push-extras test checks which detail screen is started and with which id.
 */
package my.fireworks.pohkong.main

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.NotificationItem
import my.fireworks.pohkong.services.PohKongDBOpenHelper
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.HomeChangesActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.auth.login.LoginActivity
import my.fireworks.pohkong.ui.auth.splash.SplashActivity
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsActivity
import my.fireworks.pohkong.ui.membercenter.MemberCenterActivity
import my.fireworks.pohkong.ui.transaction.TransactionDetailActivity
import my.fireworks.pohkong.ui.tutorial.UserTutorialActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** MainActivity's drawer (pages, language, log out) and the pushes it is opened with. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
        driver.logIn("meilin.wong@example.com", "Gold2024")
    }

    @After
    fun tearDown() {
        // English is restored after every test, undoing the switch the language test makes, before
        // the driver stops.
        AppUtil.setLanguage("en")
        driver.stop()
    }

    private fun drawer(item: Int) {
        driver.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        // performIdentifierAction runs the drawer item as a tap would, then the driver settles.
        driver.settle(300)
    }

    private fun tapInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    @Test
    fun theMemberCentreOpensItsPagesInTheAppsBrowser() {
        drawer(R.id.drawer_benefit)
        assertTrue(driver.followNext() is MemberCenterActivity)
        driver.click(R.id.tv_member_tnc)
        assertTrue(driver.followNext() is CommonWebviewActivity)
        // The member-centre page loads with app_view=1 and the current language, en.
        assertEquals("https://rewards.example/portal/tnc.php?app_view=1&lang=en",
            shadowOf(driver.view<WebView>(R.id.wv_common_webview)).lastLoadedUrl)
    }

    @Test
    fun choosingChineseShowsTheChangesThenHomeInChineseAndEnglishBringsItBack() {
        drawer(R.id.drawer_language)
        tapInDialog(R.id.text_mandarin)
        assertTrue(driver.followNext() is HomeChangesActivity)
        // The changes overlay has two pages, changes_1 then changes_2, before MainActivity
        // returns.
        driver.click(R.id.changes_1)
        driver.click(R.id.changes_2)
        assertTrue(driver.followNext() is MainActivity)
        assertEquals("zh", AppPreference.getInstance(driver.app).getString("language"))
        assertTrue(driver.texts().contains("首页"))
        // The points label keeps the number 8600 and switches its unit text with the language.
        assertEquals("8600 积分", driver.view<TextView>(R.id.tv_user_points).text.toString())

        drawer(R.id.drawer_language)
        tapInDialog(R.id.text_english)
        driver.followNext()
        driver.click(R.id.changes_1)
        driver.click(R.id.changes_2)
        driver.followNext()
        assertTrue(driver.texts().contains("Home"))
        assertEquals("8600 Points", driver.view<TextView>(R.id.tv_user_points).text.toString())
    }

    @Test
    fun loggingOutEndsTheSessionAndTheNextStartIsTheTutorial() {
        val notifications = PohKongDBOpenHelper(driver.app)
        // A notification is stored first so the logout can be seen emptying the table.
        notifications.addNotification(NotificationItem("1", "Points earned", "You earned 128 points", "", "0"))
        drawer(R.id.drawer_logout)
        tapInDialog(R.id.tv_btn_ok)
        assertTrue(driver.current!!.isFinishing)
        assertTrue(driver.followNext() is LoginActivity)
        assertEquals(0, notifications.getAllNotifications().size)

        // A fresh launch after logout goes to the tutorial, not the login screen.
        driver.launch()
        assertTrue(driver.followNext() is UserTutorialActivity)
    }

    @Test
    fun pushExtrasOpenTheTransactionOrTheJewelleryTheyName() {
        // SplashActivity forwards the push extras to MainActivity, which starts
        // TransactionDetailActivity with the same tid.
        driver.start(Intent(driver.app, SplashActivity::class.java).putExtra("tid", "5001").putExtra("type", "earn").putExtra("status", "Completed"))
        assertTrue(driver.followNext() is MainActivity)
        val transaction = shadowOf(driver.app).nextStartedActivity
        assertEquals(TransactionDetailActivity::class.java.name, transaction.component!!.className)
        assertEquals("5001", transaction.getStringExtra("tid"))

        // MainActivity started with pid opens the item's details, passing the pid on as the id
        // extra.
        driver.start(Intent(driver.app, MainActivity::class.java).putExtra("pid", "1005").putExtra("title", "18K Gold Heart Pendant"))
        val item = shadowOf(driver.app).nextStartedActivity
        assertEquals(BoxDetailsActivity::class.java.name, item.component!!.className)
        assertEquals("1005", item.getStringExtra("id"))
    }
}
