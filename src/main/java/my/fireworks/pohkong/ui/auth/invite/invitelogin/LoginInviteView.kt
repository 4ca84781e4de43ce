/*
 * Contract between the invite login activity and its presenter: error and loading display plus
 * result callbacks for login, device-token registration and forgot-password responses. The Int
 * showError resolves the resource through getContext and passes the text to the String overload.
 */
package my.fireworks.pohkong.ui.auth.invite.invitelogin

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.ui.base.BaseView

interface LoginInviteView : BaseView {

    fun showError(errorResId: Int) {
        showError(getContext().getString(errorResId))
    }

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()
    fun loginResponse(loginResponse: LoginResponse)
    fun addDeviceTokenResponse(commonResponse: CommonResponse)
    fun profileForgotPassword(commonResponse: CommonResponse)
}
