package my.fireworks.pohkong.data.remote.model.support

import com.google.gson.annotations.SerializedName

/**
 * A null isSent counts as not sent.
 */
data class SupportResponse(
    @SerializedName("is_sent")
    val isSent: Boolean? = null
)
