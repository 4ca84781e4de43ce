package my.fireworks.pohkong.data.remote.model.reward.category

import com.google.gson.annotations.SerializedName

/**
 * Its caller reads it inside with(...), so a property named like one of the caller's members
 * would shadow that member there.
 */
data class RewardCategoryResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("result")
    val result: List<RewardCategory>? = null
)
