/*
 * Contract NotificationPresenter drives: loader toggles, error text and delivery of a
 * NotificationsResponse.
 */
package my.fireworks.pohkong.ui.notification

import androidx.annotation.StringRes
import my.fireworks.pohkong.data.remote.model.oldnotif.NotificationsResponse
import my.fireworks.pohkong.ui.base.BaseView

interface NotificationView : BaseView {

    fun showLoading()
    fun hideLoading()
    fun showError(error: String)

    fun getNotifications(notificationsResponse: NotificationsResponse)
    /**
     * Looks up the string via context, so the presenter can pass R.string ids directly.
     */
    fun showError(@StringRes errorResId: Int) {
        showError(context.getString(errorResId))
    }
}
