/*
 * Loads three kinds of directory data from the remote API: listings for a category, the category
 * list for a merchant, and the floor list. The loaders run the request on an IO thread and deliver
 * results to DirectoryView on the main thread. Each loader first checks connectivity. The category
 * and floor loaders then return a response already held by AppUtil before showing loading and
 * building a request. Failures go to AppUtil.refreshToken, whose refreshed() callback reruns the
 * same loader and whose normalError() callback shows the message. Every request is tracked so that
 * onViewDestroyed can dispose it.
 */
package my.fireworks.pohkong.ui.directory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.data.remote.model.directory.DirectoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.DirectoryCategoryResponse
import my.fireworks.pohkong.data.remote.model.directory.floor.DirectoryFloorResponse
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class DirectoryPresenter(directoryView: DirectoryView) : BasePresenter<DirectoryView>(directoryView) {

    /**
     * Field-injected and lateinit, so it must be injected before any request fails or reports an
     * expired token, because those paths pass it to refreshToken.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds the latest request; earlier ones are kept in subscriptions before it is overwritten,
     * so onViewDestroyed disposes them all.
     */
    private var subscription: Disposable? = null
    /**
     * Collects every request replaced in subscription; clear() in onViewDestroyed disposes them
     * and leaves the container reusable.
     */
    private val subscriptions = CompositeDisposable()

    fun getDirectory(categoryId: String){

        // With no connection the view gets a string resource through DirectoryView's default
        // showError(Int), and no loading indicator is shown.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Before the field is overwritten, the previous request moves into subscriptions, so it
        // can still be disposed later; on the first call subscription is null and nothing is
        // added.
        subscription?.let { subscriptions.add(it) }
        // Arguments are positional, so their order must match directoryAPI's parameter list; the
        // timestamp is taken fresh on each call, including retries.
        subscription = AppUtil.retrofit.directoryAPI(categoryId,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.VCKey,
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context),
                AppUtil.osVersionCode,
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // doOnTerminate runs on both success and error, so the indicator is also
                    // hidden when the request fails.
                    view.hideLoading()
                }
                .subscribe({
                    view.hideLoading()
                    // body() is the Retrofit response body; the non-null assertion throws if the
                    // server sent no body.
                    view.directoryResponse(it.body()!!)
                }, {
                    // The error's message is handed to refreshToken; on refreshed() the same
                    // categoryId is requested again, which creates a new request and moves this
                    // one into subscriptions.
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getDirectory(categoryId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    fun getDirectoryCategory(merchantId: String){

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        // The cache check comes after the connectivity check, so an offline device gets the error
        // even when a cached category list exists.
        if(AppUtil.getCategoryResponse() != null){
            view.getDirectoryCategoryResponse(AppUtil.getCategoryResponse()!!)
            return
        }

        view.showLoading()

        subscription?.let { subscriptions.add(it) }
        subscription = AppUtil.retrofit.directoryCategoryAPI(merchantId,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.VCKey,
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context),
                AppUtil.osVersionCode,
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideLoading()
                }
                .subscribe({
                    // The server reports an expired token in the status text
                    if (it.body()?.status!!.contains("get new token", true)){
                        view.hideLoading()
                        // The status text itself is passed as the message. The match ignores case,
                        // so a status such as "Please Get New Token" also triggers a refresh and a
                        // retry with the same merchantId.
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                getDirectoryCategory(merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.getDirectoryCategoryResponse(it.body()!!)
                    }

                }, {
                    // Transport and HTTP errors go through the same refresh path as an
                    // expired-token status, retrying with the same merchantId.
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getDirectoryCategory(merchantId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Takes no parameter because the floor request carries only the device and app fields; the
     * floor list held by AppUtil is returned when present.
     */
    fun getDirectoryFloor() {

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        if(AppUtil.getFloorResponse() != null){
            view.getDirectoryFloorResponse(AppUtil.getFloorResponse()!!)
            return
        }

        view.showLoading()

        subscription?.let { subscriptions.add(it) }
        subscription = AppUtil.retrofit.directoryFloorAPI(
                AppUtil.unixTimeStamp().toString(),
                AppUtil.VCKey,
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context),
                AppUtil.osVersionCode,
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    view.hideLoading()
                }
                .subscribe({
                    view.hideLoading()
                    view.getDirectoryFloorResponse(it.body()!!)
                }, {
                    // On refreshed() the whole method runs again, including the connectivity and
                    // cache checks.
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getDirectoryFloor()
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Both steps are needed because the latest request is held only in subscription, while the
     * earlier ones are held only in subscriptions.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        subscriptions.clear()
    }
}
