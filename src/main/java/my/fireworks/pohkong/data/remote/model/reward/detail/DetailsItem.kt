package my.fireworks.pohkong.data.remote.model.reward.detail

import com.google.gson.annotations.SerializedName

/**
 * points is the display text and pointsRaw the number to compare; stockStatus is 0 when sold out.
 */
data class DetailsItem(
    @SerializedName("featured_image")
    val featuredImage: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("merchantid")
    val merchantid: String? = null,
    @SerializedName("points_raw")
    val pointsRaw: Int? = null,
    @SerializedName("more_details")
    val moreDetails: String? = null,
    @SerializedName("validity")
    val validity: String? = null,
    @SerializedName("validity_message")
    val validityMessage: String? = null,
    @SerializedName("redeem_start")
    val redeemStart: String? = null,
    @SerializedName("redeem_end")
    val redeemEnd: String? = null,
    @SerializedName("redeem_location")
    val redeemLocation: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("stock_status")
    val stockStatus: Int? = null,
    @SerializedName("stock_message")
    val stockMessage: String? = null,
    @SerializedName("purchase_limit")
    val purchaseLimit: String? = null,
    @SerializedName("limit_message")
    val limitMessage: String? = null
)
