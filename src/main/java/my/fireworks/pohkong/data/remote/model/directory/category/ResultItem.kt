package my.fireworks.pohkong.data.remote.model.directory.category

import com.google.gson.annotations.SerializedName

/**
 * A directory category.
 */
data class ResultItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null
)
