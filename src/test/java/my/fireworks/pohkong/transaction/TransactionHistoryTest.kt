/*
 * Tests the transaction history screen reached from the profile tab. Year and month sheets choose
 * the period, and rows appear grouped under "MMMM yyyy" headers. A row opens its details, and rows
 * can be archived, listed in the archive view and restored. openHistory logs in and navigates
 * there. pick taps a row in the latest sheet dialog, and rowsUnder scrolls the outer list to a
 * month's header and returns the rows of that header's nested list. Expected values are read from
 * driver.server.store; the second test adds to it before the screen is opened.
 */
package my.fireworks.pohkong.transaction

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.transaction.TransactionDetailActivity
import my.fireworks.pohkong.ui.transaction.TransactionHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Transaction history: a month's points earned and used, a transaction's details, the archive. */
@RunWith(RobolectricTestRunner::class)
class TransactionHistoryTest {
    private lateinit var driver: AppDriver
    /**
     * Full English month name and four-digit year; this must match the screen's header text
     * exactly.
     */
    private val header = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    private fun openHistory(): TransactionHistoryActivity {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        driver.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_profile
        driver.settle()
        driver.click(R.id.tv_transaction_history)
        return driver.followNext() as TransactionHistoryActivity
    }

    /** Opens the month or year sheet and taps its row at [pos]. */
    private fun pick(sheet: Int, pos: Int) {
        driver.click(sheet)
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_item)
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // row is scrolled into view and the list settles before the tap.
        rv.scrollToPosition(pos)
        driver.settle(100)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
    }

    /** The rows under the header [month] of the history list. */
    private fun rowsUnder(month: YearMonth): List<View> {
        val rv = driver.view<RecyclerView>(R.id.rv_transaction)
        // Walks the outer positions from the top, scrolling each into view so that its holder
        // exists, and stops at the first whose header text matches; first() throws if no header
        // matches.
        val h = (0 until rv.adapter!!.itemCount).first {
            rv.scrollToPosition(it)
            driver.settle(100)
            text(rv.findViewHolderForAdapterPosition(it)!!.itemView, R.id.tv_header) == month.format(header)
        }
        val child = rv.findViewHolderForAdapterPosition(h)!!.itemView.findViewById<RecyclerView>(R.id.rv_child)
        return (0 until child.adapter!!.itemCount).map { child.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Sorted so the comparison ignores display order.
     */
    private fun titles(rows: List<View>) = rows.map { text(it, R.id.tv_transaction_title) }.sorted()

    @Test
    fun aMonthsTransactionsOpenWithDetailsAndOneIsArchivedAndRestored() {
        val history = openHistory()
        val month = YearMonth.now().minusMonths(1)
        // Row 0 of the year sheet is the current year and row 1 the year before, so the position
        // is the number of years back; in January, last month gives 1.
        pick(R.id.tv_year, YearMonth.now().year - month.year)
        // Month N is tapped at position N; position 0 is another choice, which the second test
        // uses.
        pick(R.id.tv_month, month.monthValue)
        val store = driver.server.store
        val seeded = store.transactionsOf("1001").filter { YearMonth.from(it.date) == month }
        var rows = rowsUnder(month)
        assertEquals(seeded.map { it.name }.sorted(), titles(rows))

        val row = rows[0]
        // A row is matched by title and by date, the ISO date having its dashes turned into
        // slashes, so two transactions sharing a name are told apart.
        val txn = seeded.first { it.name == text(row, R.id.tv_transaction_title) && it.date.toString().replace("-", "/") == text(row, R.id.tv_transaction_date) }
        row.performClick()
        assertTrue(driver.followNext() is TransactionDetailActivity)
        val detail = driver.texts()
        // Positive points show with a plus sign and negative ones already carry a minus: 40 gives
        // "+40", and -500 gives "-500".
        val points = if (txn.points > 0) "+${txn.points}" else "${txn.points}"
        val label = if (txn.points > 0) "Points Earned" else "Points Used"
        for (shown in listOf("Completed", txn.name, points, label, txn.reason)) assertTrue("$shown in $detail", shown in detail)

        // Points the driver back at the history screen after the detail screen was followed.
        driver.current = history
        // The row view captured before the detail screen opened is still used for its archive
        // icon.
        row.findViewById<View>(R.id.iv_archive_transaction).performClick()
        driver.settle()
        assertTrue(store.transactionsOf("1001").first { it.id == txn.id }.archived)
        assertEquals(seeded.size - 1, rowsUnder(month).size)

        driver.click(R.id.iv_more_option)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu item is invoked through the popup's listener; the archive view must then list
        // only the archived transaction.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_archive))
        driver.settle()
        rows = rowsUnder(month)
        assertEquals(listOf(txn.name), titles(rows))

        // Restoring the only archived transaction leaves the archive view empty, so the
        // no-transactions text shows.
        rows[0].findViewById<View>(R.id.iv_unarchive_transaction).performClick()
        driver.settle()
        assertTrue(driver.view<View>(R.id.tv_no_transactions).isShown)
        assertFalse(store.transactionsOf("1001").first { it.id == txn.id }.archived)
    }

    @Test
    fun theSecondRowUnderALaterHeaderOpensItsOwnTransaction() {
        val store = driver.server.store
        val year = LocalDate.now().year - 1
        // The three additions happen while holding the store's monitor, so no other holder of that
        // lock sees them half made.
        synchronized(store) {
            val m = store.member("1001")!!
            store.addPoints(m, 40, "receipt", "Receipt at Mid Valley", "Receipt of RM 40.00 scanned", LocalDate.of(year, 6, 9))
            store.addPoints(m, 80, "receipt", "Receipt at Pavilion", "Receipt of RM 80.00 scanned", LocalDate.of(year, 3, 20))
            // Within March the rows run newest first, so the receipt on the 20th comes first and
            // the redemption on the 5th is row [1].
            store.addPoints(m, -500, "redeem", "Redeemed Gift Voucher", "1 x 500 points", LocalDate.of(year, 3, 5))
        }
        val history = openHistory()
        // Turned with both sheets open, the screen comes back without them, and they open again.
        driver.click(R.id.tv_year)
        driver.click(R.id.tv_month)
        // After turning with both sheets open, the new activity has no fragments, so neither sheet
        // comes back; the picks below show that they still open.
        assertTrue((driver.rotate(history) as TransactionHistoryActivity).supportFragmentManager.fragments.isEmpty())
        // Year position 1 is last year, where the added transactions were dated.
        pick(R.id.tv_year, 1)
        pick(R.id.tv_month, 0)

        rowsUnder(YearMonth.of(year, 3))[1].performClick()
        driver.followNext()
        val detail = driver.texts()
        for (shown in listOf("Redeemed Gift Voucher", "-500", "Points Used", "1 x 500 points")) assertTrue("$shown in $detail", shown in detail)
    }
}
