package my.fireworks.pohkong.data.remote.model.news.detail

import com.google.gson.annotations.SerializedName

/**
 * One news article; description is HTML.
 */
data class NewsItem(
    @SerializedName("featured_img")
    val featuredImg: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null
)
