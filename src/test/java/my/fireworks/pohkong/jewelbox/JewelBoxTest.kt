/*
 * Walks the jewel box tab for member 1001: category filtering, archive and unarchive, an item's
 * details, and ownership transfer to another member. openCategory and openDetails pass the changes
 * overlays shown on a first visit; openDetails starts from a category list that is already
 * showing. Transfer tests fill the form through openTransfer and then check the store-backed
 * results on both sides. The recipient side is checked by logging in again after clearing
 * preferences.
 */
package my.fireworks.pohkong.jewelbox

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.JewelBoxChangesActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.view.dialog.TransferSuccessDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The jewel box tab: purchases by category, archiving, an item's details and transfer of ownership. */
@RunWith(RobolectricTestRunner::class)
class JewelBoxTest {
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.stop()

    /**
     * Only attached children are counted, so these are the rows laid out on screen. A hidden list
     * gives no rows.
     */
    private fun rows(list: Int) = driver.view<RecyclerView>(list).let { rv ->
        if (rv.isShown) (0 until rv.childCount).map { rv.getChildAt(it) } else emptyList() }

    /**
     * first throws if no row shows the text, which fails the test at the lookup.
     */
    private fun row(list: Int, text: String) = rows(list).first { text in driver.texts(it) }

    private fun titles() = rows(R.id.rv_jewel_box).map { it.findViewById<TextView>(R.id.tv_product_name).text.toString() }

    /** From the start: log in, the Jewel Box tab, a category; the first visit passes its overlay. */
    private fun openCategory(login: String, password: String, category: String) {
        val main = driver.logIn(login, password)
        // Setting selectedItemId runs the navigation listener the same way a tap would, and settle
        // lets the tab load.
        driver.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_jewelbox
        driver.settle()
        row(R.id.rv_jewel_category, category).performClick()
        // On a first visit the category opens the changes overlay. changes_3 dismisses it, and
        // returnTo puts the driver back on MainActivity.
        assertTrue(driver.followNext() is JewelBoxChangesActivity)
        driver.click(R.id.changes_3)
        driver.returnTo(main)
    }

    /** An item's details, past the first visit's overlay when [overlay]. */
    private fun openDetails(title: String, overlay: Boolean = true) {
        // With overlay set, the first activity after the click is the overlay, dismissed by
        // changes_4, and only the next one is the details screen. Pass false once the overlay has
        // already been seen in the same session.
        row(R.id.rv_jewel_box, title).performClick()
        if (overlay) {
            driver.followNext()
            driver.click(R.id.changes_4)
        }
        assertTrue(driver.followNext() is BoxDetailsActivity)
    }

    /**
     * Same direct-listener approach as the popup filter: the option menu is opened and the item's
     * click is delivered without a visible popup.
     */
    private fun showMenu(item: Int) {
        driver.click(R.id.iv_more_option)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        driver.settle()
    }

    /**
     * Opens the transfer form for the Rings item and fills the names and phone. It leaves both
     * checkboxes and submission to the caller.
     */
    private fun openTransfer(firstName: String, lastName: String, phone: String) {
        openCategory("meilin.wong@example.com", "Gold2024", "Rings")
        openDetails("Diamond Solitaire Ring")
        driver.click(R.id.tv_transfer_ownership)
        driver.followNext()
        driver.view<EditText>(R.id.et_first_name).setText(firstName)
        driver.view<EditText>(R.id.et_last_name).setText(lastName)
        driver.view<EditText>(R.id.et_phone).setText(phone)
    }

    @Test
    fun purchasesShowUnderTheirCategoriesAndAnArchivedOneOnlyUnderArchived() {
        openCategory("meilin.wong@example.com", "Gold2024", "Pendants")
        assertEquals(listOf("18K Gold Heart Pendant"), titles())
        driver.click(R.id.tv_selected_category)
        // After tapping the selected-category label, a category that is not current (Necklaces) is
        // drawn at alpha 0.3.
        assertEquals(0.3f, row(R.id.rv_jewel_category, "Necklaces").alpha)
        row(R.id.rv_jewel_category, "Rings").performClick()
        driver.settle()
        assertEquals(listOf("Diamond Solitaire Ring"), titles())

        // Archiving removes the item from the category list, which then shows the no-jewelry text.
        row(R.id.rv_jewel_box, "Diamond Solitaire Ring").findViewById<View>(R.id.iv_archive_jewel).performClick()
        driver.settle()
        assertEquals(emptyList<String>(), titles())
        assertEquals(driver.app.getString(R.string.text_no_jewelry), driver.view<TextView>(R.id.tv_empty_box).text)
        // menu_archive switches to the archived view and menu_unarchive switches back to the
        // normal one. The item follows each archive or unarchive between the two views.
        showMenu(R.id.menu_archive)
        assertEquals(listOf("Diamond Solitaire Ring"), titles())

        row(R.id.rv_jewel_box, "Diamond Solitaire Ring").findViewById<View>(R.id.iv_unarchive_jewel).performClick()
        driver.settle()
        assertEquals(emptyList<String>(), titles())
        showMenu(R.id.menu_unarchive)
        assertEquals(listOf("Diamond Solitaire Ring"), titles())
    }

    @Test
    fun anItemsDetailsShowItsPurchaseAndOpenTheEWarranty() {
        openCategory("meilin.wong@example.com", "Gold2024", "Rings")
        openDetails("Diamond Solitaire Ring")
        // The receipt and certificate numbers come from the store record. The other values are
        // fixed strings the fixture data must match.
        val p = driver.server.store.purchasesOf("1001").first { it.title == "Diamond Solitaire Ring" }
        val texts = driver.texts()
        for (value in listOf(": ${p.receiptNo}", ": RM 6,850.00", ": 685 Points", ": Petaling Jaya Showroom", ": Jason Ng",
                ": ${p.certNo}", ": Owned", "Transfer Ownership"))
            assertTrue(value, value in texts)
        // Only the prefix of the warranty line is checked, so the test does not depend on a date.
        assertTrue(texts.any { it.startsWith(": Until ") })

        driver.click(R.id.tv_e_warranty)
        // Only the started intent's target class is checked; the web view activity is never run.
        assertEquals(CommonWebviewActivity::class.java.name, shadowOf(driver.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTransferMovesTheItemToTheMemberWithThatMobile() {
        // The phone is entered without a country code. The confirmation dialog later shows it as
        // +60176543210.
        openTransfer("Nur Aisyah", "Hassan", "176543210")
        driver.view<CheckBox>(R.id.cb_show_price).isChecked = true
        driver.view<CheckBox>(R.id.cb_agree_dpa).isChecked = true
        driver.click(R.id.tv_transfer_now)
        // The latest dialog at this point is the confirmation built by transfer-now.
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(driver.texts(confirm.window!!.decorView).containsAll(listOf("Nur Aisyah Hassan", "+60176543210")))
        confirm.findViewById<View>(R.id.tv_ok_understand).performClick()
        driver.settle()
        val success = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Diamond Solitaire Ring has been transferred to Aisyah.", shadowOf(success).message)
        // Dismissing the success alert finishes the transfer flow and leads to MainActivity.
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The sender is back on the jewel box, where the item is now marked transferred.
        assertTrue(driver.followNext() is MainActivity)
        row(R.id.rv_jewel_category, "Rings").performClick()
        driver.settle()
        // overlay is false because this session already passed the details overlay.
        openDetails("Diamond Solitaire Ring", overlay = false)
        assertTrue(driver.texts().containsAll(listOf(": Transferred", ": Aisyah")))
        assertFalse(driver.view<View>(R.id.tv_transfer_ownership).isShown)

        // The recipient finds it in their own jewel box, with the price hidden as chosen.
        AppPreference.getInstance(driver.app).clear()
        openCategory("aisyah.hassan@example.com", "Silver2024", "Rings")
        assertEquals(listOf("Diamond Solitaire Ring"), titles())
        assertFalse(row(R.id.rv_jewel_box, "Diamond Solitaire Ring").findViewById<View>(R.id.tv_jewel_point).isShown)
    }

    @Test
    fun aTransferIsRefusedWithoutNamesAValidMobileOrTheTermsAgreed() {
        // Validation is hit one rule at a time, in this order: empty first name, then a malformed
        // phone, then unticked terms.
        openTransfer("", "Hassan", "176543210")
        driver.click(R.id.tv_transfer_now)
        assertEquals(driver.app.getString(R.string.signup_first_name_error), driver.view<EditText>(R.id.et_first_name).error)

        driver.view<EditText>(R.id.et_first_name).setText("Nur Aisyah")
        // A five-digit number fails the format check with phone_invalid_format2.
        driver.view<EditText>(R.id.et_phone).setText("17654")
        driver.click(R.id.tv_transfer_now)
        assertEquals(driver.app.getString(R.string.phone_invalid_format2), driver.view<EditText>(R.id.et_phone).error)

        driver.view<EditText>(R.id.et_phone).setText("176543210")
        driver.click(R.id.tv_transfer_now)
        // Both checkboxes are still unticked, so the app only toasts text_agree_transfer.
        assertEquals(driver.app.getString(R.string.text_agree_transfer), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is TransferSuccessDialog)
        // The store record is unchanged, which shows no transfer call went through.
        assertEquals("Owned", driver.server.store.purchasesOf("1001").first { it.title == "Diamond Solitaire Ring" }.status)
    }
}
