/*
 * Contract between GlobalInboxFragment and its presenter. The presenter drives the loading
 * indicators and reports each request's result through these callbacks.
 */
package my.fireworks.pohkong.ui.notification.global

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.notifications.NotificationsResponse
import my.fireworks.pohkong.ui.base.BaseView

interface GlobalInboxView : BaseView {
    /**
     * Resolves a string resource through BaseView's getContext() and passes it to the String
     * overload, so implementers only handle text.
     */
    fun showError(errorResId: Int){
        showError(getContext().getString(errorResId))
    }

    fun showLoading()
    fun hideLoading()
    fun getNotifications(notificationsResponse: NotificationsResponse)
    fun showError(error: String)
    fun readNotiResponse(commonResponse: CommonResponse)
    fun archiveNotiResponse(commonResponse: CommonResponse)
    fun unarchiveNotiResponse(commonResponse: CommonResponse)
}
