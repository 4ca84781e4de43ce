/*
 * Declares the callbacks the directory detail presenter drives: loading, the response, and errors.
 */
package my.fireworks.pohkong.ui.directory.detail

import my.fireworks.pohkong.data.remote.model.directory.detail.DirectoryDetailResponse
import my.fireworks.pohkong.ui.base.BaseView

interface DirectoryDetailView: BaseView {

    fun showLoading()

    fun hideLoading()

    fun directoryDetailResponse(directoryDetailResponse: DirectoryDetailResponse)

    /**
     * Resolves the resource through context, so implementers supply only the String overload.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
}
