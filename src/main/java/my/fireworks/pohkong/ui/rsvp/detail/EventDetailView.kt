/*
 * Callbacks the event detail presenter drives on its view: one method per API result type, plus
 * loading toggles and error display.
 */
package my.fireworks.pohkong.ui.rsvp.detail

import androidx.annotation.StringRes

import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.event.detail.EventDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.base.BaseView

interface EventDetailView : BaseView {
    fun verifyPassword(commonResponse: CommonResponse)

    fun voucherShareApiResponse(commonResponse: CommonResponse)

    fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse)



    fun eventCheckoutResponse(checkOutResponse : CheckOutResponse)

    fun showLoading()

    fun hideLoading()

    fun eventDetailResponse(eventDetailResponse : EventDetailResponse)

    fun showError(error: String)

    /**
     * Resolves the string resource through the context from BaseView and forwards the text to the
     * String overload, so implementers only need to handle plain messages.
     */
    fun showError(@StringRes errorResId: Int) {
        showError(context.getString(errorResId))
    }


}
