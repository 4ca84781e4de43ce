/*
 * Callbacks that the rewards presenter drives for loading state, error messages and the loaded
 * wallet.
 */
package my.fireworks.pohkong.ui.myrewards

import my.fireworks.pohkong.data.remote.model.wallet.WalletResponse
import my.fireworks.pohkong.ui.base.BaseView

interface MyRewardsView : BaseView {

    fun showLoading()
    fun hideLoading()

    /**
     * Resolves the resource id through context, so implementers only handle text.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
    fun walletResponse(walletResponse: WalletResponse)
}
