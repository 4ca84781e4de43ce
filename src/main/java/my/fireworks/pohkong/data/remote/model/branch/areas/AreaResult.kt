package my.fireworks.pohkong.data.remote.model.branch.areas

import com.google.gson.annotations.SerializedName

/**
 * id and area are never null; a missing key leaves an empty string.
 */
data class AreaResult(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("area")
    val area: String = ""
)
