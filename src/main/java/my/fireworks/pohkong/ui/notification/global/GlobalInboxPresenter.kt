/*
 * Loads and updates the global notification inbox for a customer and sends each result back to the
 * GlobalInboxView. Every public method follows the same path: it checks connectivity, shows
 * loading, calls the remote API through AppUtil.getRetrofit() off the main thread and handles the
 * result on the main thread. When a response's status asks for a new token, or the call fails, the
 * presenter hands the message to AppUtil.refreshToken. If that refresh succeeds, it re-runs the
 * same method with the same arguments. All four methods store their request in one shared
 * subscription field, which onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.notification.global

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
 * Each method calls into `view`, which it inherits from BasePresenter, so the view must still be
 * attached whenever a request starts or a callback runs.
 */
class GlobalInboxPresenter(globalInboxView: GlobalInboxView) : BasePresenter<GlobalInboxView>(globalInboxView) {

    /**
     * This API is used only as the argument to AppUtil.refreshToken; inbox requests go through
     * AppUtil.getRetrofit() instead. Being lateinit, reading it before it is set throws.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds only the most recently started request, because each method overwrites it. An earlier
     * request still in flight is no longer referenced here and so is not disposed on destroy.
     */
    private var subscription: Disposable? = null

    /**
     * Disposing the latest request stops its success and error callbacks from reaching a view that
     * is being torn down. Null means no request was ever started.
     */
    override fun onViewDestroyed() {
        view.hideLoading()
        if (subscription != null) {
            subscription!!.dispose()
        }
    }

    /**
     * Fetches the inbox and passes the read and archive filters through unchanged as strings. On
     * success, the whole response body goes to view.getNotifications.
     */
    fun getNotifications(custid: String, read: String, archive: String) {
        // The instance returned here is not kept; App.instance must be non-null, or the !! throws
        // before the connectivity check.
        AppPreference.getInstance(App.instance!!)
        // check internet first
        if (!AppUtil.isInternetAvailable(view.context)) {
            // Returning before showLoading means there is no loading indicator to hide on this
            // path.
            view.showError(R.string.error_no_internet)
            return
        }

        // doOnTerminate below hides the loading indicator again on both success and error, so
        // every started request clears it.
        view.showLoading()
        // subscribeOn(io) runs the network call on a background thread, and observeOn(mainThread)
        // delivers results where the view can be touched. The timestamp is taken on each call, so
        // a retry after a token refresh sends a fresh value.
        subscription = AppUtil.getRetrofit()
                .getInbox(
                        custid,
                        read,
                        archive,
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
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // refresh token (getting new token if the current token is expired)
                        view.hideLoading()
                        // The status check is a case-insensitive substring match, so a status such
                        // as "Please GET NEW TOKEN" also triggers a refresh. A null body or null
                        // status makes the !! operators throw. The full status text is what
                        // refreshToken receives.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // The retry re-runs the entire method, including the connectivity
                                // check and a new subscription. Each refresh that reports success
                                // therefore leads to another request.
                                getNotifications(custid, read, archive)
                            }

                            // A refresh that fails with a normal error surfaces that message
                            // instead of retrying.
                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                        // Stops this callback here, so a token-expired response is never passed to
                        // the view as data.
                        return@subscribe
                    }
                    // This is reached only when the status does not ask for a new token.
                    view.getNotifications(response.body()!!)
                    view.hideLoading()

                }) { e ->
                    view.hideLoading()
                    // refresh token (getting new token if the current token is expired)
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // On a transport or parsing failure, the exception message, or the text
                        // "null" if it has none, is given to refreshToken. That call reports back
                        // either refreshed, which retries, or normalError, which shows the
                        // message.
                        override fun refreshed() {
                            getNotifications(custid, read, archive)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }
    }

    /**
     * Archives one inbox entry. It differs from unarchiveNotification only in the flag it sends
     * and the view callback it uses.
     */
    fun archiveNotification(custid: String, inboxid: String) {
        AppPreference.getInstance(App.instance!!)
        // check internet first
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // In inboxAction, the fourth argument is set only by readNotification ("1"), and the fifth
        // is "1" here, "0" when unarchiving and "" when reading. The third argument is always
        // "global", and the entry id follows the flags.
        subscription = AppUtil.getRetrofit()
                .inboxAction(
                        custid,
                        "",
                        "global",
                        "",
                        "1",
                        inboxid,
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
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // refresh token (getting new token if the current token is expired)
                        view.hideLoading()
                        // Same token-refresh path as getNotifications; success here retries the
                        // archive with the same customer and entry id.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                archiveNotification(custid, inboxid)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                        // Skips archiveNotiResponse, so the view sees no result until the retried
                        // request completes.
                        return@subscribe

                    }
                    // Only a response without a token request reaches the view's archive handler.
                    view.archiveNotiResponse(response.body()!!)
                    view.hideLoading()

                }) { e ->
                    view.hideLoading()
                    // refresh token (getting new token if the current token is expired)
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // The error-path retry also repeats the archive request in full.
                        override fun refreshed() {
                            archiveNotification(custid, inboxid)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }
    }

    /**
     * Reverses an archive by sending "0" in the archive position, with everything else the same as
     * archiveNotification.
     */
    fun unarchiveNotification(custid: String, inboxid: String) {
        AppPreference.getInstance(App.instance!!)
        // check internet first
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // The fourth argument stays "" and the fifth is "0"; the rest of the request matches the
        // archive call.
        subscription = AppUtil.getRetrofit()
                .inboxAction(
                        custid,
                        "",
                        "global",
                        "",
                        "0",
                        inboxid,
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
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // refresh token (getting new token if the current token is expired)
                        view.hideLoading()
                        // A token-refresh status leads to refreshing and then repeating the
                        // unarchive with the same arguments.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                unarchiveNotification(custid, inboxid)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                        return@subscribe

                    }
                    // The unarchive result goes to its own view callback, so the view can tell the
                    // three inbox actions apart.
                    view.unarchiveNotiResponse(response.body()!!)
                    view.hideLoading()

                }) { e ->
                    view.hideLoading()
                    // refresh token (getting new token if the current token is expired)
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // The same retry on a failed request; a normal error is shown instead.
                        override fun refreshed() {
                            unarchiveNotification(custid, inboxid)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }
    }

    /**
     * Marks one entry as read by setting the fourth argument to "1" and leaving the archive
     * position empty.
     */
    fun readNotification(custid: String, inboxid: String) {
        AppPreference.getInstance(App.instance!!)
        // check internet first
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // Unlike archive and unarchive, the fifth argument is "" here, so this request carries
        // only the read flag.
        subscription = AppUtil.getRetrofit()
                .inboxAction(
                        custid,
                        "",
                        "global",
                        "1",
                        "",
                        inboxid,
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
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", ignoreCase = true)) {
                        // refresh token (getting new token if the current token is expired)
                        view.hideLoading()
                        // A token-refresh status leads to refreshing and, on success, repeating
                        // the read request.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                readNotification(custid, inboxid)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                        // Prevents readNotiResponse from receiving the token-expired body.
                        return@subscribe
                    }
                    // Delivers the body to the read handler only after the status check has
                    // passed.
                    view.readNotiResponse(response.body()!!)
                    view.hideLoading()

                }) { e ->
                    view.hideLoading()
                    // refresh token (getting new token if the current token is expired)
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // After a failed request, a successful refresh repeats the read request in
                        // full.
                        override fun refreshed() {
                            readNotification(custid, inboxid)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                }
    }

}
