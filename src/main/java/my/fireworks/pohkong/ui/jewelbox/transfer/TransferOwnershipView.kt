/*
 * Declares how the transfer ownership presenter reports loading, a successful response and errors
 * to its screen.
 */
package my.fireworks.pohkong.ui.jewelbox.transfer

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface TransferOwnershipView : BaseView {
    fun transferOwnershipResponse(response: CommonResponse)
    fun showError(error: String)
    /**
     * Resolves a string resource through the view's context, then calls the String overload.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
    fun showLoading()
    fun hideLoading()
}
