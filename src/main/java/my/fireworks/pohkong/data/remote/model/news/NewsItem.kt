package my.fireworks.pohkong.data.remote.model.news

import com.google.gson.annotations.SerializedName

/**
 * A news entry; also the shape of the dashboard's banners and member news.
 */
data class NewsItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("featured_img")
    val featuredImg: String? = null,
    @SerializedName("title")
    val title: String? = null
)
