/*
 * Contract for the heritage registration screen: the presenter shows loading, errors and API
 * results through it, and the Int overload of showError resolves a string resource and forwards it
 * to the String version.
 */
package my.fireworks.pohkong.ui.auth.register.heritage

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.ui.base.BaseView

interface HeritageView : BaseView {
    fun updateNationalityResponse(commonResponse: CommonResponse)

    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)
    fun hideLoading()
    fun showLoading()
    fun countryListResponse(countryListResponse: CountryListResponse)
}
