/*
 * Callbacks DirectoryPresenter uses to deliver directory, category and floor responses, to toggle
 * loading, and to report errors; the context comes from BaseView.
 */
package my.fireworks.pohkong.ui.directory

import my.fireworks.pohkong.data.remote.model.directory.DirectoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.DirectoryCategoryResponse
import my.fireworks.pohkong.data.remote.model.directory.floor.DirectoryFloorResponse
import my.fireworks.pohkong.ui.base.BaseView

interface DirectoryView : BaseView {

    fun directoryResponse(directoryResponse: DirectoryResponse)
    fun getDirectoryCategoryResponse(directoryCategoryResponse: DirectoryCategoryResponse)
    fun getDirectoryFloorResponse(directoryFloorResponse: DirectoryFloorResponse)
    fun showLoading()
    fun hideLoading()

    /**
     * Resolves a string resource through the view's context and forwards the text to
     * showError(String), so implementations only need the text variant.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
}
