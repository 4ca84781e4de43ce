/*
 * Callbacks the settings presenter drives: loading state, errors, and results of settings and
 * password requests.
 */
package my.fireworks.pohkong.ui.settings

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.GetSettingsResponse
import my.fireworks.pohkong.ui.base.BaseView

interface SettingsView : BaseView {

    /**
     * Resolves the string resource through the view's context and forwards to the String overload.
     */
    fun showError(errorResId: Int) = showError(context.getString(errorResId))

    fun showError(error: String)

    fun settingsUpdate(body: CommonResponse)

    fun profileUpdatePassword(body: CommonResponse)

    fun getSettings(response: GetSettingsResponse)

    fun showLoading()

    fun hideLoading()

}
