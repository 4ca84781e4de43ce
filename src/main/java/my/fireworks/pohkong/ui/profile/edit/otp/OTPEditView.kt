package my.fireworks.pohkong.ui.profile.edit.otp

import android.os.CountDownTimer
import androidx.annotation.StringRes
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseView

/**
 * Represents a Mvp view responsible displays and handling user interactions.
 * The methods are documented only when necessary.
 */
interface OTPEditView : BaseView {

  /**
   * Resolves the resource through the view's context and forwards it to the String overload.
   */
  fun showError(@StringRes errorResId: Int) {
    showError(context.getString(errorResId))
  }

  fun showError(error: String)
  fun sendOTPResponse(commonResponse: CommonResponse)
  fun verifyOTPResponse(commonResponse: CommonResponse)
  fun updatePhoneResponse(commonResponse: CommonResponse)
  fun showLoading()
  fun hideLoading()
  /**
   * The running timer is handed over so the view can cancel it before it finishes.
   */
  fun onTimerStarted(timer: CountDownTimer)
  fun onTimerFinished()
}
