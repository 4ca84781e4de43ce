/*
 * Presenter that runs the four transaction requests (list, detail, archive, unarchive) and passes
 * their results to the view. Each method checks connectivity and shows the loading indicator. It
 * then builds a Retrofit call from its arguments plus a timestamp, key and device fields, runs it
 * on the IO scheduler and handles the result on the main thread. A status containing "get new
 * token", or any error, goes to AppUtil.refreshToken with a listener whose refreshed() reruns the
 * same method with the same arguments and whose normalError shows the message. Only the latest
 * request is kept, in one field that onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.transaction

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

class TransactionPresenter(transactionView: TransactionView) : BasePresenter<TransactionView>(transactionView) {

    /**
     * Only handed to refreshToken; the requests themselves go through AppUtil.getRetrofit(). It
     * must be injected before any refresh path runs, or reading this lateinit property throws.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Each request method overwrites this, so it only ever refers to the most recently started
     * request.
     */
    private var subscription: Disposable? = null

    /**
     * Requests the transaction list for a customer, merchant, month and year, with archive
     * selecting archived or current entries, and delivers the body to transactionAPIResponse.
     */
    fun getTransaction(custId: String, merchantId: String, month: String, year: String, archive: Boolean) {
        // The returned instance is not used; the !! throws if App.getInstance() returns null.
        AppPreference.getInstance(App.getInstance()!!)
        // Returning before showLoading means there is no indicator to hide on this path.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError((R.string.error_no_internet))
            return
        }
        // The flag travels as text: archive = true sends "1", false sends "0".
        var archiveString = "0"
        if(archive)
            archiveString = "1"
        view.showLoading()
        // doOnTerminate hides the loading indicator whether the call succeeds or fails, so
        // handlers below need not do it.
        subscription = AppUtil.getRetrofit()
                .transactionAPI(custId, archiveString, merchantId, month, year, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.applicationToken,
                        AppUtil.language,
                        AppUtil.getDeviceId(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersionCode(),
                        AppUtil.appVersion
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    // The server reports an expired token through the status text; refresh it and retry
                    if (response.body()!!.status != null && response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // The server's status text is passed as is, and a successful refresh
                        // reruns this whole method, including the connectivity check and a fresh
                        // showLoading.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                getTransaction(custId, merchantId, month, year, archive)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // The body is assumed non-null; if the !! throws here, RxJava's lambda
                        // observer routes the exception to the error handler below.
                        view.transactionAPIResponse(response.body()!!)
                    }
                }) { e ->
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Every failure, network or otherwise, goes through the same refresh
                        // routine with the exception message as its text (the string "null" when
                        // the message is absent), and a successful refresh retries the request.
                        override fun refreshed() {
                            getTransaction(custId, merchantId, month, year, archive)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }

    }

    /**
     * Fetches one transaction by type and id and delivers the body to transactionDetailResponse,
     * using a flag rather than an else branch to decide whether the body is shown.
     */
    fun getTransactionDetail(type: String, transId: String) {
        AppPreference.getInstance(App.getInstance()!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError((R.string.error_no_internet))
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit()
                .transactionDetailAPI(type, transId, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.applicationToken,
                        AppUtil.language,
                        AppUtil.getDeviceId(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersionCode(),
                        AppUtil.appVersion
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.hideLoading()
                    // True only when a token refresh was started, which keeps the stale body from
                    // reaching the view.
                    var refreshNewToken = false
                    // A null or empty status skips the token check, and the body is delivered
                    // directly.
                    if (response.body()!!.status != null && !response.body()!!.status!!.isEmpty()) {
                        if (response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                            AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    getTransactionDetail(type, transId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }

                            })
                            // Set as soon as refreshToken returns, even though the refresh and its
                            // retry may still be pending.
                            refreshNewToken = true
                        }
                    }

                    if (!refreshNewToken) {
                        view.transactionDetailResponse(response.body()!!)
                    }
                }) { e ->
                    view.hideLoading()
                    // This handler hides the indicator itself as well as through doOnTerminate, so
                    // the view sees hideLoading twice on failure.
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getTransactionDetail(type, transId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }

    }

    /**
     * Marks a transaction archived by sending "1" as the flag. Unlike the two fetch methods, it
     * skips the AppPreference call and sends a shorter parameter list, with no language or device
     * id.
     */
    fun archiveTransaction(transId: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError((R.string.error_no_internet))
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit()
                .archiveTransaction(transId, "1", AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.applicationToken,
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersionCode(),
                        AppUtil.appVersion
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status != null && response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // The body is assumed non-null in every success branch.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                archiveTransaction(transId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }

                        })
                    } else {
                        // The response of a successful archive goes to archiveTransactionResponse;
                        // a body without the token status is treated as success here.
                        view.archiveTransactionResponse(response.body()!!)
                    }
                }) { e ->
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            archiveTransaction(transId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }

    }

    /**
     * Reuses the archiveTransaction endpoint with the flag "0", and differs from
     * archiveTransaction only in that flag, the retry target and the view callback.
     */
    fun unarchiveTransaction(transId: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError((R.string.error_no_internet))
            return
        }
        view.showLoading()
        subscription = AppUtil.getRetrofit()
                .archiveTransaction(transId, "0", AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.applicationToken,
                        AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersionCode(),
                        AppUtil.appVersion
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status != null && response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Retries the unarchive, not the archive, so the flag "0" is sent
                                // again after a refresh.
                                unarchiveTransaction(transId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }

                        })
                    } else {
                        view.unarchiveTransactionResponse(response.body()!!)
                    }
                }) { e ->
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            unarchiveTransaction(transId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }

    }

    /**
     * dispose does not fire doOnTerminate, so the indicator is hidden here explicitly. Disposing
     * stops callbacks reaching a destroyed view, but only for the request last stored in
     * subscription.
     */
    override fun onViewDestroyed() {
        view.hideLoading()
        if (subscription != null)
            subscription!!.dispose()
    }
}
