package my.fireworks.pohkong.data.remote.model.directory.floor

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * results is null when the key is absent.
 */
data class DirectoryFloorResponse(
    @SerializedName("results")
    val results: ArrayList<Floor>? = null
)
