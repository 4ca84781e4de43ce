package my.fireworks.pohkong.data.remote.model.notifications

import com.google.gson.annotations.SerializedName

/**
 * An inbox message. isExpanded and archived carry no annotation, so Gson matches them by field name
 * and leaves them false when absent.
 */
data class Data(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    var isExpanded: Boolean = false,
    var archived: Boolean = false
)
