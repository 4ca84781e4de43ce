/*
 * Callbacks driven by GeneralPresenter; showError with a resource id resolves it through context
 * and delegates to the string version.
 */
package my.fireworks.pohkong.ui.support

import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import my.fireworks.pohkong.ui.base.BaseView

interface GeneralView : BaseView {
    fun supportResponse(supportResponse: SupportResponse)
    fun showError(error: String)
    fun showError(errorResId:Int) {
        showError(context.getString(errorResId))
    }
    fun showLoading()
    fun hideLoading()
}
