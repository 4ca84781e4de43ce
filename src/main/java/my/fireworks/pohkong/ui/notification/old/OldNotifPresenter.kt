/*
 * Fetches the customer's notification history and hands it to the OldNotifView. getNotifications
 * first checks connectivity, then sends the request with the customer id, a timestamp and device
 * and app details. The request runs on an IO thread and its results arrive on the main thread. A
 * status asking for a new token, or any request error, goes through AppUtil.refreshToken, and a
 * successful refresh calls getNotifications again with the same id.
 */
package my.fireworks.pohkong.ui.notification.old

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

class OldNotifPresenter(oldNotifView: OldNotifView) :
    BasePresenter<OldNotifView>(oldNotifView) {

    /**
     * Passed only to AppUtil.refreshToken. The history request itself goes through
     * AppUtil.getRetrofit().
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds the disposable of the most recent request, and each call overwrites it.
     */
    private var subscription: Disposable? = null
    fun getNotifications(custid:String) {
        AppPreference.getInstance(App.getInstance()!!)

        // Without connectivity, the error is shown by resource id, and no loading indicator or
        // request is started.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // subscribeOn(io) runs the network call in the background, and observeOn(main) lets the
        // callbacks touch views. doOnTerminate hides loading on both success and error, so the
        // explicit hideLoading calls below repeat it.
        subscription = AppUtil.getRetrofit()
            .getNotificationHistory(custid,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),AppUtil.getLanguage(), AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe({ response ->

                val data = response.body()!!

                // The match ignores case, so any status containing this phrase triggers a token
                // refresh instead of being shown.
                if (data.status!!.contains("get new token", true)) {
                    view.hideLoading()
                    AppUtil.refreshToken(
                        view.context,
                        data.status.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                // Retries the whole request, including the connectivity check,
                                // with the same customer id.
                                getNotifications(custid)
                            }
                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                } else {
                    // Any other status, success or failure, is passed to the view, which chooses
                    // between the list and the empty state.
                    view.getNotifications(response.body()!!)
                    view.hideLoading()
                }

            }, {
                view.hideLoading()
                // The error goes to refreshToken with the throwable's message, which becomes the
                // text "null" when there is no message. Its normalError branch shows the failure.
                AppUtil.refreshToken(
                    view.context,
                    it.message.toString(),
                    atriaAPI,
                    object : RefreshTokenListener {
                        override fun refreshed() {
                            getNotifications(custid)
                        }
                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
            })
    }
}
