/*
 * Callbacks a wallet detail screen gives its presenter: loading state, errors, the detail
 * response, and the results of sharing a voucher and of loading people to share with.
 */
package my.fireworks.pohkong.ui.wallet.detail

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.base.BaseView

interface WalletDetailView : BaseView {
    fun showLoading()
    fun hideLoading()
    /**
     * Looks up the text in the view's context and passes it on to showError(String).
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }
    fun showError(error: String)
    fun walletDetailResponse(walletDetailResponse: WalletDetailResponse)
    fun voucherShareApiResponse(commonResponse: CommonResponse)
    fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse)
}
