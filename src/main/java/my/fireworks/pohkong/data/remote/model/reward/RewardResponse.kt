package my.fireworks.pohkong.data.remote.model.reward

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Its caller reads it inside with(...), so a property named like one of the caller's members
 * would shadow that member there.
 */
data class RewardResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("rewards")
    val rewards: ArrayList<RewardsItem>? = null
)
