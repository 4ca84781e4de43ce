package my.fireworks.pohkong.data.remote.model.reward.category

import com.google.gson.annotations.SerializedName

/**
 * A reward category.
 */
data class RewardCategory(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null
)
