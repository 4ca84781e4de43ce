package my.fireworks.pohkong.data.remote.model

/**
 * A push message kept in the local notification table, not a server response: date is the sent time
 * in epoch milliseconds as text.
 */
data class NotificationItem(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val date: String? = null
)
