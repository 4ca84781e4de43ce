/*
 * Feeds push messages straight into AtriaFirebaseMessagingService.onMessageReceived and checks two
 * outcomes. The first is the app's local notification table through PohKongDBOpenHelper. The
 * second is the system notifications recorded by Robolectric's NotificationManager shadow. setUp
 * logs in and takes two of member 1001's transactions from the store. The push preference is
 * written before any message arrives, so it governs whether a system notification is posted. The
 * notification table should hold every push either way.
 */
package my.fireworks.pohkong.inbox

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import my.fireworks.pohkong.AppDriver
import my.fireworks.pohkong.R
import my.fireworks.pohkong.services.AtriaFirebaseMessagingService
import my.fireworks.pohkong.services.PohKongDBOpenHelper
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.transaction.TransactionDetailActivity
import my.fireworks.pohkong.util.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Txn

/** Push messages about a transaction, delivered to the app's messaging service while a member is logged in. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var driver: AppDriver
    /**
     * These are the first two transactions of member 1001 in the store's order. Tests index
     * txns[1], so the fixture needs at least two.
     */
    private lateinit var txns: List<Txn>

    @Before
    fun setUp() {
        driver = AppDriver()
        driver.logIn("meilin.wong@example.com", "Gold2024")
        txns = driver.server.store.transactionsOf("1001").take(2)
    }

    @After
    fun tearDown() = driver.stop()

    /** Settings stores the member's push choice under noti_app_push ("1" on, "0" off). */
    private fun pushWithNotifications(on: String, vararg txns: Txn): List<Notification> {
        // This is written before any delivery, so every message in the batch sees the same
        // setting.
        AppPreference.getInstance(driver.app).putString("noti_app_push", on)
        for (t in txns) {
            // Title and body go in both the gcm.n.* notification keys and plain data keys. tid,
            // reason, notitype and status carry the transaction fields the app uses to open it.
            val msg = Bundle().apply {
                putString("google.message_id", "msg-${t.id}")
                putString("gcm.n.title", "Points update")
                putString("gcm.n.body", t.name)
                putString("title", "Points update")
                putString("body", t.name)
                putString("tid", t.id)
                putString("reason", t.reason)
                putString("notitype", t.type)
                putString("status", t.status)
            }
            // A new service instance is built and created for each message, and RemoteMessage
            // wraps the bundle as Firebase would deliver it.
            Robolectric.buildService(AtriaFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(msg))
        }
        // One table row is expected per push, in delivery order, with the row id equal to
        // google.message_id. For example, transactions t1 and t2 give ["msg-t1", "msg-t2"]. The
        // assertion holds for both settings.
        assertEquals(txns.map { "msg-${it.id}" }, PohKongDBOpenHelper(driver.app).getAllNotifications().map { it.id })
        return shadowOf(driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    @Test
    fun pushesAreStoredAndTheShownOneOpensTheLatestTransaction() {
        // Two pushes leave a single shown notification, and its text is the second transaction's
        // name. So the later push is the one left on screen.
        val shown = pushWithNotifications("1", txns[0], txns[1]).single()
        assertEquals(txns[1].name, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The notification's content intent first opens MainActivity, which then starts the
        // transaction detail for that push's tid.
        assertTrue(driver.start(shadowOf(shown.contentIntent).savedIntent) is MainActivity)
        assertTrue(driver.followNext() is TransactionDetailActivity)
        assertEquals(txns[1].id, driver.view<TextView>(R.id.tv_id).text.toString())
        assertEquals(txns[1].name, driver.view<TextView>(R.id.tv_item_name).text.toString())
    }

    @Test
    fun withNotificationsOffAPushIsStoredButNotShown() {
        // With "0" stored, the helper's table check still has to pass before it returns an empty
        // notification list.
        assertEquals(0, pushWithNotifications("0", txns[0]).size)
    }
}
