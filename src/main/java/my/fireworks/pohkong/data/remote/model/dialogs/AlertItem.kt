package my.fireworks.pohkong.data.remote.model.dialogs

import com.google.gson.annotations.SerializedName

/**
 * One start-up alert: type is "text" or "image", closeType "exit" closes the app.
 */
data class AlertItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("close_type")
    val closeType: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("image")
    val image: String? = null
)
