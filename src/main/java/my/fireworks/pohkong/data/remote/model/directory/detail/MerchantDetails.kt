package my.fireworks.pohkong.data.remote.model.directory.detail

import com.google.gson.annotations.SerializedName

/**
 * description is HTML.
 */
data class MerchantDetails(
    @SerializedName("featured_image")
    val featuredImage: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("floor_image")
    val floorImage: String? = null,
    @SerializedName("open_time")
    val openTime: String? = null,
    @SerializedName("close_time")
    val closeTime: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("contact")
    val contact: String? = null,
    @SerializedName("weburl")
    val weburl: String? = null,
    @SerializedName("facebook_url")
    val facebookUrl: String? = null,
    @SerializedName("instagram_url")
    val instagramUrl: String? = null,
    @SerializedName("description")
    val description: String? = null
)
