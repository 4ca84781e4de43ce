/*
 * Runs the network calls behind a registration password screen: sign-up, login, profile fetch and
 * device-token registration, each sent through the Retrofit client from AppUtil with device and
 * app details added. Every method first checks connectivity and shows a no-internet string
 * resource when offline. Otherwise it shows loading, runs the request on the io scheduler,
 * delivers results on the Android main thread and hides loading when the stream terminates.
 * Sign-up, profile and device-token calls pass token messages and all errors to
 * AppUtil.refreshToken, whose listener either retries the same method with the same arguments or
 * sends an error string to the view. All four methods write their Disposable to one shared field,
 * which is disposed when the view is destroyed.
 */
package my.fireworks.pohkong.ui.auth.register.password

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

/**
 * The view used by every method is not declared here, so it comes through BasePresenter from the
 * passwordView given to the constructor.
 */
class PasswordPresenter(passwordView: PasswordView) : BasePresenter<PasswordView>(passwordView) {

    /**
     * Holds only the Disposable of the most recently started request, because each method
     * overwrites it. It stays null until the first online call, which is why onViewDestroyed
     * disposes it with a safe call.
     */
    private var subscription: Disposable? = null
    /**
     * Field-injected and lateinit, so it must be injected before any response reaches
     * AppUtil.refreshToken. Otherwise that access throws UninitializedPropertyAccessException. The
     * name is used only as the API handed to the token refresh.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Sends a sign-up request. Along with the form fields it sends the literal platform "android",
     * the VC key, the current unix timestamp as a string, the language and several device and app
     * values from AppUtil.
     */
    fun registerAPI(
        promo: Boolean, email: String,
        password: String, title: String,
        fName: String, lName: String,
        phone: String, countryCode: String,
        socialType: String, socialToken: String
    ) {

        // Get data from network
        AppPreference.getInstance(App.getInstance()!!)

        // The offline check happens before showLoading, so when offline no loading indicator
        // appears and no request or subscription is created.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        } else {
            view.showLoading()

            // Because observeOn comes before doOnTerminate and subscribe, hideLoading and both
            // handlers run on the main thread, while subscribeOn puts the request itself on an io
            // thread.
            subscription = AppUtil.getRetrofit().signUpAPI(
                promo, email, password,
                title, fName, lName,
                phone, countryCode, socialType, socialToken,
                "android",
                AppUtil.getVCKey(),
                AppUtil.unixTimeStamp().toString(),
                AppUtil.language,
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.message.contains("Please pass in token", true)) {
                        // The check ignores case, so a message of "please pass in TOKEN" also
                        // starts a refresh. A null body makes the !! throw inside the success
                        // lambda, and RxJava's lambda observer routes that exception to the error
                        // handler below.
                        AppUtil.refreshToken(
                            view.context,
                            response.body()!!.message,
                            atriaAPI,
                            object : RefreshTokenListener {
                                // After a successful refresh the whole method runs again with the
                                // original arguments. That repeats the connectivity check and
                                // loading display and replaces the stored subscription.
                                override fun refreshed() {
                                    registerAPI(
                                        promo, email, password,
                                        title, fName, lName,
                                        phone, countryCode, socialType, socialToken
                                    )
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                    } else {
                        // Only a body whose message lacks the token phrase reaches the view.
                        view.registerResponse(response.body()!!)
                    }

                }, { throwable ->
                    AppUtil.refreshToken(
                        view.context,
                        throwable.message.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            // On the error path the throwable's message is passed as text. A null
                            // message becomes the string "null" through Kotlin's nullable
                            // toString, and refreshToken decides whether to refresh or to call
                            // normalError.
                            override fun refreshed() {
                                registerAPI(
                                    promo, email, password,
                                    title, fName, lName,
                                    phone, countryCode, socialType, socialToken
                                )
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                })
        }
    }

    /**
     * Sends a login request with the given credentials and identifiers. Unlike the other calls, it
     * has no token-refresh step: the body goes straight to loginResponse and any error's message
     * goes to showError.
     */
    fun loginAPI(
        email: String, phone: String,
        code: String, nrIc: String,
        password: String, socialType: String,
        socialToken: String, merchantId: String
    ) {
        // Get data from network
        AppPreference.getInstance(App.getInstance()!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        } else {
            view.showLoading()

            // The timestamp is the decimal string of AppUtil.unixTimeStamp(), and the VC key and
            // device values come from the same AppUtil helpers that the sign-up call uses.
            subscription = AppUtil.getRetrofit().loginAPI(
                email, phone, code, nrIc,
                password, socialType, socialToken, merchantId,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.language, AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.loginResponse(response.body()!!)

                }, { throwable ->
                    view.showError(throwable.message.toString())

                })
        }

    }

    /**
     * Fetches a customer profile by custId and merchantId. Unlike sign-up and login, the request
     * also carries AppUtil.getApplicationToken().
     */
    fun profileAPI(custId: String, merchantId: String) {
        // Get data from network
        AppPreference.getInstance(App.getInstance()!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        } else {
            view.showLoading()

            subscription = AppUtil.getRetrofit().profileAPI(
                custId, merchantId,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(), AppUtil.language,
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        // This call checks the status field, not the message. A status of "Please
                        // Get New Token" matches because case is ignored. A null status makes the
                        // !! throw, which RxJava routes to the error handler.
                        AppUtil.refreshToken(
                            view.context,
                            response.body()!!.status.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    // The retry reuses the same custId and merchantId, so the
                                    // profile request is repeated unchanged after the token is
                                    // refreshed.
                                    profileAPI(custId, merchantId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                    } else {
                        // Any status without the refresh phrase is treated as a normal result and
                        // passed to the view whole.
                        view.profileResponse(response.body()!!)
                    }

                }, { throwable ->
                    AppUtil.refreshToken(
                        view.context,
                        throwable.message.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                profileAPI(custId, merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                })
        }
    }

    /**
     * Registers a device token for a customer. The device identifier here comes from
     * AppUtil.deviceId, while the other calls use AppUtil.getDeviceId.
     */
    fun addDeviceTokenAPI(token: String, custId: String) {
        // Get data from network
        AppPreference.getInstance(App.getInstance()!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        } else {
            view.showLoading()

            subscription = AppUtil.getRetrofit().addDeviceTokenAPI(
                token,
                custId,
                AppUtil.deviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(), AppUtil.language,
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        // This uses the same "get new token" status check as profileAPI, with the
                        // raw status text passed to refreshToken as its message.
                        AppUtil.refreshToken(
                            view.context, response.body()!!.status.toString(),
                            atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    addDeviceTokenAPI(token, custId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })

                    } else {
                        // The view receives the full response body only when no refresh was
                        // needed.
                        view.addDeviceTokenResponse(response.body()!!)
                    }

                }, { throwable ->
                    AppUtil.refreshToken(
                        view.context, throwable.message.toString(),
                        atriaAPI, object : RefreshTokenListener {
                            // Errors follow the same path as the success-side refresh, and a
                            // successful refresh re-sends the same token and custId.
                            override fun refreshed() {
                                addDeviceTokenAPI(token, custId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                })
        }
    }

    /**
     * Disposing stops a pending response from reaching the destroyed view. Only the latest stored
     * request is disposed.
     */
    override fun onViewDestroyed() {
        // Clear resources
        subscription?.dispose()
    }
}
