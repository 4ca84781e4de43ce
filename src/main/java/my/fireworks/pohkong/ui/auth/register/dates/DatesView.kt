/*
 * Callbacks through which DatesPresenter drives the registration dates screen.
 */
package my.fireworks.pohkong.ui.auth.register.dates

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface DatesView : BaseView {
    fun showLoading()
    fun hideLoading()

    /**
     * Default overload that resolves a string resource through getContext before showing it.
     */
    fun showError(errorResId: Int) {
        showError(getContext().getString(errorResId))
    }
    fun showError(error: String)

    fun updateDatesResponse(commonResponse: CommonResponse)
    fun addPointsResponse(commonResponse: CommonResponse)
}
