/*
 * Contract the news detail presenter drives: loader toggles, error text and delivery of the
 * fetched NewsDetailResponse.
 */
package my.fireworks.pohkong.ui.news.detail

import androidx.annotation.StringRes
import my.fireworks.pohkong.data.remote.model.news.detail.NewsDetailResponse
import my.fireworks.pohkong.ui.base.BaseView

interface NewsDetailView : BaseView {

    fun showLoading()
    fun hideLoading()
    fun showError(error: String)

    fun newsDetailResponse(newsDetailResponse: NewsDetailResponse)
    /**
     * Resolves the resource through context, so implementers only supply the String version.
     */
    fun showError(@StringRes errorResId: Int) {
        showError(context.getString(errorResId))
    }
}
