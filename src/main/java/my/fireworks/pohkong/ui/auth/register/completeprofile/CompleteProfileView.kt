/*
 * Callbacks the complete-profile presenter uses to show loading, errors, the profile-update result
 * and the country list.
 */
package my.fireworks.pohkong.ui.auth.register.completeprofile

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.ui.base.BaseView

interface CompleteProfileView : BaseView {
    
    fun showLoading()

    fun hideLoading()

    fun updateProfileResponse(commonResponse: CommonResponse)

    /**
     * Resolves the string resource through getContext and forwards it to the String overload.
     */
    fun showError(errorResId: Int) {
        showError(getContext().getString(errorResId))
    }

    fun showError(error: String)

    fun countryListResponse(countryListResponse: CountryListResponse)

}
