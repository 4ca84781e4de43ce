package my.fireworks.pohkong.data.remote.model.shop

import com.google.gson.annotations.SerializedName

/**
 * A merchant branch to pick for a scanned receipt.
 */
data class BranchItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null
)
