package my.fireworks.pohkong.data.remote.model.branch.areas

import com.google.gson.annotations.SerializedName

/**
 * results is never null, so callers read its size without a null check.
 */
data class AreasResponse(
    @SerializedName("results")
    val results: List<AreaResult> = emptyList()
)
