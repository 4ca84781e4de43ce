/*
 * Contract for the login-type screen; the Int showError resolves the resource through getContext
 * and passes the text to the String overload.
 */
package my.fireworks.pohkong.ui.auth.invite

import my.fireworks.pohkong.ui.base.BaseView

interface LoginTypeView : BaseView {

    fun showError(errorResId: Int) {
        showError(getContext().getString(errorResId))
    }

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()
}
