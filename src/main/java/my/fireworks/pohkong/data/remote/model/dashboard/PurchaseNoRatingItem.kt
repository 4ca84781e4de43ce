package my.fireworks.pohkong.data.remote.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * A purchase still waiting for its rating; daysLeft is how long rating stays open.
 */
data class PurchaseNoRatingItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("purchase_date")
    val purchaseDate: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("sales_person")
    val sales_person: String? = null,
    @SerializedName("days_left")
    val daysLeft: String? = null
)
