/*
 * Lists the callbacks SelectionPresenter drives: one result handler for each API call, a loading
 * toggle, and error display by text or string resource.
 */
package my.fireworks.pohkong.ui.auth.register.selection

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.base.BaseView

interface SelectionView : BaseView {
    fun loginResponse(loginResponse: LoginResponse)
    fun profileResponse(profileResponse: ProfileResponse)
    fun addDeviceTokenResponse(commonResponse: CommonResponse)

    fun showLoading()
    fun hideLoading()

    fun showError(error: String)
    /**
     * Looks up the resource text through BaseView's context, so offline errors reach the text
     * overload.
     */
    fun showError(errorResId: Int) = showError(context.getString(errorResId))

}
