package my.fireworks.pohkong.data.remote.model.event

import com.google.gson.annotations.SerializedName

/**
 * events is null when the key is absent.
 */
data class EventResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("events")
    val events: List<EventsItem>? = null
)
