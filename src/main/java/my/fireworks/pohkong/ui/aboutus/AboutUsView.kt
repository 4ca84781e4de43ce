/*
 * Contract for the about-us screen: loading toggles and error text, with resource ids resolved
 * through the view's context.
 */
package my.fireworks.pohkong.ui.aboutus

import my.fireworks.pohkong.ui.base.BaseView

interface AboutUsView : BaseView {

    fun showLoading()

    fun hideLoading()

    fun showError(errorResId: Int) = showError(context.getString(errorResId))

    fun showError(error: String)

}
