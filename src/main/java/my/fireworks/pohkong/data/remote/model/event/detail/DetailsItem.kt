package my.fireworks.pohkong.data.remote.model.event.detail

import com.google.gson.annotations.SerializedName

/**
 * stockStatus is a number, 0 when sold out; description is HTML.
 */
data class DetailsItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("merchant_id")
    val merchantId: String? = null,
    @SerializedName("featured_image")
    val featuredImage: String? = null,
    @SerializedName("more_details")
    val moreDetails: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("validity")
    val validity: String? = null,
    @SerializedName("validity_message")
    val validityMessage: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("purchase_start")
    val purchaseStart: String? = null,
    @SerializedName("purchase_end")
    val purchaseEnd: String? = null,
    @SerializedName("redeem_start")
    val redeemStart: String? = null,
    @SerializedName("redeem_end")
    val redeemEnd: String? = null,
    @SerializedName("address")
    val address: String? = null,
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
