package my.fireworks.pohkong.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Carries the address of the game page.
 */
data class GameURLResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("url")
    val url: String? = null
)
