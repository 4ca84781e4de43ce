package my.fireworks.pohkong.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The member's notification switches, flat, each as a string.
 */
data class GetSettingsResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("setting")
    val setting: String? = null,
    @SerializedName("news")
    val news: String? = null,
    @SerializedName("general")
    val general: String? = null,
    @SerializedName("righthere")
    val righthere: String? = null
)
