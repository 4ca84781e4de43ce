package my.fireworks.pohkong.data.remote.model.directory.floor

import com.google.gson.annotations.SerializedName

/**
 * floorId is a number; the client adds Floor("All", -1) for every floor.
 */
data class Floor(
    @SerializedName("floor_name")
    val floorName: String? = null,
    @SerializedName("floor_id")
    val floorId: Int? = null
)
