/*
 * Covers the rewards catalogue, redeeming with points, the member's rewards in the jewel box, the
 * voucher's QR and sharing. The screen and the stub server's store are checked together. Helpers
 * find a list row by its text, take the latest bottom sheet of the current screen, open a reward's
 * detail from the catalogue, and open an owned reward through its copies. Balances follow from the
 * starting points: two 1,200-point cakes take 8,600 down to 6,200, while 2,350 points cover one
 * cake but not two.
 */
package my.fireworks.pohkong.reward

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailActivity
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsActivity
import my.fireworks.pohkong.ui.reward.checkout.CheckoutSuccessActivity
import my.fireworks.pohkong.ui.reward.detail.RewardDetailActivity
import my.fireworks.pohkong.ui.wallet.voucher.UseVoucherActivity
import my.fireworks.pohkong.util.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Rewards: browse and redeem, my rewards, the voucher's QR, sharing a voucher. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private lateinit var driver: AppDriver
    private val store get() = driver.server.store

    @Before
    fun setUp() {
        driver = AppDriver()
    }

    @After
    fun tearDown() = driver.stop()

    private fun tap(v: View) {
        v.performClick()
        driver.settle()
    }

    /**
     * Searches only the rows the list has laid out and takes the first whose texts contain the
     * string. first throws if no row matches.
     */
    private fun row(text: String, list: RecyclerView): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { driver.texts(it).contains(text) }

    private fun row(text: String, listId: Int) = row(text, driver.view<RecyclerView>(listId))

    /** The bottom sheet the current screen shows. */
    private fun sheet(): View = (driver.current as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<BottomSheetDialogFragment>().last().requireView()

    private fun alert() = driver.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun openReward(name: String) {
        driver.click(R.id.action_rewards)
        tap(row(name, R.id.rv_reward))
        assertTrue(driver.followNext() is RewardDetailActivity)
    }

    /** My rewards, then the reward's copies; a single copy opens by itself after a moment. */
    private fun openMyReward(name: String, copy: Int = 0) {
        tap(row(name, R.id.rv_my_rewards))
        driver.followNext()
        // Gives the copies screen 100 ms. If it has queued a start by then, a single copy opened
        // itself; otherwise the copy at the given index is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (shadowOf(driver.app).peekNextStartedActivity() == null) tap(driver.view<RecyclerView>(R.id.rv_wallet).getChildAt(copy))
        driver.followNext()
    }

    private fun myRewards() {
        driver.click(R.id.action_jewelbox)
        // My rewards is the second tab of the jewel box.
        driver.view<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        driver.settle()
    }

    @Test
    fun browseRewardsByCategoryAndOpenOne() {
        val main = driver.logIn("meilin.wong@example.com", "Gold2024")
        driver.click(R.id.action_rewards)
        assertTrue(driver.texts().containsAll(listOf("RM50 Store Voucher", "Jewellery Cleaning Kit", "Birthday Cake Voucher")))

        driver.click(R.id.tv_filter_rewards)
        tap(row("Dining", sheet().findViewById(R.id.rv_item)))
        assertEquals("Dining", driver.view<TextView>(R.id.tv_filter_rewards).text.toString())
        val list = driver.view<RecyclerView>(R.id.rv_reward)
        // Under Dining only the cake is left, judged by the first text of each laid-out row.
        assertEquals(listOf("Birthday Cake Voucher"), (0 until list.childCount).map { driver.texts(list.getChildAt(it))[0] })

        tap(row("Birthday Cake Voucher", list))
        assertTrue(driver.followNext() is RewardDetailActivity)
        assertEquals("1,200 points", driver.view<TextView>(R.id.tv_reward_detail_point).text.toString())
        assertEquals("A 1 kg celebration cake of your choice at Sweet Crumbs Bakery.",
            driver.view<TextView>(R.id.tv_reward_detail_description).text.trim().toString())

        // Back on the rewards, the chosen category still filters the list.
        driver.returnTo(main)
        assertEquals("Dining", driver.view<TextView>(R.id.tv_filter_rewards).text.toString())
        assertEquals(listOf("Birthday Cake Voucher"), (0 until list.childCount).map { driver.texts(list.getChildAt(it))[0] })
    }

    @Test
    fun redeemTwoThenFindThemInMyRewardsAndShowTheQr() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        openReward("Birthday Cake Voucher")
        // Plus raises the quantity to two, so the sheet totals 2 × 1,200 = 2,400 points.
        driver.click(R.id.iv_plus)
        driver.click(R.id.tv_reward_detail_redeem_button)
        assertTrue(driver.texts(sheet()).contains("Total : 2,400 Points"))
        tap(sheet().findViewById(R.id.tv_reward_proceed))

        assertTrue(driver.followNext() is CheckoutSuccessActivity)
        // The new balance must agree in three places: the store, the local preference and the
        // success screen.
        assertEquals(6200, store.pointsOf("1001"))
        assertEquals("6200", AppPreference.getInstance(driver.app).getString("point"))
        assertEquals("Your Balance : 6200 Points", driver.view<TextView>(R.id.tv_balance_point).text.toString())
        val cakes = store.vouchersOf("1001").filter { store.reward(it.rewardId)!!.name == "Birthday Cake Voucher" }
        assertEquals(2, cakes.size)

        driver.click(R.id.tv_back)
        driver.followNext()
        myRewards()
        assertEquals("x2", driver.texts(row("Birthday Cake Voucher", R.id.rv_my_rewards)).last())
        // copy = 1 taps the second row if the copies list does not open a copy by itself.
        openMyReward("Birthday Cake Voucher", copy = 1)
        assertTrue(driver.current is MyRewardDetailActivity)
        driver.click(R.id.tv_reward_detail_use_voucher)
        assertTrue(driver.followNext() is UseVoucherActivity)
        val code = driver.view<TextView>(R.id.tv_qr_code).text.toString()
        assertTrue(cakes.any { it.code == code })
        val qr = (driver.view<ImageView>(R.id.iv_reward_qr).drawable as BitmapDrawable).bitmap
        // Reads the QR bitmap's pixels and decodes them with ZXing. The text must equal the code
        // shown under the image and belong to one of the redeemed cakes.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals(code, MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
    }

    @Test
    fun theBalanceMustCoverEveryUnitChosen() {
        driver.logIn("aisyah.hassan@example.com", "Silver2024")
        openReward("Birthday Cake Voucher")
        driver.click(R.id.iv_plus)
        driver.click(R.id.tv_reward_detail_redeem_button)
        // With two units chosen, 2,400 exceeds 2,350, so an Insufficient Points dialog shows and
        // no checkout sheet is added.
        assertTrue(alert().contains("Insufficient Points"))
        assertTrue((driver.current as FragmentActivity).supportFragmentManager.fragments.none { it is BottomSheetDialogFragment })

        driver.click(R.id.iv_minus)
        driver.click(R.id.tv_reward_detail_redeem_button)
        assertTrue(driver.texts(sheet()).contains("Total : 1,200 Points"))
        // Opening the sheet for one unit leaves the balance at 2,350; the earlier test spends
        // points only on proceeding.
        assertEquals(2350, store.pointsOf("1003"))
    }

    @Test
    fun myRewardsFilterUsedShowsAPhysicalPrizeThatCanNoLongerBeUsed() {
        val main = driver.logIn("meilin.wong@example.com", "Gold2024")
        myRewards()
        assertTrue(driver.texts().contains("RM50 Store Voucher"))
        // The default list holds the unused store voucher and not the cleaning kit, and the Used
        // filter swaps them.
        assertTrue(!driver.texts().contains("Jewellery Cleaning Kit"))

        driver.click(R.id.tv_filter_rewards)
        tap(row("Used", sheet().findViewById(R.id.rv_item)))
        assertTrue(!driver.texts().contains("RM50 Store Voucher"))
        openMyReward("Jewellery Cleaning Kit")
        assertTrue(driver.current is PhysicalPrizeDetailsActivity)
        assertEquals("Collect at any branch", driver.view<TextView>(R.id.tv_reward_detail_redeem_venue).text.toString())
        // A used physical prize shows its venue but hides the use-voucher action.
        assertEquals(View.GONE, driver.view<View>(R.id.tv_reward_detail_use_voucher).visibility)

        // Back on the jewel box, My Rewards is still the tab shown.
        driver.returnTo(main)
        // Pager index 1 is the My Rewards tab selected earlier.
        assertEquals(1, driver.view<ViewPager>(R.id.pager).currentItem)
    }

    @Test
    fun aVoucherSharedWithAnotherMemberMovesToTheirWallet() {
        driver.logIn("meilin.wong@example.com", "Gold2024")
        // Fetched before sharing so that its owner and id can be checked once it has moved.
        val voucher = store.vouchersOf("1001").first { store.reward(it.rewardId)!!.name == "RM50 Store Voucher" }
        myRewards()
        openMyReward("RM50 Store Voucher")
        // Turned with a sheet open, the screen comes back without it: the share sheet, later the confirm sheet.
        fun turn() = assertTrue((driver.rotate(driver.current!!) as FragmentActivity).supportFragmentManager.fragments.none { it is BottomSheetDialogFragment })
        // Opens a fresh share sheet, types the address and taps send; callers read the outcome
        // from the sheet that follows.
        fun shareTo(email: String) {
            driver.click(R.id.tv_reward_detail_share_to)
            sheet().findViewById<EditText>(R.id.et_choose).setText(email)
            tap(sheet().findViewById(R.id.tv_send))
        }
        // The first sheet is rotated away unused. Then an unknown address is sent, then Aisyah's,
        // whose confirm sheet is rotated away too, so the share is sent once more before it is
        // confirmed.
        driver.click(R.id.tv_reward_detail_share_to)
        turn()
        shareTo("nobody@example.com")
        shareTo("aisyah.hassan@example.com")
        turn()
        shareTo("aisyah.hassan@example.com")
        assertEquals("Aisyah", sheet().findViewById<TextView>(R.id.tv_friend_name).text.toString())
        tap(sheet().findViewById(R.id.tv_confirm))
        assertTrue(alert().contains("Share successful!"))
        // The voucher now belongs to 1003, Aisyah's id, and is gone from the sharer's list.
        assertEquals("1003", voucher.owner)
        assertTrue(store.vouchersOf("1001").none { it.id == voucher.id })
    }
}
