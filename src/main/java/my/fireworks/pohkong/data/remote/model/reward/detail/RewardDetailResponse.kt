package my.fireworks.pohkong.data.remote.model.reward.detail

import com.google.gson.annotations.SerializedName

/**
 * Elements of details may be null.
 */
data class RewardDetailResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("details")
    val details: List<DetailsItem?>? = null
)
