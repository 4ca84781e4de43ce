package my.fireworks.pohkong.data.remote.model.directory

import com.google.gson.annotations.SerializedName

/**
 * floor is the floor id as text.
 */
data class DirectoryItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("floor")
    val floor: String? = null,
    @SerializedName("floor_unit")
    val floorUnit: String? = null
)
