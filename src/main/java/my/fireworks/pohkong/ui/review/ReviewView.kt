/*
 * Contract through which ReviewPresenter drives the review screen's loading state, errors and
 * rating result.
 */
package my.fireworks.pohkong.ui.review

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface ReviewView : BaseView {
    fun ratePurchaseResponse(commonResponse: CommonResponse)

    /**
     * Resolves the resource id through context, then delegates to showError(String).
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
    fun showLoading()
    fun hideLoading()

}
