/*
 * Contract for an OTP screen: its presenter reports verify, send and phone-update results,
 * countdown timer start and finish, loading state and error messages through these callbacks.
 */
package my.fireworks.pohkong.ui.auth.register.otp

import android.os.CountDownTimer

import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

interface OTPView : BaseView {

    fun verifyOTPResponse(commonResponse: CommonResponse)

    fun sendOTPResponse(commonResponse: CommonResponse)

    fun updatePhoneResponse(commonResponse: CommonResponse)

    fun onTimerStarted(timer: CountDownTimer)

    fun onTimerFinished()

    fun showLoading()

    fun hideLoading()

    fun showError(error: String)

    /**
     * Looks up the string resource through the BaseView context and passes the text on to the
     * String overload, so implementers only need to handle text.
     */
    fun showError(errorResId: Int) {
        showError(context.getString(errorResId))
    }

}
