/*
 * Runs the home screen's four server calls. Each public method first checks connectivity, then
 * builds a Retrofit request from the caller's ids plus device, token, language and version values
 * read from AppUtil. The request runs on the IO scheduler and its result reaches the HomeView on
 * the main thread. Request errors, and for three of the calls a body status containing "get new
 * token", go to AppUtil.refreshToken. Its listener either re-invokes the same method with the same
 * arguments or shows the error text. The Disposable from each request is stored in one field so
 * that onViewDestroyed can dispose it.
 */
package my.fireworks.pohkong.ui.home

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
 * The view used throughout is the HomeView handed to BasePresenter, which makes every callback
 * here depend on that view still being usable.
 */
class HomePresenter(homeView: HomeView) : BasePresenter<HomeView>(homeView) {

    /**
     * Set by field injection and used only as an argument to AppUtil.refreshToken, while the
     * requests themselves go through AppUtil.getRetrofit(); reaching any refresh path before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds only the most recently started request, because each call overwrites it, so
     * onViewDestroyed disposes that latest one.
     */
    private var subscription: Disposable? = null

    /**
     * Unlike the other calls, going offline here still shows the last dashboard body cached in
     * AppUtil.dashboardResponse, if an earlier success stored one, after the no-internet message.
     */
    fun dashboardAPI(custId: String, mercId: String) {
        // The returned instance is discarded, and App.getInstance() must be non-null or the !!
        // throws NullPointerException before any other work.
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            if (AppUtil.dashboardResponse != null)
                view.dashboardAPIResponse(AppUtil.dashboardResponse!!)
            return
        }
        // subscribeOn puts the network call on the IO scheduler wherever it sits in the chain;
        // observeOn moves the callbacks and doFinally onto the main thread so they can touch the
        // view, while doOnSubscribe shows loading on the calling thread.
        subscription = AppUtil.getRetrofit().dashboardAPI(
            custId,
            mercId,
            AppUtil.latitude,
            AppUtil.longitude,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.vCKey,
            AppUtil.getOsVersion(view.context),
            AppUtil.getDeviceName(view.context),
            AppUtil.getDeviceLayoutType(view.context),
            AppUtil.applicationToken,
            AppUtil.language,
            AppUtil.getDeviceId(view.context),
            AppUtil.getDeviceLayoutType(view.context),
            AppUtil.getDeviceName(view.context),
            AppUtil.osVersionCode,
            AppUtil.appVersion
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.showLoading() }
            .doFinally { view.hideLoading() }
            .subscribe(
                { response ->
                    AppUtil.dashboardResponse = response.body()!!
                    // The body is cached before it is delivered, which is what makes the offline
                    // replay above possible; a null body throws at the !!.
                    view.dashboardAPIResponse(response.body()!!)
                },
                {
                    // Every failure, network errors included, hands its throwable message to
                    // refreshToken; refreshed() repeats the call with the same ids and normalError
                    // shows the text.
                    AppUtil.refreshToken(
                        view.context,
                        it.message.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                // The retry re-enters the method, so the connectivity check runs
                                // again and a new subscription replaces the stored one.
                                dashboardAPI(custId, mercId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                })

    }

    /**
     * Loading is shown before subscribing and hidden in doOnTerminate, which fires after success
     * or error but not when the subscription is disposed.
     */
    fun profileAPI(custId: String, merchantId: String) {
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit().profileAPI(
            custId,
            merchantId,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.vCKey,
            AppUtil.getOsVersion(view.context),
            AppUtil.getDeviceName(view.context),
            AppUtil.getDeviceLayoutType(view.context),
            AppUtil.applicationToken,
            AppUtil.language,
            AppUtil.getDeviceId(view.context),
            AppUtil.getDeviceLayoutType(view.context),
            AppUtil.getDeviceName(view.context),
            AppUtil.osVersionCode,
            AppUtil.appVersion
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                {
                    // A successful response can still report an expired token: a status such as
                    // "Please GET NEW TOKEN" matches this case-insensitive check and goes to
                    // refreshToken instead of the view. A null body or status throws.
                    if (it.body()!!.status!!.contains("get new token", true))
                        AppUtil.refreshToken(
                            view.context,
                            it.body()!!.status.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    profileAPI(custId, merchantId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                    else view.profileResponse(it.body()!!)
                },
                {
                    // Same error handling as the success-path refresh, except that the throwable's
                    // message is passed instead of the body status.
                    AppUtil.refreshToken(
                        view.context,
                        it.message.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                profileAPI(custId, merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                }
            )
    }

    /**
     * Sends only the customer id, timestamp, vCKey and the token given by the caller, with no
     * device, language or version fields, and it does not use AppUtil.applicationToken.
     */
    fun gameUrlAPI(custId: String, token: String) {
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit().gameUrlAPI(
            custId,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.vCKey,
            token
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                {
                    if (it.body()!!.status!!.contains("get new token", true))
                        AppUtil.refreshToken(
                            view.context,
                            it.body()!!.status.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    // The retry passes the same token argument this call was first
                                    // given.
                                    gameUrlAPI(custId, token)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                    else view.gameUrlAPIResponse(it.body()!!)
                },
                {
                    AppUtil.refreshToken(
                        view.context,
                        it.message.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                gameUrlAPI(custId, token)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                })
    }

    /**
     * The review text, purchase id and rating all travel as strings, and unlike profileAPI the
     * request carries no device id.
     */
    fun ratePurchase(
        custId: String,
        review: String,
        purchaseId: String,
        rating: String
    ) {
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit().ratePurchase(
            custId,
            review,
            purchaseId,
            rating,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.vCKey,
            AppUtil.getOsVersion(view.context),
            AppUtil.getDeviceName(view.context),
            AppUtil.getDeviceLayoutType(view.context),
            AppUtil.applicationToken,
            AppUtil.language,
            AppUtil.getDeviceName(view.context),
            AppUtil.osVersionCode,
            AppUtil.appVersion
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                {
                    // Loading is hidden here directly as well as through doOnTerminate, and
                    // normalError on the error path hides it again before showing the message.
                    view.hideLoading()
                    if (it.body()!!.status!!.contains("get new token", true))
                        AppUtil.refreshToken(
                            view.context,
                            it.body()!!.status.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    ratePurchase(custId, review, purchaseId, rating)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                    else view.ratePurchaseResponse(it.body()!!)
                },
                {
                    AppUtil.refreshToken(
                        view.context,
                        it.message.toString(),
                        atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                ratePurchase(custId, review, purchaseId, rating)
                            }

                            override fun normalError(error: String) {
                                view.hideLoading()
                                view.showError(error)
                            }
                        })
                })
    }

    /**
     * Disposing stops the last request's callbacks from reaching the view; because doOnTerminate
     * does not run on disposal, the explicit hideLoading clears the indicator for an interrupted
     * profile, game URL or rating call.
     */
    override fun onViewDestroyed() {
        view.hideLoading()
        if (subscription != null) subscription!!.dispose()
    }
}
