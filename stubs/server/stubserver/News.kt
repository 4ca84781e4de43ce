package stubserver

import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.data.remote.model.news.NewsResponse
import my.fireworks.pohkong.data.remote.model.news.detail.NewsDetailResponse
import my.fireworks.pohkong.data.remote.model.news.detail.NewsItem as NewsDetailItem

/** What's new: news and promotions by category, paged, and one item in full. */
internal fun newsRoutes(): Map<String, Handler> = mapOf(
    "api2/getNews.php" serves {
        checkStaleToken()
        val category = this["category"].trim()
        val page = this["start"].toIntOrNull() ?: 0
        val list = store.news.filter { category.isEmpty() || category.equals("all", true) || it.category.equals(category, true) }
            .sortedByDescending { it.date }.drop(page * PAGE).take(PAGE)
        NewsResponse(status = SUCCESS, news = list.map { newsItem(it) })
    },
    "api2/getNewsDetails.php" serves {
        checkStaleToken()
        val n = store.news.firstOrNull { it.id == this["newsid"] }
        if (n == null) NewsDetailResponse(status = "This news item was not found.")
        else NewsDetailResponse(status = SUCCESS, news = listOf(NewsDetailItem(featuredImg = img("news-${n.id}"), title = n.title,
            description = "<p>${n.description}</p><p><small>${n.date.format(Store.DAY)}</small></p>")))
    }
)

internal fun Call.newsItem(n: NewsRec) = NewsItem(id = n.id, featuredImg = img("news-${n.id}"), title = n.title)
