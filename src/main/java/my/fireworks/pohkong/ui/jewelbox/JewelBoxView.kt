/*
 * Callbacks a jewel box screen implements to show loading and errors and to receive category,
 * jewel box, archive and unarchive results.
 */
package my.fireworks.pohkong.ui.jewelbox

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelBoxResponse
import my.fireworks.pohkong.data.remote.model.jewelbox.JewelCategoryResponse
import my.fireworks.pohkong.ui.base.BaseView

interface JewelBoxView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showError(error: String)
    fun jewelCategoryResponse(jewelCategoryResponse: JewelCategoryResponse)
    fun jewelBoxResponse(jewelBoxResponse: JewelBoxResponse)
    fun archiveTransactionResponse(commonResponse: CommonResponse)
    fun unarchiveTransactionResponse(commonResponse: CommonResponse)

    /**
     * Resolves the resource id to text with context.getString and forwards it to the String
     * overload, so implementers only handle text messages.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
}
