package my.fireworks.pohkong.data.remote.model.transaction

import com.google.gson.annotations.SerializedName

/**
 * One transaction; every field may be null.
 */
data class TransactionDetailResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("points")
    val points: String? = null,
    @SerializedName("reason")
    val reason: String? = null
)
