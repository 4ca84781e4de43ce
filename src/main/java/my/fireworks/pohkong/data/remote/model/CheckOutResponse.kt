package my.fireworks.pohkong.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to a reward checkout: code is the voucher's QR text and balance the points left.
 */
data class CheckOutResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("balance")
    val balance: String? = null
)
