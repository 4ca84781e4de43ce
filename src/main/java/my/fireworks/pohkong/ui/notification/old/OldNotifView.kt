/*
 * Callbacks the presenter uses to drive the notification screen.
 */
package my.fireworks.pohkong.ui.notification.old

import my.fireworks.pohkong.data.remote.model.oldnotif.NotificationsResponse
import my.fireworks.pohkong.ui.base.BaseView

interface OldNotifView : BaseView {
    fun getNotifications(notificationsResponse: NotificationsResponse)
    fun hideLoading()
    /**
     * Resolves the string resource through BaseView's context, then forwards it to the text
     * version.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
    fun showLoading()
}
