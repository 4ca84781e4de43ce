/*
 * Callbacks the password presenter uses to report results, errors and loading state to its screen;
 * the resource-id showError resolves the text through the view's context and forwards it to the
 * String version.
 */
package my.fireworks.pohkong.ui.profile.password

import androidx.annotation.StringRes

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface ProfilePasswordView: BaseView {

    fun profileUpdatePassword(commonResponse: CommonResponse)
    fun profileForgotPassword(commonResponse: CommonResponse)
    fun showError(error: String)
    fun showError(@StringRes errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showLoading()
    fun hideLoading()
}
