/*
 * Contract for the selection screen. The Int overload of showError turns a string resource into
 * text and forwards it.
 */
package my.fireworks.pohkong.ui.auth.invite.selection

import my.fireworks.pohkong.ui.base.BaseView

interface LoginSelectionView : BaseView {
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)

    fun showLoading()
    fun hideLoading()
}
