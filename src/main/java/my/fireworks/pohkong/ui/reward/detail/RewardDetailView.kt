/*
 * Callbacks through which the reward detail presenter reports loading state, detail, checkout,
 * password checks, errors and voucher-sharing results to its screen.
 */
package my.fireworks.pohkong.ui.reward.detail

import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.reward.detail.RewardDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.base.BaseView

interface RewardDetailView : BaseView {

  fun showLoading()

  fun hideLoading()

  fun rewardDetailResponse(rewardDetailResponse: RewardDetailResponse)

  fun rewardCheckoutResponse(checkOutResponse: CheckOutResponse)

  fun verifyPassword(commonResponse: CommonResponse)

  fun showError(error: String)

  // Resolves the string resource and passes it on as text
  fun showError(errorResId: Int) {
    showError(getContext().getString(errorResId))
  }

  /**
   * In CheckoutSuccessActivity a successful lookup here opens the share fragment, and
   * voucherShareApiResponse then reports the outcome of the share itself.
   */
  fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse)

  fun voucherShareApiResponse(commonResponse: CommonResponse)

}
