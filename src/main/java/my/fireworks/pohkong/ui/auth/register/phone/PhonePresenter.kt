/*
 * Sends the OTP request for PhoneFragment. It checks connectivity, shows loading, calls getOTP on
 * a background thread with the phone, the country code and device and app metadata, and hands the
 * response or error message back to the view on the main thread. The single subscription is
 * disposed of when the view is destroyed.
 */
package my.fireworks.pohkong.ui.auth.register.phone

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

class PhonePresenter(phoneView: PhoneView) : BasePresenter<PhoneView>(phoneView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null

    fun getOTPAPI(phone: String, countryCode: String) {

        val app = App.getInstance()!!
        AppPreference.getInstance(app)

        // When offline, it returns before showLoading, so no hideLoading is needed.
        if (!AppUtil.isInternetAvailable(getView().context)) {
            getView().showError(R.string.error_no_internet)
            return
        }

        getView().showLoading()

        // Work runs on the io scheduler and results are delivered on the main thread, because the
        // callbacks touch views.
        subscription =
            AppUtil.getRetrofit().getOTP(
                phone,
                countryCode,
                AppUtil.getVCKey(),
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getLanguage(),
                AppUtil.getOsVersion(getView().context),
                AppUtil.getDeviceId(getView().context),
                AppUtil.getDeviceLayoutType(getView().context),
                AppUtil.getDeviceName(getView().context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // Runs on both success and error, so the progress dialog is always closed once
                    // the request ends.
                    getView().hideLoading()
                }
                .subscribe({
                    // The body is forced non-null; the fragment decides from its status what to
                    // do.
                    getView().sendOTPResponse(it.body()!!)
                }, {
                    getView().showError(it.message.toString())
                })

    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
