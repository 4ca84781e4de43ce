/*
 * The screen contract PhonePresenter uses to drive loading state, errors and the OTP result.
 */
package my.fireworks.pohkong.ui.auth.register.phone

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface PhoneView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun showError(error: String)

    fun sendOTPResponse(commonResponse: CommonResponse)

    /**
     * Resolves a string resource through the view's context and reuses the String overload.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
}
