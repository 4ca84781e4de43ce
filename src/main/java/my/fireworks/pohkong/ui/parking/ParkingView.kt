/*
 * Contract for the parking screen's loading and error display; the resource-id overload resolves
 * its text through context and forwards it.
 */
package my.fireworks.pohkong.ui.parking

import androidx.annotation.StringRes
import my.fireworks.pohkong.ui.base.BaseView

interface ParkingView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showError(error: String)
    fun showError(@StringRes errorResId: Int) = showError(context.getString(errorResId))
}
