package my.fireworks.pohkong.data.remote.model.dashboard

import com.google.gson.annotations.SerializedName
import my.fireworks.pohkong.data.remote.model.news.NewsItem

/**
 * The home screen's lists; banners, news and members share the news item shape.
 */
data class DashboardResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("banners")
    val banners: ArrayList<NewsItem>? = null,
    @SerializedName("purchase_no_rating")
    val purchaseNoRating: ArrayList<PurchaseNoRatingItem>? = null,
    @SerializedName("news")
    val news: ArrayList<NewsItem>? = null,
    @SerializedName("rewards")
    val rewards: ArrayList<RewardsItem>? = null,
    @SerializedName("members")
    val members: ArrayList<NewsItem>? = null,
    @SerializedName("show_game")
    val showGame: Boolean? = null
)
