/*
 * Sends the general support query and routes the outcome back to GeneralView. supportAPI first
 * checks connectivity and shows loading, then runs the request on the io scheduler and delivers on
 * the main thread. On any error it lets AppUtil.refreshToken decide between a retry and an error
 * message. The latest Disposable is kept so that onViewDestroyed can cancel it.
 */
package my.fireworks.pohkong.ui.support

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

class GeneralPresenter(generalView: GeneralView) : BasePresenter<GeneralView>(generalView) {

    /**
     * Used only by the token-refresh path; the request itself goes through AppUtil.retrofit.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the most recent request, since each supportAPI call overwrites it.
     */
    private var subscription: Disposable? = null

    fun supportAPI(name: String, phone: String, email: String, subject: String, description: String) {
        AppPreference.getInstance(App.instance!!)

        if (AppUtil.isInternetAvailable(view.context)) {
            view.showLoading()

            // The category is fixed to "General Query", and a fresh unix timestamp is sent on
            // every attempt, retries included.
            subscription = AppUtil.retrofit.supportAPI(name, phone, email, subject, "General Query", description,
                    AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken
                    , AppUtil.language, AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.appVersion)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate { view.hideLoading() }
                    .subscribe({ response -> view.supportResponse(response.body()!!) }) { e ->
                        AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // A retry re-sends the same five arguments, which replaces
                                // subscription and shows loading again.
                                supportAPI(name, phone, email, subject, description)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    }

        }
        else {
            // With no connection nothing is sent, and the resource-id overload resolves the
            // message.
            view.showError(R.string.error_no_internet)
        }
    }

    override fun onViewDestroyed() {
        // A null value means supportAPI never reached the network call, so there is nothing to
        // cancel.
        if (subscription != null)
            subscription!!.dispose()
    }
}
