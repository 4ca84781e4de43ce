/*
 * Contract the news presenter drives: deliver the response, toggle loading, and report errors as
 * text or string resources.
 */
package my.fireworks.pohkong.ui.news

import my.fireworks.pohkong.data.remote.model.news.NewsResponse
import my.fireworks.pohkong.ui.base.BaseView

interface NewsView: BaseView {
    fun getNewsResponse(newsResponse: NewsResponse)
    fun showLoading()
    fun hideLoading()
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
    fun showError(error: String)
}
