/*
 * Callbacks the presenter drives around a support request: loading shown and hidden, then either
 * the reply or an error message.
 */
package my.fireworks.pohkong.ui.support.general

import my.fireworks.pohkong.data.remote.model.support.SupportResponse
import my.fireworks.pohkong.ui.base.BaseView

interface SupportView : BaseView {
    /**
     * Resolves the resource through the view's context, so implementers only need to supply the
     * String overload.
     */
    fun showError(errorResId: Int) = showError(getContext().getString(errorResId))

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()

    fun supportResponse(supportResponse: SupportResponse)
}
