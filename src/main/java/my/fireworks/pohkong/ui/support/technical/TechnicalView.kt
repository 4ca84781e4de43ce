/*
 * These are the callbacks the support presenter drives; showError(Int) turns a string resource
 * into text through context and forwards it.
 */
package my.fireworks.pohkong.ui.support.technical

import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import my.fireworks.pohkong.ui.base.BaseView

interface TechnicalView : BaseView {
    fun supportResponse(supportResponse: SupportResponse)
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()
    fun showError(errorResId: Int) = showError(context.getString(errorResId))

}
