/*
 * Wraps a notification list reply: a status string plus a list of Data entries, either of which
 * may be null.
 */
package my.fireworks.pohkong.data.remote.model.oldnotif

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationsResponse (
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("data")
    val data: ArrayList<Data>? = null
)
