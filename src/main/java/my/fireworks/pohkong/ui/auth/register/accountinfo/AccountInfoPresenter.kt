/*
 * Runs the network calls behind the account-info step of registration: sign-up, login, profile
 * fetch, device-token registration and the honorific title list. Each public method checks
 * connectivity, shows loading, builds a Retrofit call with request metadata, runs it on the IO
 * scheduler and delivers the result to the view on the main thread, hiding loading when the call
 * ends. In most methods, a token-expiry answer or a transport error goes to AppUtil.refreshToken.
 * Its listener re-invokes the same method with the same arguments, or shows the error. Every
 * started request is tracked in one CompositeDisposable, which onViewDestroyed clears.
 */
package my.fireworks.pohkong.ui.auth.register.accountinfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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

class AccountInfoPresenter constructor(accountInfoView: AccountInfoView) : BasePresenter<AccountInfoView>(accountInfoView) {
    /**
     * Collects every request started here, so teardown can cancel overlapping calls and not only
     * the latest.
     */
    private val disposables = CompositeDisposable()

    /**
     * Points only at the most recent request; earlier ones stay reachable through disposables.
     */
    private var subscription: Disposable? = null
        set(value) {
            // A non-null value is also added to disposables, so reassigning this field never drops
            // tracking of a request still in flight.
            field = value
            value?.let { disposables.add(it) }
        }

    /**
     * Field-injected and lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException. The calls themselves go through AppUtil.retrofit; this
     * instance is only handed to refreshToken.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    fun registerAPI(promo: Boolean, email: String, password: String, title: String, fName: String, lName: String, phone: String, countryCode: String, socialType: String, socialToken: String) {
        // The returned instance is not kept, and App.instance!! throws if the application instance
        // is null.
        AppPreference.getInstance(App.instance!!)
        // The offline check returns before showLoading, so there is no loading indicator left to
        // hide.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        // The arguments are positional and must match the signUpAPI parameter order. The timestamp
        // is taken per call, so a retry sends a fresh value. Because doOnTerminate sits after
        // observeOn, hideLoading runs on the main thread. subscribeOn still moves the request
        // itself to the IO scheduler wherever it appears in the chain.
        subscription = AppUtil.retrofit.signUpAPI(promo, email, password, title, fName, lName, phone, countryCode, socialType,
                socialToken, "android", AppUtil.getVCKey(), AppUtil.unixTimeStamp().toString(), AppUtil.language, AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // An expired token comes back as a message; refresh it and retry
                    if (it.body()!!.message.contains("Please pass in token", true)) {
                        // On refresh, the whole method reruns from the top: the connectivity
                        // check, showLoading and a new timestamp. Matching is case-insensitive, so
                        // a message such as "please pass in TOKEN" also triggers this path.
                        AppUtil.refreshToken(view.context, it.body()!!.message, atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                registerAPI(promo, email, password, title, fName, lName, phone, countryCode, socialType, socialToken)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Any other message is treated as a normal result and passed to the view.
                        view.registerResponse(it.body()!!)
                    }
                },
                        {
                            // Every error, including a network failure, goes to refreshToken with
                            // the throwable's message. Its listener then either retries
                            // registration or shows the text.
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    registerAPI(promo, email, password, title, fName, lName, phone, countryCode, socialType, socialToken)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        })
    }

    /**
     * Unlike the other calls, login has no token-refresh path. A success is passed on as is and an
     * error is shown directly.
     */
    fun loginAPI(email: String, phone: String, code: String, nrIc: String, password: String, socialType: String, socialToken: String, merchantId: String) {
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        // The device layout type and device name each appear twice because loginAPI takes them in
        // two separate parameter positions.
        subscription = AppUtil.retrofit.loginAPI(email, phone, code, nrIc, password, socialType, socialToken, merchantId, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.language, AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ view.loginResponse(it.body()!!) },
                        {
                            // If the throwable has no message, Kotlin's toString on null produces
                            // the literal text "null".
                            view.showError(it.message.toString())
                        })
    }

    fun profileAPI(custId: String, merchantId: String) {
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        // AppUtil.applicationToken is read when the call is built, so a retry after a refresh
        // sends whatever token is current at that moment.
        subscription = AppUtil.retrofit.profileAPI(custId, merchantId, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.applicationToken, AppUtil.language, AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // The expiry signal is in the status field here, not in message. For example,
                    // "Please GET NEW TOKEN" matches, and status!! throws if status is null.
                    if (it.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                profileAPI(custId, merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // A status without the token phrase is taken as a valid profile.
                        view.profileResponse(it.body()!!)
                    }
                },
                        {
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    profileAPI(custId, merchantId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        })
    }

    /**
     * Follows the same refresh-and-retry pattern as profileAPI, keyed on the status text.
     */
    fun addDeviceTokenAPI(token: String, custId: String) {
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        // This call uses AppUtil.deviceId for the device identifier, where the other requests use
        // AppUtil.getDeviceId.
        subscription = AppUtil.retrofit.addDeviceTokenAPI(token, custId, AppUtil.deviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.applicationToken, AppUtil.language, AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    if (it.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // The retry reuses the same push token and customer id captured by
                                // this listener.
                                addDeviceTokenAPI(token, custId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.addDeviceTokenResponse(it.body()!!)
                    }
                },
                        {
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    addDeviceTokenAPI(token, custId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        })
    }

    /**
     * There is no AppPreference.getInstance call here, and a successful response is passed on
     * without any token check. Only the error path refreshes and retries.
     */
    fun getTitleList() {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        subscription = AppUtil.retrofit.getHonorificList(AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.applicationToken, AppUtil.language, AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // The title list goes to the view unfiltered.
                    view.getTitleResponse(it.body()!!)
                },
                        {
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    getTitleList()
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        })
    }

    /**
     * Disposing stops the view callbacks for every request started. Because doOnTerminate does
     * not run on dispose, hideLoading is not called here.
     */
    override fun onViewDestroyed() {
        // Disposing the latest request first is covered again by clear, since that request is also
        // in disposables.
        subscription?.dispose()
        // clear disposes all tracked requests but leaves the container usable, so requests started
        // after this are still tracked.
        disposables.clear()
    }
}
