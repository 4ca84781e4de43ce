/*
 * Callback contract between the authentication screens and their presenters. It covers loading and
 * error display, plus one result method per server call: login, registration, forgotten password,
 * device token, and interest and hobby lists.
 */
package my.fireworks.pohkong.ui.auth.authentication

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsHobbiesResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.ui.base.BaseView

interface AuthenticationView : BaseView {

    fun showLoading()

    fun hideLoading()

    /**
     * Looks up the string resource through the view's context and shows it as text.
     */
    fun showError(errorResId: Int) = showError(context.getString(errorResId))

    fun showError(error: String)

    fun hobbiesInterestsResponse(interestsResponse: InterestsHobbiesResponse)

    fun profileForgotPassword(commonResponse: CommonResponse)

    fun addDeviceTokenResponse(commonResponse: CommonResponse)

    fun loginResponse(loginResponse: LoginResponse)

    fun registerResponse(registerResponse: CommonResponse)

}
