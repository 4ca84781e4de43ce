/*
 * Logs a member in through AppDriver, then checks the Home tab of MainActivity against the data
 * its server holds. It covers the dashboard values, the rating carousel and slider counts,
 * shortcuts that open other screens or switch tabs, rating and reviewing a purchase, showing the
 * last dashboard while offline, and the game page. The helpers read views of driver.current, so
 * each must be called while the expected screen is current. A fresh driver per test keeps changes
 * to server data, such as ratings, from reaching the next test.
 */
package my.fireworks.pohkong.home

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.glide.slider.library.SliderLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.GameWebviewActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.home.HomeFragment
import my.fireworks.pohkong.ui.location.LocationActivity
import my.fireworks.pohkong.ui.membercenter.MemberCenterActivity
import my.fireworks.pohkong.ui.news.NewsFragment
import my.fireworks.pohkong.ui.profile.view.ProfileFragment
import my.fireworks.pohkong.ui.review.ReviewActivity
import my.fireworks.pohkong.ui.reward.RewardFragment
import my.fireworks.pohkong.view.dialog.RatePurchaseDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Home tab of MainActivity: the dashboard, its shortcuts, rating a purchase and Spin & Win. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * Text of a view on the current screen; view() throws if the id is not found.
     */
    private fun text(id: Int) = driver.view<TextView>(id).text.toString()
    /**
     * The fragment now in main_content, which tells which bottom tab is showing.
     */
    private fun tab(): Fragment? = (driver.current as MainActivity).supportFragmentManager.findFragmentById(R.id.main_content)
    private fun ratings() = driver.view<RecyclerView>(R.id.rv_rate_purchases)

    /** Taps "Rate now" on the first purchase of the carousel. */
    private fun openRating(): RatePurchaseDialog {
        // Position 0 must already be laid out, or the !! fails; the cast fails unless the tap
        // opened a RatePurchaseDialog.
        ratings().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return ShadowDialog.getLatestDialog() as RatePurchaseDialog
    }

    @Test
    fun aRememberedMemberStartsOnHomeWithTheirDashboardAndItsShortcutsOpenTheirScreens() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        // Relaunching after log-in goes to MainActivity, which opens on HomeFragment.
        driver.launch()
        assertTrue(driver.followNext() is MainActivity)
        assertTrue(tab() is HomeFragment)
        assertEquals("Mei Lin", text(R.id.tv_user_name))
        // Points, tier and drawer points all come from the member's record; the rating carousel
        // lists two purchases.
        assertEquals("8600 Points", text(R.id.tv_user_points))
        assertEquals("gold", text(R.id.tv_user_type))
        assertEquals("8600 Points", text(R.id.tv_point_drawer))
        assertEquals(2, ratings().adapter!!.itemCount)
        // The slider's first child is its ViewPager, whose adapter count gives the number of
        // slides, here two.
        assertEquals(2, (driver.view<SliderLayout>(R.id.imageSlider).getChildAt(0) as ViewPager).adapter!!.count)
        assertTrue(driver.texts().containsAll(listOf("Mother's Day Specials", "RM50 Store Voucher", "Double Points Weekend for Gold Members")))
        assertEquals(View.VISIBLE, driver.view<View>(R.id.cl_home_items).visibility)

        // For these shortcuts only the class of the started intent is checked; that activity is
        // not run.
        for ((id, screen) in listOf(R.id.tv_store_location to LocationActivity::class.java, R.id.tv_member_center to MemberCenterActivity::class.java)) {
            driver.click(id)
            assertEquals(screen.name, shadowOf(driver.app).nextStartedActivity.component!!.className)
        }
        // FAQ opens a web screen whose url extra carries the FAQ page with app_view and lang set.
        driver.click(R.id.tv_faq)
        assertEquals("https://loyalty.example/app/faqs.php?app_view=1&lang=en", shadowOf(driver.app).nextStartedActivity.getStringExtra("url"))
        // These shortcuts finish MainActivity and start it again on another tab. driver.current is
        // then set back to the finishing Home instance, so the next shortcut is clicked there.
        for ((id, shown) in listOf(R.id.tv_whats_new to NewsFragment::class.java, R.id.tv_new_rewards to RewardFragment::class.java,
                R.id.iv_top_rounded to ProfileFragment::class.java)) {
            val home = driver.current!!
            driver.click(id)
            assertTrue(home.isFinishing)
            driver.followNext()
            assertTrue(shown.isInstance(tab()))
            driver.current = home
        }
    }

    @Test
    fun offlineHomeShowsTheLastDashboardAgain() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        val connectivity = driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the app shows the no-internet toast. Reselecting Home must still
        // show the same two ratings and offer text.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        driver.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_home
        driver.settle()
        assertEquals(driver.app.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast())
        assertEquals(2, ratings().adapter!!.itemCount)
        assertTrue(driver.texts().contains("Mother's Day Specials"))
    }

    @Test
    fun ratingAPurchaseSendsTheChosenStarsAndTheDashboardDropsIt() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        val dialog = openRating()
        val label = dialog.findViewById<TextView>(R.id.tv_rate_description)
        // The dialog opens at Excellent; setting 2 stars turns the label into the satisfactory
        // text, showing that the label follows the bar.
        assertEquals("Excellent", label.text.toString())
        dialog.findViewById<RatingBar>(R.id.rb_rate_purchase).rating = 2f
        assertEquals(driver.app.getString(R.string.text_satisfactory), label.text.toString())
        dialog.findViewById<View>(R.id.tv_submit_rating).performClick()
        driver.settle()

        // After submit the server holds 2 stars for the pendant. Confirming the thank-you alert
        // leaves the carousel with one purchase instead of two.
        assertEquals(2, driver.server.store.purchasesOf("1001").first { it.title == "18K Gold Heart Pendant" }.rating)
        val thanks = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Thank you for rating your purchase.", shadowOf(thanks).message)
        thanks.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle()
        assertEquals(1, ratings().adapter!!.itemCount)
    }

    @Test
    fun aRatingTheServerRefusesShowsItsMessage() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        val dialog = openRating()
        // The purchase is rated on the server after the dialog opened, so the submit is refused:
        // its message is shown and the stored rating stays 3.
        synchronized(driver.server.store) { driver.server.store.purchasesOf("1001").first { it.title == "18K Gold Heart Pendant" }.rating = 3 }
        dialog.findViewById<View>(R.id.tv_submit_rating).performClick()
        driver.settle()
        assertEquals("You have already rated this purchase.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(3, driver.server.store.purchasesOf("1001").first { it.title == "18K Gold Heart Pendant" }.rating)
    }

    @Test
    fun aWrittenReviewIsSentWithItsStarsAndReturnsHome() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        val dialog = openRating()
        // The 4 stars chosen in the dialog carry over to ReviewActivity, whose label shows the
        // very-good text.
        dialog.findViewById<RatingBar>(R.id.rb_rate_purchase).rating = 4f
        dialog.findViewById<View>(R.id.tv_write_review).performClick()
        assertTrue(driver.followNext() is ReviewActivity)
        assertEquals(driver.app.getString(R.string.text_very_good), text(R.id.tv_rate_description))
        driver.view<EditText>(R.id.et_review_message).setText("Lovely pendant, friendly staff")
        driver.click(R.id.tv_submit_review)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        // Submitting and confirming stores both the stars and the text, and the app returns to
        // MainActivity with one purchase left to rate.
        val pendant = driver.server.store.purchasesOf("1001").first { it.title == "18K Gold Heart Pendant" }
        assertEquals(4, pendant.rating)
        assertEquals("Lovely pendant, friendly staff", pendant.review)
        assertTrue(driver.followNext() is MainActivity)
        assertEquals(1, ratings().adapter!!.itemCount)
    }

    @Test
    fun spinAndWinOpensTheGamePageTheServerNamesAndAsksBeforeLeaving() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        driver.click(R.id.tv_spin_win)
        val game = driver.followNext()
        assertTrue(game is GameWebviewActivity)
        // The game page is the server's base URL plus game/play.php with the member's custid, so
        // it follows the configured server.
        assertEquals(driver.server.baseUrl + "game/play.php?custid=1001", shadowOf(driver.view<WebView>(R.id.wv_common_webview)).lastLoadedUrl)

        // Back does not leave at once: it shows a dialog, and only that dialog's OK finishes the
        // activity.
        game.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        exit.findViewById<View>(R.id.tv_btn_ok).performClick()
        assertTrue(game.isFinishing)
    }
}
