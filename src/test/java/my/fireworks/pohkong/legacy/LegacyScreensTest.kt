/*
 * Reaches screens that no menu in the app starts. Some are reached through MainActivity's own
 * click methods, called by reflection; the others are started by a direct Intent. The directory
 * test filters by floor, then by category, opens a shop and its floor map, and returns to see the
 * filter kept. The other test starts the event, onboarding, about-us and parking screens. It
 * swipes through the onboarding pages with synthetic touches and reads map markers once the map
 * callback has run on the main looper.
 */
package my.fireworks.pohkong.legacy

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.entervocheckoutplugin.core.SBCheckOut
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.aboutus.AboutUsActivity
import my.fireworks.pohkong.ui.directory.DirectoryFragment
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailActivity
import my.fireworks.pohkong.ui.map.FloorMapActivity
import my.fireworks.pohkong.ui.parking.ParkingActivity
import my.fireworks.pohkong.ui.rsvp.EventFragment
import my.fireworks.pohkong.ui.rsvp.detail.EventDetailActivity
import my.fireworks.pohkong.ui.tutorial.OnBoardingActivity
import my.fireworks.pohkong.ui.tutorial.UserTutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Screens nothing in the app starts: opened the way their code expects, with the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * The cast fails if logging in lands anywhere but MainActivity.
     */
    private fun main() = driver.logIn("meilin.wong@example.com", "Gold2024") as MainActivity

    /** MainActivity's own (protected) way to show a legacy tab. */
    private fun show(main: MainActivity, onClick: String) {
        // getDeclaredMethod finds only a no-argument method declared on MainActivity itself. A
        // renamed handler throws NoSuchMethodException. Making it accessible lets the test call it
        // despite its visibility.
        MainActivity::class.java.getDeclaredMethod(onClick).run { isAccessible = true; invoke(main) }
        driver.settle()
    }

    private fun swipeLeft(view: View) {
        // One drag on one timeline at y=300: down at x=600 (t), move to 350 (t+10 ms), up at 100
        // (t+20 ms). That is 500 px leftward in 20 ms, then a settle for the page change.
        val t = SystemClock.uptimeMillis()
        for ((action, x, dt) in listOf(Triple(MotionEvent.ACTION_DOWN, 600f, 0L), Triple(MotionEvent.ACTION_MOVE, 350f, 10L),
                Triple(MotionEvent.ACTION_UP, 100f, 20L))) view.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, 300f, 0))
        driver.settle(300)
    }

    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    private fun tap(rv: RecyclerView, text: String) {
        rows(rv).first { text in driver.texts(it) }.performClick()
        driver.settle()
    }

    /**
     * The first text in each directory row is taken as its title.
     */
    private fun titles() = rows(driver.view(R.id.rv_directory)).map { driver.texts(it).first() }

    @Test
    fun directory_byFloorAndCategory() {
        val main = main()
        show(main, "onClickDirectory")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_content) is DirectoryFragment)
        // Floor and category labels must appear in exactly this order, with All first among the
        // floors.
        assertEquals(listOf("All", "Basement", "Ground", "First", "Second"), driver.texts(driver.view(R.id.rv_floor)))
        assertEquals(listOf("Fashion", "Food & Beverage", "Jewellery & Watches", "Services"), driver.texts(driver.view(R.id.rv_categories)))

        tap(driver.view(R.id.rv_floor), "First")
        assertEquals(listOf("Clear Sight Optical", "Pebble Shoes"), titles())
        assertEquals("First", driver.view<TextView>(R.id.tv_directory_level).text)

        driver.click(R.id.tv_directory_category)
        // The category picker is a dialog whose list is rv_item, so the tap goes to the latest
        // dialog rather than the activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_item), "Food & Beverage")
        assertEquals(listOf("Lantern Tea House", "Sweet Crumbs Bakery"), titles())

        tap(driver.view(R.id.rv_directory), "Sweet Crumbs Bakery")
        assertTrue(driver.followNext() is DirectoryDetailActivity)
        assertTrue(driver.texts().containsAll(listOf("Sweet Crumbs Bakery", "G-07, Ground", "Open Daily 8:00 am - 9:00 pm")))
        driver.click(R.id.tv_map)
        val floorMap = driver.followNext()
        assertTrue(floorMap is FloorMapActivity)
        // The floor image URL is built on the server's base URL, so it changes with wherever the
        // server runs.
        assertEquals(driver.server.baseUrl + "img/floor-2.png", floorMap.intent.getStringExtra("floor_image"))

        // Back on the directory, the filtered list stays.
        driver.returnTo(main)
        assertEquals(listOf("Lantern Tea House", "Sweet Crumbs Bakery"), titles())
    }

    @Test
    fun legacyScreens_openByIntent() {
        val main = main()
        show(main, "onClickRSVP")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_content) is EventFragment)
        // No assertion follows; the event detail only has to start with event_id "1".
        driver.start(Intent(driver.app, EventDetailActivity::class.java).putExtra("event_id", "1"))

        val onboarding = driver.start(Intent(driver.app, OnBoardingActivity::class.java))
        assertTrue("All hotels and hostels are sorted by hospitality rating" in driver.texts())
        // Swiped past its last page, it opens the tutorial whose last page is the login choice.
        shadowOf(driver.app).clearNextStartedActivities()
        // Four swipes are enough to pass the last onboarding page.
        repeat(4) { swipeLeft(onboarding.findViewById(R.id.onboardingRootView)) }
        assertEquals(UserTutorialActivity::class.java.name, shadowOf(driver.app).nextStartedActivity.component!!.className)

        val about = driver.start(Intent(driver.app, AboutUsActivity::class.java)) as AboutUsActivity
        var map: GoogleMap? = null
        (about.supportFragmentManager.findFragmentById(R.id.f_map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(3.1262, 101.6161), map!!.markers.single().position)

        val parking = driver.start(Intent(driver.app, ParkingActivity::class.java)) as ParkingActivity
        // Parking hosts an SBCheckOut fragment in its tobeplaced container, and that container
        // must be visible.
        assertTrue(parking.supportFragmentManager.findFragmentById(R.id.tobeplaced) is SBCheckOut)
        assertEquals(View.VISIBLE, parking.findViewById<View>(R.id.tobeplaced).visibility)
    }
}
