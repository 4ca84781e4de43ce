package my.fireworks.pohkong.data.remote.model.wallet.detail

import com.google.gson.annotations.SerializedName

/**
 * Elements of details may be null.
 */
data class WalletDetailResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("details")
    val details: List<DetailsItem?>? = null,
    @SerializedName("share_message")
    val shareMessage: ShareMessage? = null
)
