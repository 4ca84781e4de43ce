/*
 * Records each incoming Firebase push that carries a notification payload as a row through
 * PohKongDBOpenHelper, then may post a system notification for it. Storing happens first, and a
 * message without that payload returns early, so it is neither stored nor shown. Whether anything
 * is shown depends on the preference "noti_app_push". The shown notification takes its title, body
 * and the extras handed to MainActivity on tap from the data map, not from the notification
 * payload. All notifications share one PendingIntent request code and one notification id, so each
 * new push replaces the earlier one.
 */
package my.fireworks.pohkong.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.NotificationItem
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.util.AppPreference

import timber.log.Timber

class AtriaFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A new helper is built for each message; addNotification opens and closes the database
        // itself, so nothing is left open here.
        with(PohKongDBOpenHelper(this)) {
            // messages without a notification payload are neither stored nor shown
            remoteMessage.notification ?: return
            // Null or empty fields fall back to "", which keeps the later !! calls on title, body
            // and icon from throwing.
            val title =
                if (!(remoteMessage.notification!!.title.isNullOrEmpty())) remoteMessage.notification!!.title else ""
            val body =
                if (!(remoteMessage.notification!!.body.isNullOrEmpty())) remoteMessage.notification!!.body else ""
            val icon =
                if (!(remoteMessage.notification!!.icon.isNullOrEmpty())) remoteMessage.notification!!.icon else ""
            // sentTime is a Long of milliseconds, so it is stored as its decimal string.
            val time =
                if (remoteMessage.sentTime.toString().isEmpty()) {
                    ""
                } else {
                    remoteMessage.sentTime.toString()
                }
            // messageId!! throws NullPointerException when the message carries no id, which ends
            // this call before anything is stored or shown.
            addNotification(
                NotificationItem(
                    remoteMessage.messageId!!, title!!, body!!, icon!!, time
                )
            )
        }

        Timber.v("FB onMessageReceived")
        // Missing data keys are printed as null.
        Timber.v(" ${remoteMessage.data["tid"]} ${remoteMessage.data["type"]}")
        generateNotification(remoteMessage)
    }

    private fun generateNotification(remoteMessage: RemoteMessage) {

        val appPushNotify = AppPreference.getInstance(this)

        val isNotification = appPushNotify.getString("noti_app_push")

        // Only the exact string "1" shows a notification; any other value still leaves the stored
        // row in place.
        if (isNotification == "1") {
            val bm = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (remoteMessage.data.isNotEmpty()) {
                // A message with "tid" takes this branch even if it also has "pid"; absent keys
                // are put as null extras.
                if (remoteMessage.data.containsKey("tid")) {

                    intent.putExtra("tid", remoteMessage.data["tid"])
                    // Extra names differ from the data keys here: "reason" becomes "treason" and
                    // "notitype" becomes "type".
                    intent.putExtra("treason", remoteMessage.data["reason"])
                    intent.putExtra("type", remoteMessage.data["notitype"])
                    intent.putExtra("status", remoteMessage.data["status"])
                    intent.putExtra("sid", remoteMessage.data["sid"])

                } else if (remoteMessage.data.containsKey("pid")) {

                    intent.putExtra("type", remoteMessage.data["notitype"])
                    intent.putExtra("pid", remoteMessage.data["pid"])
                    intent.putExtra("receiptNo", remoteMessage.data["receiptNo"])
                    intent.putExtra("purchaseDate", remoteMessage.data["purchaseDate"])
                    intent.putExtra("location", remoteMessage.data["location"])
                    intent.putExtra("salesPerson", remoteMessage.data["salesPerson"])
                    intent.putExtra("title", remoteMessage.data["title"])
                    intent.putExtra("certificateNumber", remoteMessage.data["certificateNumber"])
                    intent.putExtra("newOwner", remoteMessage.data["newOwner"])
                    intent.putExtra("transferredDate", remoteMessage.data["transferredDate"])
                    intent.putExtra("status", remoteMessage.data["status"])

                }
            }
            // From Android 12 a PendingIntent must state its mutability; FLAG_UPDATE_CURRENT puts
            // this push's extras into the one PendingIntent that every notification shares.
            val pendingIntent =
                PendingIntent.getActivity(
                    this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            val channelId = "pohkong"
            val channelName = "pohkong"
            val notificationImportance = NotificationManager.IMPORTANCE_DEFAULT
            // Title and body come from the data map, so a push whose data lacks them gets no title
            // or text here.
            val notificationBuilder =
                NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.data["title"]).setLargeIcon(bm)
                    .setContentText(remoteMessage.data["body"])
                    .setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setColor(Color.RED)
                    .setLights(Color.RED, 1000, 300)
                    .setContentIntent(pendingIntent).setContentInfo(remoteMessage.data["title"]).setDefaults(2)

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager


            // Notification channels exist from Android 8.0; creating a channel whose id already
            // exists does not reset the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channel = NotificationChannel(channelId, channelName, notificationImportance)

                channel.description = "Poh Kong channel"
                channel.setShowBadge(true)
                channel.canShowBadge()
                channel.enableLights(true)
                channel.lightColor = Color.RED
                channel.enableVibration(true)
                // The pattern alternates off and on in milliseconds: wait 100, vibrate 200, pause
                // 300, vibrate 400, pause 500.
                channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
                notificationManager.createNotificationChannel(channel)
            }

            // A fixed id of 1 means each new notification replaces the one still shown.
            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build())
        }

    }
}
