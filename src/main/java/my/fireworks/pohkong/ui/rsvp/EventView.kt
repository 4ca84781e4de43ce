/*
 * Contract the presenter uses to deliver event results, password checks, errors and loading state
 * to the screen.
 */
package my.fireworks.pohkong.ui.rsvp

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.event.EventResponse
import my.fireworks.pohkong.ui.base.BaseView

interface EventView : BaseView {

    /**
     * Resolves the resource through BaseView's context, then uses the string overload.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()

    fun verifyPassword(commonResponse: CommonResponse)

    fun getEventResponse(eventResponse: EventResponse)
}
