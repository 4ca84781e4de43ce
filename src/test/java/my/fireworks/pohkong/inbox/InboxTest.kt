/*
 * Drives the inbox through AppDriver under Robolectric and checks what each tab renders against
 * the test server's store. After logging in and opening NotificationActivity from the toolbar
 * icon, both tabs are compared to the store's inbox sorted newest first: messages with a null
 * custid belong on the global tab and those for "1001" on the private one. The filter is changed
 * by calling the popup's listener directly. Reading and archiving are then checked in the member's
 * readInbox and archivedInbox. Each step relies on the list state left by the one before, so the
 * steps must run in this order.
 */
package my.fireworks.pohkong.inbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.notification.NotificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The inbox from the toolbar bell: global and private tabs, the filter, reading and archiving. */
@RunWith(RobolectricTestRunner::class)
class InboxTest {
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * Both tabs are searched for rv_global_inbox, so their layouts share that id. A hidden list
     * gives no rows. Otherwise every adapter position must have a laid-out view holder, because
     * the !! fails on any row that was not bound.
     */
    private fun rows(tab: View): List<View> {
        val rv = tab.findViewById<RecyclerView>(R.id.rv_global_inbox)
        if (!rv.isShown) return emptyList()
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun titles(tab: View) = rows(tab).map { it.findViewById<TextView>(R.id.tv_notification_title).text.toString() }

    /**
     * Tapping the filter label creates the popup, and the chosen item is passed straight to its
     * click listener, because the Robolectric popup is never shown to be tapped. Settling
     * afterwards lets the reloaded list bind before rows are read.
     */
    private fun filter(tab: View, item: Int) {
        tab.findViewById<View>(R.id.tv_filter_global).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        driver.settle()
    }

    @Test
    fun theInboxFiltersToUnreadOpensAMessageAndArchivesAnother() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        driver.click(R.id.iv_notification)
        val inbox = driver.followNext() as NotificationActivity
        val global = inbox.globalFragment.requireView()
        // The store is shared with the app through driver.server, so the app's read and archive
        // calls become visible in m.readInbox and m.archivedInbox.
        val store = driver.server.store
        val m = store.member("1001")!!
        // Sorting by date descending gives the expected order: the newest message comes first on
        // either tab.
        val messages = store.inbox.sortedByDescending { it.date }
        assertEquals(messages.filter { it.custid == null }.map { it.title }, titles(global))
        assertEquals(messages.filter { it.custid == "1001" }.map { it.title }, titles(inbox.privateFragment.requireView()))

        filter(global, R.id.menu_unread)
        val unread = messages.filter { it.custid == null && it.id !in m.readInbox }
        // This checks the fixture, not the app. There must be at least two unread global messages
        // to click and archive, and fewer unread than all global messages, so that the unread
        // filter visibly narrows the list.
        assertTrue(unread.size in 2 until messages.count { it.custid == null })
        assertEquals(unread.map { it.title }, titles(global))

        // Clicking the first unread row marks it read in the store and starts its detail screen.
        // followNext moves the driver there so the title and body can be read.
        rows(global)[0].performClick()
        driver.settle()
        assertTrue(unread[0].id in m.readInbox)
        driver.followNext()
        assertTrue(driver.texts().containsAll(listOf(unread[0].title, unread[0].message)))

        // Pointing the driver back at the inbox activity lets rows(global) read its views again
        // without finishing the detail screen.
        driver.current = inbox
        rows(global)[1].findViewById<View>(R.id.iv_archive_transaction).performClick()
        driver.settle()
        assertTrue(unread[1].id in m.archivedInbox)
        // The archived filter should now list exactly the one message archived above.
        filter(global, R.id.menu_archived)
        assertEquals(listOf(unread[1].title), titles(global))
        // Unarchiving from the archived view removes the only entry, so the list hides and the
        // empty view shows.
        rows(global)[0].findViewById<View>(R.id.iv_unarchive_transaction).performClick()
        driver.settle()
        assertFalse(unread[1].id in m.archivedInbox)
        assertTrue(global.findViewById<View>(R.id.tv_empty_global).isShown)
    }
}
