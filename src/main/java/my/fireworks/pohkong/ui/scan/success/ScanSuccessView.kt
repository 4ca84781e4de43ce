/*
 * Screen contract; the resource-id showError resolves the text through context and calls the
 * String overload.
 */
package my.fireworks.pohkong.ui.scan.success

import my.fireworks.pohkong.ui.base.BaseView

interface ScanSuccessView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)

}
