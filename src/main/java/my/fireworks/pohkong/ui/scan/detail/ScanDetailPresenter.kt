/*
 * Loads a merchant's branch list and delivers it to the scan detail view. shopAPI checks
 * connectivity, runs the request on the io scheduler and handles the result on the main thread. A
 * "get new token" status, or any error, goes to AppUtil.refreshToken, which either re-runs shopAPI
 * or reports through showError. onViewDestroyed disposes the pending request.
 */
package my.fireworks.pohkong.ui.scan.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class ScanDetailPresenter(scanDetailView: ScanDetailView) : BasePresenter<ScanDetailView>(scanDetailView) {

    /**
     * Used only as an argument to refreshToken; the shop request itself goes through
     * AppUtil.retrofit.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the latest request; a retry overwrites it, so dispose cancels the most recent
     * one.
     */
    private var subscription: Disposable? = null
    fun shopAPI(merchantId:String) {
        if (AppUtil.isInternetAvailable(view.context)) {
            view.showLoading()
            // The timestamp is computed on each call, so a retry after a token refresh sends a
            // fresh value.
            subscription = AppUtil.retrofit.shopAPI(merchantId, AppUtil.unixTimeStamp().toString(),AppUtil.getVCKey(),AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(),AppUtil.getAppVersion())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate { view.hideLoading() }
                    .subscribe({ mResponse ->
                        if(mResponse.body()!!.status!!.contains("get new token",true) ){
                            // The status check ignores case. An exception thrown inside this
                            // consumer, such as from a null body, is routed by RxJava to the error
                            // lambda below.
                            AppUtil.refreshToken(view.context,mResponse.body()!!.status.toString(),atriaAPI,object:RefreshTokenListener{
                                override fun refreshed() {
                                    // Re-runs the same request with the same merchantId once the
                                    // token has been refreshed.
                                    shopAPI(merchantId)
                                }
                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        }else{
                            view.shopResponse(mResponse.body()!!)
                        }

                    }, { e -> AppUtil.refreshToken(view.context,e.message.toString(),atriaAPI,object:RefreshTokenListener{
                        override fun refreshed() {
                            shopAPI(merchantId)
                        }
                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    }) })

        } else {
            // The Int overload in ScanDetailView resolves the string resource before calling
            // showError.
            view.showError(R.string.error_no_internet)
        }
    }

    /**
     * Disposing stops a pending response from reaching the view after it is destroyed.
     */
    override fun onViewDestroyed() {
        view.hideLoading()
        subscription?.dispose()
    }
}
