/*
 * Exercises the store locator reached from the drawer. It picks a state and an area in two
 * spinners, checks the branch list and its count, and opens a branch. The branch's map marker and
 * camera are checked at its coordinates. Directions are checked as a chooser carrying a Google
 * navigation intent and a Waze intent. Calling is checked through the CALL_PHONE permission.
 * started() drains Robolectric's queue of started activities, so each call returns only the starts
 * since the previous call.
 */
package my.fireworks.pohkong.location

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.location.details.LocationDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The store locator: a state, an area, its branches, one branch on the map, directions and a call. */
@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * This reads every entry of the spinner's adapter. The screen's spinners hold plain strings,
     * compared by name.
     */
    private fun items(id: Int) = driver.view<Spinner>(id).let { sp -> (0 until sp.count).map { sp.getItemAtPosition(it) } }

    /**
     * The name must be among the spinner's items, since its index is used as the selection. Settle
     * lets the dependent spinner or list reload.
     */
    private fun pick(id: Int, name: String) {
        driver.view<Spinner>(id).setSelection(items(id).indexOf(name))
        driver.settle()
    }

    /** Every activity started since the last look. */
    private fun started() = generateSequence { shadowOf(driver.app).nextStartedActivity }.toList()

    private fun branches() = driver.view<RecyclerView>(R.id.rv_store_location)

    /** From the start to Location in the drawer, then [state] and [area]; the screen opens on Kuala Lumpur. */
    private fun find(state: String, area: String) {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        driver.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.drawer_location, 0)
        driver.followNext()
        // Before any pick, the screen shows Kuala Lumpur with its two areas. This confirms the
        // spinners were filled before switching state.
        assertEquals("Kuala Lumpur", driver.view<Spinner>(R.id.sp_location_state).selectedItem)
        assertEquals(listOf("Bukit Bintang", "Cheras"), items(R.id.sp_location_area))
        pick(R.id.sp_location_state, state)
        pick(R.id.sp_location_area, area)
    }

    private fun openFirstBranch(): LocationDetailsActivity {
        branches().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return driver.followNext() as LocationDetailsActivity
    }

    private fun mapOf(activity: AppCompatActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    @Test
    fun findStore_branchOnTheMap_directions() {
        find("Selangor", "Subang Jaya")
        // Subang Jaya has no branches, so the list is empty and the count label ends in (0).
        assertEquals(0, branches().adapter!!.itemCount)
        assertTrue(driver.texts().any { it.endsWith("(0)") })
        pick(R.id.sp_location_area, "Shah Alam")
        assertEquals(1, branches().adapter!!.itemCount)
        assertTrue(driver.texts().containsAll(listOf("Shah Alam Outlet", "Lot G-02, Ground Floor")))

        val details = openFirstBranch()
        assertTrue(driver.texts().containsAll(listOf("Shah Alam Outlet", "5 Persiaran Perbandaran, 40000 Shah Alam",
            "03-5510 3380", "10:00 am - 10:00 pm daily")))
        val map = mapOf(details)
        // The marker and the camera target both sit on the branch's coordinates.
        assertEquals(LatLng(3.0733, 101.5185), map.markers.single().position)
        assertEquals(LatLng(3.0733, 101.5185), map.cameraPosition.target)

        driver.click(R.id.tv_location_direction)
        // Directions start a chooser. Its main intent is the google.navigation URI and its single
        // extra option is the Waze app, both built from the same latitude and longitude.
        val chooser = shadowOf(driver.app).nextStartedActivity
        val maps = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("google.navigation:q=3.0733,101.5185", maps.dataString)
        val waze = chooser.getParcelableArrayListExtra<Intent>(Intent.EXTRA_INITIAL_INTENTS)!!.single()
        assertEquals("com.waze", waze.`package`)
        assertEquals("https://www.waze.com/ul?ll=3.0733,101.5185&navigate=yes", waze.dataString)
    }

    /** Call dials only once the phone permission is granted. */
    @Test
    fun call_asksForThePhonePermission() {
        find("Penang", "Bayan Lepas")
        val details = openFirstBranch()
        driver.click(R.id.tv_location_call)
        assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(details).lastRequestedPermission.requestedPermissions.toList())
        // This call also drains the queue, so the checks below start from no recorded activities.
        assertTrue(started().none { it.action == Intent.ACTION_DIAL })

        // A denied result starts nothing.
        details.onRequestPermissionsResult(42, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(emptyList<Intent>(), started())
        // Granting in the shadow makes later permission checks pass; the granted result then dials
        // the branch number.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CALL_PHONE)
        details.onRequestPermissionsResult(42, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("android.intent.action.DIAL tel:04-642 9051"), started().map { "${it.action} ${it.dataString}" })
        // With the permission already held, a second tap dials straight away without asking again.
        driver.click(R.id.tv_location_call)
        assertEquals(listOf("tel:04-642 9051"), started().map { it.dataString })
    }
}
