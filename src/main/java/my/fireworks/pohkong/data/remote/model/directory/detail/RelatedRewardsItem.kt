package my.fireworks.pohkong.data.remote.model.directory.detail

import com.google.gson.annotations.SerializedName

/**
 * A reward offered by the merchant.
 */
data class RelatedRewardsItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("point")
    val point: String? = null
)
