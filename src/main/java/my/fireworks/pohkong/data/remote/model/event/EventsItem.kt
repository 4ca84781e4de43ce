package my.fireworks.pohkong.data.remote.model.event

import com.google.gson.annotations.SerializedName

/**
 * An event; label is its sale state, such as "selling fast".
 */
data class EventsItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("point")
    val point: String? = null,
    @SerializedName("label")
    val label: String? = null
)
