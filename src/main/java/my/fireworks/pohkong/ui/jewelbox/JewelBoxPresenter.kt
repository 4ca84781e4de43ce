/*
 * Runs the jewel box screen's network calls. Each public method first checks connectivity and
 * shows a loading state. It then sends a request built from AppUtil device, token and timestamp
 * values on an IO thread and passes the result to the JewelBoxView on the main thread. If a
 * response status contains "get new token", or the request fails, the status or error message goes
 * to AppUtil.refreshToken. The listener given to refreshToken either repeats the same call with
 * the same arguments or shows the error. The most recent request is kept in subscription so that
 * onViewDestroyed can dispose it.
 */
package my.fireworks.pohkong.ui.jewelbox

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

class JewelBoxPresenter(view: JewelBoxView): BasePresenter<JewelBoxView>(view) {
    /**
     * Set by injection and passed only to AppUtil.refreshToken; the requests themselves go through
     * AppUtil.getRetrofit().
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Every request method overwrites this field, so it holds only the request started last.
     */
    private var subscription: Disposable? = null

    /**
     * Disposing stops the stored request's callbacks from reaching a view that has been torn down.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    /**
     * Requests the customer's jewel box for the given merchant, category and archive values and
     * passes the body to jewelBoxResponse.
     */
    fun getJewelBox(custId: String, merchantId: String, category: String, archive: String) {
        val appPreference = AppPreference.getInstance(App.instance!!)
        // With no connection the method returns before showLoading runs, so there is no loading
        // state to clear.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        // subscribeOn puts the request on the IO scheduler wherever it sits in the chain, and
        // observeOn sends the callbacks to the main thread. doOnTerminate hides loading after both
        // success and error. The timestamp is read again on every call, including retries.
        subscription = AppUtil.getRetrofit()
                .jewelBoxAPI(custId, merchantId, category, archive, AppUtil.unixTimeStamp().toString(), AppUtil.vCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.language, AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.hideLoading()
                    val body = response.body()
                    // A successful HTTP response can still carry a status that asks for a new
                    // token. The match ignores case, so "Get New Token" also starts a refresh
                    // instead of delivering the body.
                    if (body!!.status!!.contains("get new token", ignoreCase = true)) {
                        AppUtil.refreshToken(view.context, body.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Calls this method again with the same arguments, which builds a
                                // new request with fresh token and timestamp values and replaces
                                // subscription.
                                getJewelBox(custId,merchantId,category,archive)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.jewelBoxResponse(body)
                    }
                }, { throwable ->
                    AppUtil.refreshToken(view.context, throwable.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // On failure, refreshToken receives the throwable's message rather than a
                        // status. A successful refresh sends the same request again through this
                        // method.
                        override fun refreshed() {
                            getJewelBox(custId,merchantId,category,archive)
                        }

                        override fun normalError(error: String) {
                            view.hideLoading()
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Loads the customer's category list. On success the body goes straight to
     * jewelCategoryResponse without any status check, so only a failed request leads to
     * refreshToken.
     */
    fun getJewelCategory(custId: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        subscription = AppUtil.getRetrofit()
                .getJewelCategory(custId, AppUtil.unixTimeStamp().toString(), AppUtil.vCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.language,  AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.jewelCategoryResponse(response.body()!!)
                }, { throwable ->
                    AppUtil.refreshToken(view.context, throwable.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            // Retries with the same custId once the token has been refreshed.
                            getJewelCategory(custId)
                        }

                        override fun normalError(error: String) {
                            view.hideLoading()
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Archives a transaction by sending "1" as the second argument of the archiveJewel endpoint;
     * unarchiveJewel uses the same endpoint with "0".
     */
    fun archiveJewel(transId: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        subscription = AppUtil.getRetrofit()
                .archiveJewel(transId, "1", AppUtil.unixTimeStamp().toString(), AppUtil.vCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    val body = response.body()
                    // Uses the same case-insensitive token check as getJewelBox, so a token status
                    // goes to refreshToken instead of archiveTransactionResponse.
                    if (body!!.status!!.contains("get new token", ignoreCase = true)) {
                        AppUtil.refreshToken(view.context, body.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Repeats the archive request for the same transId after a
                                // refresh.
                                archiveJewel(transId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Only bodies whose status does not ask for a new token reach the view.
                        view.archiveTransactionResponse(body)
                    }
                }, { throwable ->
                    AppUtil.refreshToken(view.context, throwable.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            // A failed request also retries the archive once refreshToken reports
                            // success.
                            archiveJewel(transId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Works like archiveJewel but sends "0" as the flag and reports to
     * unarchiveTransactionResponse.
     */
    fun unarchiveJewel(transId: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        subscription = AppUtil.getRetrofit()
                .archiveJewel(transId, "0", AppUtil.unixTimeStamp().toString(), AppUtil.vCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    val body = response.body()
                    // A token status is routed to refreshToken, and the view gets no response for
                    // it.
                    if (body!!.status!!.contains("get new token", ignoreCase = true)) {
                        AppUtil.refreshToken(view.context, body.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Retries the unarchive with the same transId after the token is
                                // refreshed.
                                unarchiveJewel(transId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.unarchiveTransactionResponse(body)
                    }
                }, { throwable ->
                    AppUtil.refreshToken(view.context, throwable.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            // Network or parsing failures take the same refresh-and-retry path as
                            // a token status.
                            unarchiveJewel(transId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }
}
