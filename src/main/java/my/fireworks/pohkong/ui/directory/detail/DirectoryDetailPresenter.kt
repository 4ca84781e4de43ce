/*
 * Fetches one merchant's directory detail for the view. It checks connectivity, shows loading,
 * runs the request on an IO thread and delivers results on the main thread. Responses whose status
 * asks for a new token, and all errors, go to AppUtil.refreshToken, and a successful refresh
 * reruns the whole fetch.
 */
package my.fireworks.pohkong.ui.directory.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class DirectoryDetailPresenter(directoryDetailView: DirectoryDetailView): BasePresenter<DirectoryDetailView>(directoryDetailView) {

    /**
     * Used here only as an argument to AppUtil.refreshToken; the detail request itself goes
     * through AppUtil.retrofit.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the latest request, since each retry overwrites it; onViewDestroyed disposes just
     * that one.
     */
    private var subscription: Disposable? = null

    fun getDirectoryDetail(merchantId: String) {

        // When offline, the method only shows the error and never toggles loading.
        if(!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
        } else {

            view.showLoading()
            subscription = AppUtil.retrofit.directoryDetailAPI(merchantId, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.getDeviceName(view.context),AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // Runs on success and on error, so the spinner is hidden even when a token
                    // refresh follows; a retry shows it again.
                    view.hideLoading()
                }
                .subscribe({
                    // The match is a case-insensitive substring, so a status such as "Please GET
                    // NEW TOKEN" also triggers the refresh.
                    if(it.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object: RefreshTokenListener {
                            override fun refreshed() {
                                getDirectoryDetail(merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }

                        })
                    } else {
                        view.directoryDetailResponse(it.body()!!)
                    }
                }, {
                    // Any failure is passed to the token refresh, which retries or reports the error
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object: RefreshTokenListener {
                        override fun refreshed() {
                            getDirectoryDetail(merchantId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }

                    })
                })
        }
    }

    override fun onViewDestroyed() {
        if(subscription != null) {
            subscription!!.dispose()
        }
    }
}
