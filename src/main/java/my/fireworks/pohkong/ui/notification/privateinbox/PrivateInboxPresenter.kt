/*
 * Presenter for the private inbox screen: it loads the inbox and sends archive, unarchive and read
 * actions to the backend, passing results to the view. Each public method checks connectivity,
 * shows loading, and builds a request padded with device and app metadata from AppUtil. It runs
 * the request on the io scheduler and delivers the result on the main thread. A status containing
 * "get new token", or any error, goes to AppUtil.refreshToken, whose listener either reruns the
 * same method with the same arguments or shows an error. Each request overwrites subscription, and
 * onViewDestroyed disposes it.
 */
package my.fireworks.pohkong.ui.notification.privateinbox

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
 * The view passed in is held by BasePresenter as view, and every method reads its context for
 * connectivity and device details.
 */
class PrivateInboxPresenter(privateInboxView: PrivateInboxView) : BasePresenter<PrivateInboxView>(privateInboxView) {

    /**
     * Must be injected before any method runs, or Kotlin throws on access. It is only handed to
     * refreshToken; the requests themselves go through AppUtil.getRetrofit().
     */
    @Inject lateinit var atriaAPI : PohKongAPI

    /**
     * Each call replaces this reference, so onViewDestroyed disposes only the most recently
     * started request.
     */
    private var subscription: Disposable? = null

    /**
     * read and archive are forwarded unchanged as the second and third arguments of getInbox. A
     * successful body is handed whole to view.getNotifications.
     */
    fun getNotifications(custid: String, read: String, archive: String) {
        // The returned instance is discarded. App.instance must be non-null here, or the !! throws
        // before any request is made.
        AppPreference.getInstance(App.instance!!)

        // Returning here, before showLoading, means no loading indicator is left showing when
        // there is no connection.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        // Loading is hidden both by doOnTerminate and by each branch below, so hideLoading can run
        // more than once per request and must tolerate repeats.
        view.showLoading()

        // The timestamp and other headers are computed at call time, so a retry after a token
        // refresh sends a fresh timestamp rather than the old one.
        subscription = AppUtil.getRetrofit().getInbox(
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
                    if (response.body()!!.status!!.contains("get new token", true) == true) {
                        // The match ignores case, so a status such as "Please GET NEW TOKEN" also
                        // takes this branch. A null body or status makes the !! throw. RxJava's
                        // lambda subscriber then routes that exception to the error handler below.
                        view.hideLoading()
                        // The whole status text is passed as the reason for the refresh.
                        AppUtil.refreshToken(
                                view.context,
                                response.body()!!.status.toString(),
                                atriaAPI,
                                object : RefreshTokenListener {
                                    // This reruns the full method, including the connectivity
                                    // check, showLoading and a new subscription, with the original
                                    // arguments.
                                    override fun refreshed() {
                                        getNotifications(custid, read, archive)
                                    }

                                    // This overload takes a message string, unlike the
                                    // string-resource overload used for the no-internet case.
                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                }
                        )
                    } else {
                        // Only non-token statuses reach here, and the view receives the entire
                        // response body.
                        view.getNotifications(response.body()!!)
                        view.hideLoading()
                    }
                }, { e ->
                    view.hideLoading()
                    // Every failure, including network errors, is treated as a possible token
                    // problem. A null e.message becomes the text "null" through toString().
                    AppUtil.refreshToken(
                            view.context,
                            e.message.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    getNotifications(custid, read, archive)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            }
                    )
                })
    }

    /**
     * Sends an archive action for one inbox entry and reports the server reply through
     * view.archiveNotiResponse.
     */
    fun archiveNotification(custid: String, inboxid:String) {
        // Same precondition as in getNotifications: App.instance must be non-null.
        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // The three inbox actions differ only in the fourth and fifth arguments. Archive sends ""
        // and "1", unarchive sends "" and "0", and read sends "1" and "". The second argument is
        // always "" and the third always "private".
        subscription = AppUtil.getRetrofit().inboxAction(
                custid,
                "",
                "private",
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
                    if (response.body()!!.status!!.contains("get new token", true) == true) {
                        // Hidden before the refresh starts, since the retry will show loading
                        // again itself.
                        view.hideLoading()
                        AppUtil.refreshToken(
                                view.context,
                                response.body()!!.status.toString(),
                                atriaAPI,
                                object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // Retries with the same custid and inboxid after a
                                        // successful refresh.
                                        archiveNotification(custid, inboxid)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                }
                        )
                    } else {
                        // The view gets the raw body, whatever non-token status it carries.
                        view.archiveNotiResponse(response.body()!!)
                        view.hideLoading()
                    }
                }, { e ->
                    view.hideLoading()
                    // Any error, not only an expired token, is passed to refreshToken with its
                    // message.
                    AppUtil.refreshToken(
                            view.context,
                            e.message.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    archiveNotification(custid, inboxid)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            }
                    )
                })
    }

    /**
     * Reverses archiveNotification for one inbox entry, with the same connectivity, loading and
     * refresh handling.
     */
    fun unarchiveNotification(custid: String, inboxid:String) {
        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // "0" in the fifth position is the only difference from the archive request.
        subscription = AppUtil.getRetrofit().inboxAction(
                custid,
                "",
                "private",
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
                    if (response.body()!!.status!!.contains("get new token", true) == true) {
                        view.hideLoading()
                        AppUtil.refreshToken(
                                view.context,
                                response.body()!!.status.toString(),
                                atriaAPI,
                                object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // Retries the unarchive with its original arguments after
                                        // the refresh.
                                        unarchiveNotification(custid, inboxid)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                }
                        )
                    } else {
                        // Unarchive results go to their own view callback, separate from archive
                        // results.
                        view.unarchiveNotiResponse(response.body()!!)
                        view.hideLoading()
                    }
                }, { e ->
                    view.hideLoading()
                    AppUtil.refreshToken(
                            view.context,
                            e.message.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    unarchiveNotification(custid, inboxid)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            }
                    )
                })
    }

    /**
     * Marks one inbox entry as read, with the same flow as the archive methods.
     */
    fun readNotification(custid: String, inboxid:String) {
        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Here the fourth argument is "1" and the fifth is left "", the reverse of the archive
        // requests' layout.
        subscription = AppUtil.getRetrofit().inboxAction(
                custid,
                "",
                "private",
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
                    if (response.body()!!.status!!.contains("get new token", true) == true) {
                        view.hideLoading()
                        AppUtil.refreshToken(
                                view.context,
                                response.body()!!.status.toString(),
                                atriaAPI,
                                object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // Retries the read action with its original arguments.
                                        readNotification(custid, inboxid)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                }
                        )
                    } else {
                        // Read results go to view.readNotiResponse.
                        view.readNotiResponse(response.body()!!)
                        view.hideLoading()
                    }
                }, { e ->
                    view.hideLoading()
                    // Failures go through the same refresh path as the other actions.
                    AppUtil.refreshToken(
                            view.context,
                            e.message.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                override fun refreshed() {
                                    readNotification(custid, inboxid)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            }
                    )
                })
    }

    /**
     * Disposing does not trigger doOnTerminate, so loading is hidden explicitly here in case a
     * request was still running.
     */
    override fun onViewDestroyed() {
        view.hideLoading()
        // subscription stays null if no request was ever started, for example when every call
        // returned early for lack of internet.
        if (subscription != null)
            subscription!!.dispose()
    }
}
