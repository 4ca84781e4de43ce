/*
 * Requests an OTP for a phone number and country code and reports the result back to
 * PhoneEditView. It checks connectivity first, then shows loading, runs the call on the io
 * scheduler and delivers results on the main thread. doOnTerminate hides loading after both
 * success and error. The Disposable kept in subscription lets onViewDestroyed cancel the pending
 * call.
 */
package my.fireworks.pohkong.ui.profile.edit.phone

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

class PhoneEditPresenter(phoneEditView: PhoneEditView) : BasePresenter<PhoneEditView>(phoneEditView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null

    fun getOTPAPI(phone: String, countryCode: String) {

        val context = App.instance!!

        AppPreference.getInstance(context)

        // Without a connection the user sees a string-resource error, and neither loading nor a
        // request starts.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Sends the number, the code, the key, the current unix timestamp and device and app
        // details. Each call overwrites subscription, so only the latest request is disposed in
        // onViewDestroyed.
        subscription = AppUtil.retrofit
                .getOTP(
                        phone,
                        countryCode,
                        AppUtil.vcKey,
                        AppUtil.unixTimeStamp().toString(),
                        AppUtil.getLanguage(),
                        AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceId(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersionCode(),
                        AppUtil.appVersion
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response -> view.sendOTPResponse(response.body()!!) }) { e ->
                    view.showError(e.message.toString())
                }
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

}
