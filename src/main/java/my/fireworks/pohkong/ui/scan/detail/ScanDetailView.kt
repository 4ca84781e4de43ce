/*
 * Contract through which the presenter pushes branch data, loading state and errors to the screen.
 */
package my.fireworks.pohkong.ui.scan.detail

import my.fireworks.pohkong.data.remote.model.shop.ShopResponse
import my.fireworks.pohkong.ui.base.BaseView

interface ScanDetailView : BaseView {
    fun shopResponse(shopResponse: ShopResponse)
    fun showLoading()
    fun hideLoading()
    fun showError(error: String)

    /**
     * Resolves the resource via BaseView's context, then forwards to the String overload.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
}
