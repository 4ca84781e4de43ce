/*
 * Contract the reward screen implements so the presenter can show errors, toggle loading and
 * receive reward and category responses.
 */
package my.fireworks.pohkong.ui.reward

import my.fireworks.pohkong.data.remote.model.reward.RewardResponse
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategoryResponse
import my.fireworks.pohkong.ui.base.BaseView

interface RewardView : BaseView {

    /**
     * Resolves the resource through context and delegates to the String overload.
     */
    fun showError(errorResId : Int) {
        showError(context.getString(errorResId))
    }
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()
    fun getRewardResponse(rewardResponse: RewardResponse)
    fun getRewardCategoryResponse(rewardCategoryResponse: RewardCategoryResponse)
}
