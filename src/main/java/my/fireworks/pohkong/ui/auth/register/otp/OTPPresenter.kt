/*
 * Drives the phone-verification screen through OTPView. startCounter runs a one-minute timer and
 * hands it to the view. getOTPAPI and verifyOTPAPI send the phone, and the code, along with the
 * device fields. updateProfileAPI saves the phone and repeats itself after a token refresh. Each
 * request checks connectivity and shows loading, and doOnTerminate hides it on success or error
 * before the body or message reaches the view. Every request overwrites the same subscription, so
 * onViewDestroyed disposes only the latest one.
 */
package my.fireworks.pohkong.ui.auth.register.otp

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import my.fireworks.pohkong.App
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

/**
 * Sign-up OTP step: runs the resend countdown, asks for a new code, verifies the code and, on the
 * social sign-up path, saves the verified phone to the existing account.
 */
class OTPPresenter(otpView: OTPView) : BasePresenter<OTPView>(otpView) {

    /**
     * Filled in by OTPPresenter_MembersInjector. It is used only for token refresh, since the
     * requests themselves go through AppUtil.getRetrofit().
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Only the latest request is held, and it is the one disposed in onViewDestroyed.
     */
    private var subscription: Disposable? = null

    /**
     * Counts down 60 seconds in tv_resend_code, then lets the view offer a resend. The timer is
     * handed to the view at once so that it can cancel it.
     */
    fun startCounter(activity: Activity, phone: String) {
        activity.findViewById<TextView>(R.id.tv_resend_code)?.visibility = View.VISIBLE

        // Ticks every second for 60 seconds, and CountDownTimer delivers the first tick right
        // after start.
        val timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates. Example: 59999 ms gives 59 seconds, shown as 0
                // minutes and 59 seconds; 60000 gives 1 and 0.
                val seconds = millisUntilFinished / 1000
                activity.findViewById<TextView>(R.id.tv_resend_code)?.text =
                    activity.getString(R.string.text_resend_code_in, seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                view.onTimerFinished()
            }
        }
        view.onTimerStarted(timer)
        timer.start()
    }

    fun getOTPAPI(phone: String, countryCode: String) {

        AppPreference.getInstance(App.instance!!)

        // With no network this returns before showLoading, so there is no loading dialog left to
        // hide.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // subscribeOn runs the request on the io scheduler, and observeOn delivers results and
        // errors on the main thread, where the view callbacks touch widgets.
        subscription =
            AppUtil.getRetrofit().getOTP(
                phone,
                countryCode,
                AppUtil.getVCKey(),
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getLanguage(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    view.sendOTPResponse(it.body()!!)
                }, {
                    // Errors here go straight to the view; no token refresh is tried, unlike in
                    // updateProfileAPI.
                    view.showError(it.message.toString())
                })
    }

    /**
     * Follows the same steps as getOTPAPI with the entered otp added, and reports to
     * verifyOTPResponse.
     */
    fun verifyOTPAPI(phone: String, countryCode: String, otp: String) {

        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription =
            AppUtil.getRetrofit().verifyOTP(
                phone,
                countryCode,
                otp,
                AppUtil.getVCKey(),
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getLanguage(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    view.verifyOTPResponse(it.body()!!)
                }, {
                    view.showError(it.message.toString())
                })
    }

    fun updateProfileAPI(custId: String, phone: String, countryCode: String) {

        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Only this request sends AppUtil.getApplicationToken(), and only its result is checked
        // for a token refresh.
        subscription = AppUtil.getRetrofit().editPhoneAPI(custId, phone, countryCode, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        // On refresh the same update is sent again with the same arguments.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // The retry builds a new request that replaces subscription, so
                                // the disposal in onViewDestroyed still reaches it.
                                updateProfileAPI(custId, phone, countryCode)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Any status without that phrase, compared ignoring case, counts as a
                        // normal result.
                        view.updatePhoneResponse(response.body()!!)
                    }
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Failures also go to refreshToken, with the throwable's message in place
                        // of the status. On refresh the same update is repeated.
                        override fun refreshed() {
                            updateProfileAPI(custId, phone, countryCode)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Only the latest request is disposed. The countdown timer is not touched here and stays with
     * the view that received it.
     */
    override fun onViewDestroyed() {
        // Disposing stops any later callback from reaching the view.
        subscription?.dispose()
    }
}
