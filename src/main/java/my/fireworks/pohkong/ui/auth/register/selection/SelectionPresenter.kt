/*
 * Runs three network calls for the selection screen (login, profile fetch and device-token
 * registration) on the IO scheduler and delivers each result to a SelectionView on the main
 * thread. Each call shows a no-internet error when offline; otherwise it shows loading, sends the
 * request with device and app details from AppUtil, and hides loading when the stream completes or
 * fails. Profile and device-token calls hand a status containing "get new token" (any case), or
 * any failure, to AppUtil.refreshToken and run themselves again once it reports success. All three
 * calls share one Disposable field, which onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.auth.register.selection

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

class SelectionPresenter internal constructor(selectionView: SelectionView) : BasePresenter<SelectionView>(selectionView) {

    /**
     * Used only as an argument to AppUtil.refreshToken, because requests go through
     * AppUtil.getRetrofit(). It must be injected before a profile or device-token response
     * arrives, or reading it throws.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the latest call's subscription, because each call overwrites it.
     */
    private var subscription: Disposable? = null

    fun loginAPI(email: String, phone: String, code: String, nrIc: String, password: String, socialType: String, socialToken: String, merchantId: String) {
        // The returned instance is unused, and App.instance!! throws if the application instance
        // is null.
        AppPreference.getInstance(App.instance!!)

        if (AppUtil.isInternetAvailable(view.context)) {

            view.showLoading()

            // subscribeOn puts the request on the IO scheduler even though it is listed after
            // observeOn. observeOn moves the callbacks below it, including doOnTerminate, to the
            // main thread so they can touch the view.
            subscription = AppUtil.getRetrofit().loginAPI(
                    email, phone, code, nrIc, password, socialType, socialToken, merchantId,
                    AppUtil.unixTimeStamp().toString(), AppUtil.VCKey,
                    AppUtil.getOsVersion(view.context),
                    AppUtil.getDeviceName(view.context),
                    AppUtil.getDeviceLayoutType(view.context),
                    AppUtil.getLanguage(),
                    AppUtil.getDeviceId(view.context),
                    AppUtil.getDeviceLayoutType(view.context),
                    AppUtil.getDeviceName(view.context),
                    AppUtil.getOsVersionCode(),
                    AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // A null response body throws here.
                    view.loginResponse(it.body()!!)
                }, {
                    // Login has no token-refresh path, so any failure is shown as its message, or
                    // "null" when the throwable has none.
                    view.showError(it.message.toString())
                })

        } else {
            view.showError(R.string.error_no_internet)
        }
    }

    /**
     * Unlike login, this request also sends AppUtil.applicationToken, so it is the token that
     * refreshToken renews.
     */
    fun profileAPI(custId: String, merchantId: String) {
        AppPreference.getInstance(App.instance!!)

        if (AppUtil.isInternetAvailable(view.context)) {

            view.showLoading()

            subscription = AppUtil.getRetrofit().profileAPI(
                custId, merchantId,
                AppUtil.unixTimeStamp().toString(), AppUtil.VCKey,
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.applicationToken,
                AppUtil.getLanguage(),
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // Expired token: refresh it, then retry the call
                    if (it.body()!!.status!!.contains("get new token", true)) {
                        // On refresh, the whole method runs again with the same arguments,
                        // rechecking connectivity and showing loading anew. No retry count is kept
                        // here, so a second "get new token" status triggers another refresh.
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                profileAPI(custId, merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.profileResponse(it.body()!!)
                    }
                }, {
                    // Any failure, including a network error, is passed to refreshToken as its
                    // message. The view sees an error only when the listener's normalError is
                    // called.
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            profileAPI(custId, merchantId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })

        } else {
            view.showError(R.string.error_no_internet)
        }
    }

    /**
     * The argument order differs from the other calls: token, custId, AppUtil.deviceId and layout
     * type come before the timestamp.
     */
    fun addDeviceTokenAPI(token: String, custId: String) {
        AppPreference.getInstance(App.instance!!)

        if (AppUtil.isInternetAvailable(view.context)) {

            view.showLoading()

            subscription = AppUtil.getRetrofit().addDeviceTokenAPI(
                token,
                custId,
                AppUtil.deviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.unixTimeStamp().toString(), AppUtil.VCKey,
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.applicationToken,
                AppUtil.getLanguage(),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // Expired token: refresh it, then retry the call
                    if (it.body()!!.status!!.contains("get new token", true)) {
                        // Same refresh-then-retry path as in profileAPI, so the retry resends the
                        // same token and custId.
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                addDeviceTokenAPI(token, custId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.addDeviceTokenResponse(it.body()!!)
                    }
                }, {
                    // As in profileAPI, every failure goes through refreshToken before any error
                    // is shown.
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            addDeviceTokenAPI(token, custId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })

        } else {
            view.showError(R.string.error_no_internet)
        }
    }

    /**
     * Disposing stops delivery, so neither the callbacks nor the hideLoading in doOnTerminate
     * reach a destroyed view. Only the most recent call is cancelled.
     */
    override fun onViewDestroyed() {
       subscription?.dispose()
    }
}
