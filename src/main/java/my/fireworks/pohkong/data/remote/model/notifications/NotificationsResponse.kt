package my.fireworks.pohkong.data.remote.model.notifications

import com.google.gson.annotations.SerializedName

/**
 * Either inbox list is null when its key is absent.
 */
data class NotificationsResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("global_inbox")
    val globalInbox: List<Data>? = null,
    @SerializedName("private_inbox")
    val privateInbox: List<Data>? = null
)
