/*
 * Contract for the login screen. The presenter pushes loading state, errors, and the login,
 * device-token and forgot-password results through it. The Int overload of showError resolves a
 * string resource and forwards it.
 */
package my.fireworks.pohkong.ui.auth.login

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.ui.base.BaseView

interface LoginView : BaseView {
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
    fun showLoading()
    fun hideLoading()

    fun loginResponse(loginResponse : LoginResponse)
    fun addDeviceTokenResponse(commonResponse : CommonResponse)
    fun profileForgotPassword(commonResponse : CommonResponse)
}
