/*
 * Contract through which the physical prize details screen receives loading state, errors, wallet
 * detail data, and voucher sharing results.
 */
package my.fireworks.pohkong.ui.myrewards.prizeDetails

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.base.BaseView

interface PhysicalPrizeDetailsView : BaseView {
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()
    fun rewardDetailResponse(walletDetailResponse: WalletDetailResponse)
    /**
     * Resolves the string resource through context and hands the text to the String overload.
     */
    fun showError(errorResId : Int) {
        showError(context.getString(errorResId))
    }
    fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse)
    fun voucherShareApiResponse(commonResponse: CommonResponse)
}
