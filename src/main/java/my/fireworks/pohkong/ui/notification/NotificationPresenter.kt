/*
 * Fetches the notification history for a customer id and passes it to a NotificationView. The flow
 * mirrors the news detail request: connectivity check, loader, an IO-thread call observed on the
 * main thread, and a token refresh through AppUtil.refreshToken when the status contains "get new
 * token" or the call fails, retrying with the same custid once refreshed. hideLoading is invoked
 * inside each branch and again from doOnTerminate, so the view receives it more than once per
 * request.
 */
package my.fireworks.pohkong.ui.notification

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

class NotificationPresenter(notificationView: NotificationView) : BasePresenter<NotificationView>(notificationView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    private var subscription: Disposable? = null

    fun getNotifications(custid: String) {
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Parameter order differs from the news detail call: the customer id comes first and the
        // language sits among the trailing values, matching getNotificationHistory's positional
        // parameters.
        subscription = AppUtil.getRetrofit().getNotificationHistory(
                custid,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),

                AppUtil.getLanguage(),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()

        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ notificationResponse ->
                    if (notificationResponse.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // The loader is hidden before the refresh starts; a retry shows it again
                        // through getNotifications.
                        view.hideLoading()
                        AppUtil.refreshToken(view.context, notificationResponse.body()!!.status.toString(),
                                atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                getNotifications(custid)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // The whole body, status included, goes to the view.
                        view.getNotifications(notificationResponse.body()!!)
                        view.hideLoading()
                    }
                }) { throwable ->
                    view.hideLoading()
                    // Errors pass the exception message to refreshToken, or the text "null" when
                    // the throwable has none.
                    AppUtil.refreshToken(view.context, throwable.message.toString(),
                            atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getNotifications(custid)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }

    }
}
