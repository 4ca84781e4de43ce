/*
 * Contract a location screen implements so LocationPresenter can toggle loading, deliver states,
 * areas and branches, and show errors.
 */
package my.fireworks.pohkong.ui.location

import my.fireworks.pohkong.data.remote.model.branch.areas.AreasResponse
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchesResponse
import my.fireworks.pohkong.data.remote.model.branch.states.StatesResponse
import my.fireworks.pohkong.ui.base.BaseView

interface LocationView : BaseView {

    fun showLoading()
    fun hideLoading()

    fun areasResponse(areasResponse: AreasResponse)
    fun branchesResponse(branchesResponse: BranchesResponse)
    fun statesResponse(statesResponse: StatesResponse)

    /**
     * Resolves the string resource through the view's own context and forwards the text to the
     * String overload, so implementers only write that one.
     */
    fun showError(errorResId: Int) {
        showError(getContext().getString(errorResId))
    }

    fun showError(error: String)
}
