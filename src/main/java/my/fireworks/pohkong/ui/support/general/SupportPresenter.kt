package my.fireworks.pohkong.ui.support.general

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

class SupportPresenter(supportView: SupportView) : BasePresenter<SupportView>(supportView) {

    private var subscription: Disposable? = null

    @Inject
    lateinit var atriaAPI: PohKongAPI

    fun supportAPI(name: String, phone: String, email: String, subject: String, description: String) {
        // Makes sure the preferences are initialised before the request is built
        AppPreference.getInstance(App.getInstance()!!)

        // The connectivity check runs before showLoading, so when offline no loading view appears
        // and no request is sent.
        if (!AppUtil.isInternetAvailable(view.getContext())) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Each call, the retry included, replaces subscription, so onViewDestroyed disposes only
        // the latest request. date comes from the current timestamp, so a retry sends a new
        // one. doOnTerminate hides loading on both success and error, before any retry shows it
        // again.
        subscription = AppUtil.getRetrofit().supportAPI(name, phone, email, subject = subject, type = "General Query", description = description, date = AppUtil.unixTimeStamp().toString(), vc = AppUtil.getVCKey(), deviceOS = AppUtil.getOsVersion(view.getContext()), phonename = AppUtil.getDeviceName(view.getContext()), phonetype = AppUtil.getDeviceLayoutType(view.getContext()), sectoken = AppUtil.getApplicationToken(), lang = AppUtil.getLanguage(), deviceid = AppUtil.getDeviceId(view.getContext()), deviceType = AppUtil.getDeviceLayoutType(view.getContext()), deviceName = AppUtil.getDeviceName(view.getContext()), deviceOSVersion = AppUtil.getOsVersionCode(), appVersion = AppUtil.getAppVersion())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.supportResponse(response.body()!!)
                }, { exception ->

                    // On failure the token is refreshed and the request sent again
                    AppUtil.refreshToken(view.getContext(), exception.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            // Re-enters with the same arguments, repeating the connectivity check
                            // and the loading view.
                            supportAPI(name, phone, email, subject, description)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
