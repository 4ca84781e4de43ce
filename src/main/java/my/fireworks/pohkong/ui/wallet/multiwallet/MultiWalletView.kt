/*
 * Callbacks that MultiWalletPresenter drives: loading on and off, the wallet result, and errors.
 * The resource-id overload gets its text through the view's context.
 */
package my.fireworks.pohkong.ui.wallet.multiwallet

import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletMultipleResponse
import my.fireworks.pohkong.ui.base.BaseView

interface MultiWalletView : BaseView {
    fun showLoading()
    fun hideLoading()

    fun mutltiWalletResponse(walletMultipleResponse: WalletMultipleResponse)


    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
}
