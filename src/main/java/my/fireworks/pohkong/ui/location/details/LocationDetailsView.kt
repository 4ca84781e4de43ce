/*
 * Contract for the location details screen. The resource-id showError looks the string up through
 * BaseView's context and passes it to the text version.
 */
package my.fireworks.pohkong.ui.location.details

import androidx.annotation.StringRes

import my.fireworks.pohkong.ui.base.BaseView

interface LocationDetailsView : BaseView {
    fun showError(error: String)
    fun showError(@StringRes errorResId: Int) = showError(context.getString(errorResId))
    fun showLoading()
    fun hideLoading()
}
