package my.fireworks.pohkong.data.remote.model.news

import com.google.gson.annotations.SerializedName

/**
 * news is null when the key is absent.
 */
data class NewsResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("news")
    val news: List<NewsItem>? = null
)
