package my.fireworks.pohkong.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * titles is never null, so callers add it to their lists directly; default names the title to
 * preselect.
 */
data class HonorificListResponse(
    @SerializedName("titles")
    val titles: List<String> = emptyList(),
    @SerializedName("default")
    val default: String? = null
)
