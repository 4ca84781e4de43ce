/*
 * Defines the callbacks the presenter uses to report loading state, errors, and the results of
 * fetch, archive, unarchive and read requests back to the inbox screen.
 */
package my.fireworks.pohkong.ui.notification.privateinbox

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.notifications.NotificationsResponse
import my.fireworks.pohkong.ui.base.BaseView

interface PrivateInboxView : BaseView {
    /**
     * This default resolves a string resource through getContext and forwards it to the String
     * overload.
     */
    fun showError(errorResId: Int) {
        showError(getContext().getString(errorResId))
    }
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()
    fun getNotifications(notificationsResponse: NotificationsResponse)
    fun archiveNotiResponse(commonResponse: CommonResponse)
    fun unarchiveNotiResponse(commonResponse: CommonResponse)
    fun readNotiResponse(commonResponse: CommonResponse)
}
