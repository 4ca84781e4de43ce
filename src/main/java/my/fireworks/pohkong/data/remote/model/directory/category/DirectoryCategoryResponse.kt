package my.fireworks.pohkong.data.remote.model.directory.category

import com.google.gson.annotations.SerializedName

/**
 * result is null when the key is absent.
 */
data class DirectoryCategoryResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("result")
    val result: List<ResultItem>? = null
)
