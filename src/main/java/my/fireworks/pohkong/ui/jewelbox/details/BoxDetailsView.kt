/*
 * Callbacks the presenter uses to show progress, errors and the rating result; the resource-id
 * showError resolves the string through getContext and passes it to the text version.
 */
package my.fireworks.pohkong.ui.jewelbox.details

import androidx.annotation.StringRes
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface BoxDetailsView : BaseView {
    fun showError(error: String)

    fun ratePurchaseResponse(commonResponse: CommonResponse)

    fun showError(@StringRes errorResId: Int) {
        showError(getContext().getString(errorResId))
    }

    fun showLoading()

    fun hideLoading()

}
