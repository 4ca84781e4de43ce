/*
 * Declares the callbacks ProfilePresenter drives: loading state, errors and one result method per
 * request; the default showError(Int) resolves a string resource through the view's context and
 * forwards it to showError(String).
 */
package my.fireworks.pohkong.ui.profile.view

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.base.BaseView

interface ProfileView : BaseView {

    fun showError(errorResId: Int) {
        val error = context.getString(errorResId)
        showError(error)
    }

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()

    fun updateProfileResponse(commonResponse: CommonResponse)

    fun profileResponse(profileResponse: ProfileResponse)

    fun resendActivationResponse(message: String)

    fun updateProfilePicResponse(commonResponse: CommonResponse)
}
