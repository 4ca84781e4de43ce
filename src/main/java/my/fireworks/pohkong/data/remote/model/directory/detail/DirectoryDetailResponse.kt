package my.fireworks.pohkong.data.remote.model.directory.detail

import com.google.gson.annotations.SerializedName

/**
 * A merchant and the rewards it offers.
 */
data class DirectoryDetailResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("merchant_details")
    val merchantDetails: MerchantDetails? = null,
    @SerializedName("related_rewards")
    val relatedRewards: List<RelatedRewardsItem>? = null
)
