/*
 * Contract for the check screen; the Int overload resolves a string resource and forwards it to
 * showError(String).
 */
package my.fireworks.pohkong.ui.scan.check

import my.fireworks.pohkong.ui.base.BaseView

interface ScanCheckView : BaseView {

    fun showError(errorResId: Int){
        showError(context.getString(errorResId))
    }

    fun showError(error: String)

    fun hideLoading()

    fun showLoading()

}
