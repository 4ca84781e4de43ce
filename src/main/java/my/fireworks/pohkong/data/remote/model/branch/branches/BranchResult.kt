package my.fireworks.pohkong.data.remote.model.branch.branches

import com.google.gson.annotations.SerializedName

/**
 * One store: latitude and longitude arrive as text.
 */
data class BranchResult(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("lot")
    val lot: String? = null,
    @SerializedName("latitude")
    val latitude: String? = null,
    @SerializedName("longitude")
    val longitude: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("contact")
    val contact: String? = null,
    @SerializedName("hours")
    val hours: String? = null
)
