/*
 * Tests the start of the app from the splash: with no announcement it goes on to the tutorial, an
 * announcement shows as a dialog whose id is recorded in AppPreference, and without a connection
 * the splash stays. Announcements are added to driver.server.store, or the base URL preference is
 * changed, before launch, so the splash's request sees them. Each test builds its own AppDriver
 * and stops it afterwards. The tutorial test also checks the three buttons on its last page and
 * turns the screen on a middle page to check the pictures again.
 */
package my.fireworks.pohkong.start

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.login.LoginActivity
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.support.GeneralActivity
import my.fireworks.pohkong.ui.tutorial.UserTutorialActivity
import my.fireworks.pohkong.util.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start: the splash with its announcements, and the intro tutorial. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    @Test
    fun splashMovesOnToTheTutorialWhoseLastPageOffersLoginSignUpAndHelp() {
        driver.launch()
        assertTrue(driver.followNext() is UserTutorialActivity)
        val pager = driver.view<ViewPager>(R.id.vp_tutorial)
        // Five pages, so the last one is index 4.
        assertEquals(5, pager.adapter!!.count)

        pager.currentItem = 4
        driver.settle(300)
        // nextStartedActivity removes the intent it returns, so each pass sees only the start
        // caused by its own click.
        for ((id, screen) in listOf(R.id.tv_login to LoginActivity::class.java, R.id.tv_sign_up to RegisterActivity::class.java,
                R.id.tv_problem to GeneralActivity::class.java)) {
            driver.view<TextView>(id).performClick()
            assertEquals(screen.name, shadowOf(driver.app).nextStartedActivity.component!!.className)
        }

        // Turned on a middle page, each page still shows its own picture.
        pager.currentItem = 2
        driver.settle(300)
        // The views are looked up on the activity returned by rotate, not on the one that was
        // turned.
        val pages = driver.rotate(driver.current!!).findViewById<ViewPager>(R.id.vp_tutorial)
        val pictures = (0 until pages.childCount).mapNotNull { pages.getChildAt(it).findViewById<ImageView>(R.id.iv_tutorial) }
            .map { shadowOf(it.drawable).createdFromResId }
        // On page 2 the ViewPager keeps pages 1 to 3 laid out, so more than two pictures means all
        // three are there, and the set check requires each to come from a different resource.
        assertTrue(pictures.size > 2 && pictures.toSet().size == pictures.size)
    }

    @Test
    fun anAnnouncementIsShownOnceAndRecorded() {
        val announcement = driver.server.store.addAnnouncement("Our stores close early today")
        driver.launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(driver.texts(dialog.window!!.decorView).contains("Our stores close early today"))
        // The record is each shown id followed by a comma: an announcement with id 7 leaves "7,".
        assertEquals("${announcement.id},", AppPreference.getInstance(driver.app).getString("displayed_message"))
        // While the dialog is showing, the splash starts nothing.
        assertNull(shadowOf(driver.app).nextStartedActivity)

        // The same announcement is not shown on the second launch, because its id is already
        // recorded, so the splash moves straight on.
        driver.launch()
        assertTrue(driver.followNext() is UserTutorialActivity)

        // A newer one at a later start: closing it moves on.
        driver.server.store.addAnnouncement("New arrivals this week")
        driver.launch()
        // The newer announcement's id is not in the record yet, so it shows, and closing it with
        // iv_close continues to the tutorial.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()
        assertTrue(driver.followNext() is UserTutorialActivity)
    }

    @Test
    fun anErrorAnswerToTheAnnouncementsStillMovesOn() {
        // Points the live base URL at a path the test server does not serve, before launch, so the
        // announcement request gets an error answer.
        AppPreference.getInstance(driver.app).putString("base_url_live", driver.server.baseUrl + "missing/")
        driver.launch()
        assertTrue(driver.followNext() is UserTutorialActivity)
    }

    @Test
    fun anExitAnnouncementClosesTheApp() {
        driver.server.store.addAnnouncement("This version is no longer supported", closeType = "exit")
        val splash = driver.launch()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tv_btn_ok).performClick()
        // With closeType "exit", the OK button finishes the splash and starts nothing.
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(driver.app).nextStartedActivity)
    }

    @Test
    fun withoutAConnectionTheSplashShowsAnErrorAndStays() {
        val connectivity = driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the splash shows the no-internet toast and neither finishes nor
        // starts another screen.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = driver.launch()
        assertEquals(driver.app.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(!splash.isFinishing)
        assertNull(shadowOf(driver.app).nextStartedActivity)
    }
}
