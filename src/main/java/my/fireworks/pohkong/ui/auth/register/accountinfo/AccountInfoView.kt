/*
 * Declares the callbacks through which registration, login, profile, device-token and
 * honorific-title results, errors and loading state reach the account info screen.
 */
package my.fireworks.pohkong.ui.auth.register.accountinfo

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.HonorificListResponse
import my.fireworks.pohkong.data.remote.model.RegisterResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.base.BaseView

interface AccountInfoView : BaseView {
    fun registerResponse(registerResponse: RegisterResponse)

    fun loginResponse(loginResponse: LoginResponse)

    fun profileResponse(profileResponse: ProfileResponse)

    fun addDeviceTokenResponse(commonResponse: CommonResponse)

    fun showError(error: String)

    fun getTitleResponse(honorificListResponse: HonorificListResponse)
    
    fun showLoading()

    fun hideLoading()

    /**
     * This default turns a string resource id into text through the inherited context and passes
     * it to showError(String), so implementers only handle the String form.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
}
