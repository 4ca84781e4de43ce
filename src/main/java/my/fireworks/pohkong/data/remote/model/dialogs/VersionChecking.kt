package my.fireworks.pohkong.data.remote.model.dialogs

import com.google.gson.annotations.SerializedName

/**
 * The alerts to show at start; elements of result may be null.
 */
data class VersionChecking(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("result")
    val result: List<AlertItem?>? = null
)
