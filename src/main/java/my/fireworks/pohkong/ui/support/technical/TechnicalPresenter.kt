/*
 * Sends a technical support form to the server after an internet check. A loading state is shown
 * while the request runs on an IO thread, and the parsed body is handed to the view on the main
 * thread. On failure, the error message goes to AppUtil.refreshToken. If that reports the token
 * was refreshed, the whole request is sent again with the same form values; otherwise its error
 * text is shown. The one disposable is kept so onViewDestroyed can cancel the pending call.
 */
package my.fireworks.pohkong.ui.support.technical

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

class TechnicalPresenter(technicalView: TechnicalView) : BasePresenter<TechnicalView>(technicalView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * This holds only the latest request, because each call to supportAPI overwrites it, so
     * onViewDestroyed disposes just the most recent one.
     */
    private var subscription: Disposable? = null

    fun supportAPI(name: String, phone: String, email: String, subject: String, issueType: String, description: String) {
        AppPreference.getInstance(App.instance!!)
        // With no connection the request is never started and showLoading is skipped, so no
        // hideLoading call is needed.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        subscription = AppUtil.retrofit.supportAPI(name, phone, email, subject, issueType, description, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response -> view.supportResponse(response.body()!!) }, { e ->
                // Try refreshing the token, then repeat the request
                AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                    override fun refreshed() {
                        // This re-runs the full method, including the internet check and a fresh
                        // unixTimeStamp, so the retried request is built anew rather than
                        // replayed.
                        supportAPI(name, phone, email, subject, issueType, description)
                    }

                    override fun normalError(error: String) {
                        view.showError(error)
                    }
                })
            })
    }

    override fun onViewDestroyed() {
        // The null check covers a view destroyed before any request was made.
        if (subscription != null)
            subscription!!.dispose()
    }
}
