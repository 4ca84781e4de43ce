/*
 * Contract between PasswordPresenter and PasswordFragment: the presenter reports each step of the
 * register, login, device-token and profile chain through its own callback, plus loading state and
 * error messages.
 */
package my.fireworks.pohkong.ui.auth.register.password

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.RegisterResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.base.BaseView

interface PasswordView : BaseView {

    fun registerResponse(registerResponse: RegisterResponse)

    fun loginResponse(loginResponse: LoginResponse)

    fun addDeviceTokenResponse(commonResponse: CommonResponse)

    fun profileResponse(profileResponse: ProfileResponse)

    fun showLoading()

    fun hideLoading()

    fun showError(error: String)

    /**
     * Resolves the resource through the BaseView context and delegates to showError(String), so
     * implementers only handle text.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

}
