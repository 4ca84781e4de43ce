package my.fireworks.pohkong.data.remote.model.shop

import com.google.gson.annotations.SerializedName

/**
 * branch is null when the key is absent.
 */
data class ShopResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("branch")
    val branch: List<BranchItem>? = null
)
