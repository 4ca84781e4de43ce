package my.fireworks.pohkong.data.remote.model.news.detail

import com.google.gson.annotations.SerializedName

/**
 * Elements of news may be null.
 */
data class NewsDetailResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("news")
    val news: List<NewsItem?>? = null
)
