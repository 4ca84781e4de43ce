/*
 * Serves the profile phone-change screen by handing each call to an OTPPresenter, which works
 * against an adapter view rather than the edit view itself. Responses, loading, errors and timer
 * events flow back through that adapter to otpEditView.
 */
package my.fireworks.pohkong.ui.profile.edit.otp

import android.app.Activity
import android.os.CountDownTimer

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.auth.register.otp.OTPPresenter
import my.fireworks.pohkong.ui.auth.register.otp.OTPView
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.ui.base.BaseView

/**
 * Profile phone change: the sign-up OTP step's countdown, new code, verification and phone update,
 * answered to the edit form's OTP screen.
 */
class OTPEditPresenter(otpEditView: OTPEditView) : BasePresenter<OTPEditView>(otpEditView) {

    /** Set by OTPEditPresenter_MembersInjector; the requests go through [codes], which has its own. */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * The anonymous object implements OTPView for OTPPresenter. Each override forwards its
     * argument unchanged, and BaseView members not overridden here come from otpEditView by
     * delegation, so the edit view gets the sign-up step's callbacks as its own.
     */
    private val codes = OTPPresenter(object : OTPView, BaseView by otpEditView {
        override fun verifyOTPResponse(commonResponse: CommonResponse) = otpEditView.verifyOTPResponse(commonResponse)
        override fun sendOTPResponse(commonResponse: CommonResponse) = otpEditView.sendOTPResponse(commonResponse)
        override fun updatePhoneResponse(commonResponse: CommonResponse) = otpEditView.updatePhoneResponse(commonResponse)
        override fun onTimerStarted(timer: CountDownTimer) = otpEditView.onTimerStarted(timer)
        override fun onTimerFinished() = otpEditView.onTimerFinished()
        override fun showLoading() = otpEditView.showLoading()
        override fun hideLoading() = otpEditView.hideLoading()
        override fun showError(error: String) = otpEditView.showError(error)
    })

    /**
     * Each method here returns whatever codes returns, so callers see OTPPresenter's results
     * unchanged.
     */
    fun startCounter(activity: Activity, phone: String) = codes.startCounter(activity, phone)

    fun getOTPAPI(phone: String, countryCode: String) = codes.getOTPAPI(phone, countryCode)

    fun verifyOTPAPI(phone: String, countryCode: String, otp: String) = codes.verifyOTPAPI(phone, countryCode, otp)

    fun updateProfileAPI(custId: String, phone: String, countryCode: String) = codes.updateProfileAPI(custId, phone, countryCode)

    /**
     * Only codes is told the view is gone; BasePresenter's own onViewDestroyed is not called from
     * here.
     */
    override fun onViewDestroyed() = codes.onViewDestroyed()
}
