/*
 * Declares the callbacks a home screen implements so that a presenter can drive it. Loading and
 * error methods control the screen's state, and each response method receives one decoded API
 * result.
 */
package my.fireworks.pohkong.ui.home

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.GameURLResponse
import my.fireworks.pohkong.data.remote.model.dashboard.DashboardResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.data.remote.model.profile.picture.UserInfoResponse
import my.fireworks.pohkong.ui.base.BaseView

interface HomeView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun showError(error: String)

    /**
     * Turns a string resource id into text through the view's context and passes it to
     * showError(String), so implementers only need to write the String version.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun dashboardAPIResponse(dashboardResponse: DashboardResponse)

    fun profileResponse(profileResponse: ProfileResponse)

    fun userInfoResponse(userInfoResponse: UserInfoResponse)

    fun ratePurchaseResponse(commonResponse: CommonResponse)

    fun gameUrlAPIResponse(gameURLResponse: GameURLResponse)

}
