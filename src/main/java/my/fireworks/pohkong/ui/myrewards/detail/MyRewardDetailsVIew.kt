/*
 * Callback contract a presenter uses to drive the reward detail screen: loading state, the wallet
 * detail, shareable people, the share call's result, and errors.
 */
package my.fireworks.pohkong.ui.myrewards.detail

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.base.BaseView

interface MyRewardDetailsVIew :BaseView{
    fun showLoading()
    fun hideLoading()
    fun rewardDetailResponse(walletDetailResponse: WalletDetailResponse)
    fun showError(error: String)
    /**
     * Resolves the resource id through the context inherited from BaseView and forwards it to the
     * String overload, so implementers only need to handle text errors.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse)
    fun voucherShareApiResponse(commonResponse: CommonResponse)
}
