package my.fireworks.pohkong.ui.review

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface ReviewView : BaseView {
    fun ratePurchaseResponse(commonResponse: CommonResponse)

    /**
     * Default resolves the resource through context and passes the text to showError(String).
     */
    override fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    override fun showError(error: String)
    override fun showLoading()
    override fun hideLoading()

}
