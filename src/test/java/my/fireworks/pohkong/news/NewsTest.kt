/*
 * Drives the What's new tab against the app driver's stub server and compares the screen with the
 * news in the server's store. Each test gets a fresh driver in setUp, which tearDown stops.
 * openWhatsNew logs in and selects the tab, and rows and titles read the list back in adapter
 * order. Expected lists are the store's news sorted newest first, so the tests check the order as
 * well as the content.
 */
package my.fireworks.pohkong.news

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.news.NewsCategoryFragment
import my.fireworks.pohkong.ui.zoom.ZoomImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.NewsRec
import java.time.LocalDate

/** What's new: the news list by category, paged, and one item's details. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    private fun openWhatsNew() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        driver.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_whatsnew
        driver.settle()
    }

    /**
     * Reads every adapter position through its bound view holder. The !! throws if any item has no
     * holder, so this relies on all rows being laid out at once, not only the visible ones.
     */
    private fun rows(): List<View> {
        val rv = driver.view<RecyclerView>(R.id.rv_news)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.tv_ntitle).text.toString() }

    @Test
    fun whatsNewListsTheNewsAPromotionsFilterNarrowsItAndAnItemOpensWithItsText() {
        openWhatsNew()
        val news = driver.server.store.news.sortedByDescending { it.date }
        assertEquals(news.map { it.title }, titles())

        // Turned with the category sheet open, the screen comes back without it.
        driver.click(R.id.tv_filter_news)
        // rotate hands back the recreated activity. What's new is selected again on it before the
        // category sheet is reopened.
        val main = driver.rotate(driver.current!!) as FragmentActivity
        assertTrue(main.supportFragmentManager.fragments.none { it is NewsCategoryFragment })
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_whatsnew
        driver.settle()
        driver.click(R.id.tv_filter_news)
        // Picks the third row of the category sheet. Only the assertion below, that the list now
        // equals the promotion items, ties that row to the promotion category.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_item).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        driver.settle()
        val promotions = news.filter { it.category == "promotion" }
        // At least two promotions are needed for rows()[1] and promotions[1] to exist. Fewer than
        // all the news are needed for the filter to visibly narrow the list.
        assertTrue(promotions.size in 2 until news.size)
        assertEquals(promotions.map { it.title }, titles())

        rows()[1].performClick()
        driver.followNext()
        assertEquals(promotions[1].title, driver.view<TextView>(R.id.tv_news_detail_title).text.toString())
        assertTrue(driver.view<TextView>(R.id.tv_news_detail_description).text.contains(promotions[1].description))
        driver.click(R.id.iv_news_detail)
        assertTrue(driver.followNext() is ZoomImageActivity)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val store = driver.server.store
        synchronized(store) {
            // Adds eight events while holding the store's monitor, each a day older than the last,
            // starting forty days back.
            repeat(8) { store.news.add(NewsRec(store.nextId(), "event", "Branch opening ${it + 1}", "A new branch opens.", LocalDate.now().minusDays(40L + it), false)) }
        }
        openWhatsNew()
        // The first load shows ten rows. After scrolling to the full height of the scroll view's
        // child, the list must hold every news item in date order.
        assertEquals(10, rows().size)
        val scroll = driver.view<NestedScrollView>(R.id.sv_news)
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        driver.settle()
        assertEquals(store.news.sortedByDescending { it.date }.map { it.title }, titles())
    }
}
