/*
 * Contract a wallet screen implements for its presenter, covering loading state, wallet and reward
 * responses, and errors. The resource-id form of showError resolves the text through the view's
 * context.
 */
package my.fireworks.pohkong.ui.wallet

import my.fireworks.pohkong.data.remote.model.reward.RewardResponse
import my.fireworks.pohkong.data.remote.model.wallet.WalletResponse
import my.fireworks.pohkong.ui.base.BaseView

interface WalletView : BaseView {

    fun showLoading()
    fun hideLoading()
    fun walletResponse(walletResponse: WalletResponse)
    fun getRewardResponse(rewardResponse: RewardResponse)
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
    fun showError(error: String)
}
