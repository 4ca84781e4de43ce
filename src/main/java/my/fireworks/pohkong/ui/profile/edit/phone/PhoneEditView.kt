/*
 * The contract PhoneEditFragment implements so PhoneEditPresenter can show loading, errors and the
 * OTP result.
 */
package my.fireworks.pohkong.ui.profile.edit.phone

import androidx.annotation.StringRes

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface PhoneEditView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun showError(error: String)

    /**
     * Resolves the resource through BaseView's context and forwards the text to the string
     * overload.
     */
    fun showError(@StringRes errorResId: Int) = showError(context.getString(errorResId))

    fun sendOTPResponse(commonResponse: CommonResponse)
}
