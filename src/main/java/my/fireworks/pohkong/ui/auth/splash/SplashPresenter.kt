/*
 * Runs the version check for the splash screen: baseUrlApi and versioningApi each stop with a
 * no-internet error when offline, and otherwise show loading and send a request built from AppUtil
 * device, language and app details. The request runs on the io scheduler and its outcome comes
 * back on the main thread to SplashView, either as versionResponse with the response body or as
 * showError.
 */
package my.fireworks.pohkong.ui.auth.splash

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

class SplashPresenter(view: SplashView) : BasePresenter<SplashView>(view) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds the Disposable of the latest request; each call replaces it.
     */
    private var subscription: Disposable? = null

    /**
     * Called by SplashActivity with the stored customer id or an empty string, and passes it
     * through to versioningApi unchanged.
     */
    fun baseUrlApi(customerId: String) {
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        AppUtil.getDeviceName(App.getInstance()!!)
        versioningApi(customerId)
    }

    fun versioningApi(customerId: String) {
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // An empty id selects the versioningAPI call without a customer id argument; a non-empty
        // id is sent between the timestamp and the language.
        if (customerId.isEmpty())
            run {
                // doOnTerminate hides loading after success or error alike; body() is null for an
                // unsuccessful HTTP response, and versionResponse then goes straight to
                // changeScreen.
                subscription =
                    AppUtil.getRetrofit().versioningAPI(
                        AppUtil.getVCKey(),
                        AppUtil.unixTimeStamp().toString(), AppUtil.getLanguage(),
                        AppUtil.getOsVersion(view.context), AppUtil.getDeviceId(view.context),
                        AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersion(view.context), AppUtil.getOsVersionCode(),
                        AppUtil.getAppVersion()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnTerminate { view.hideLoading() }
                        .subscribe({ response ->
                            view.versionResponse(response.body())
                        }) { throwable -> view.showError(throwable.message ?: throwable.toString()) }
            }
        else {
            subscription =
                AppUtil.getRetrofit().versioningAPI(
                    AppUtil.getVCKey(),
                    AppUtil.unixTimeStamp().toString(),
                    customerId,
                    AppUtil.getLanguage(),
                    AppUtil.getOsVersion(view.context), AppUtil.getDeviceId(view.context),
                    AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                    AppUtil.getOsVersion(view.context), AppUtil.getOsVersionCode(),
                    AppUtil.getAppVersion()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate { view.hideLoading() }
                    .subscribe({ response ->
                        view.versionResponse(response.body())
                    }) { throwable -> view.showError(throwable.message ?: throwable.toString()) }
        }
    }
}
