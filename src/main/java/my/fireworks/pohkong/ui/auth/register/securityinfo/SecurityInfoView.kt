/*
 * Contract the presenter calls on the fragment. showError(Int) resolves the resource through
 * getContext and forwards the text to showError(String).
 */
package my.fireworks.pohkong.ui.auth.register.securityinfo

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface SecurityInfoView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun updateNricResponse(commonResponse: CommonResponse)

    fun showError(errorResId : Int) {
        val error = getContext().getString(errorResId)
        showError(error)
    }

    fun showError(error: String)
}
