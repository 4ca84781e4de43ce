package my.fireworks.pohkong.data.remote.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * A reward shown on the home screen; point may be the word "free".
 */
data class RewardsItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("point")
    val point: String? = null
)
