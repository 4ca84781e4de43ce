/*
 * Sends a request to transfer ownership of a purchase to the remote API, shows loading on the view
 * while it runs, and passes the result or an error back to the view. The request runs on an IO
 * thread and its result is observed on the main thread. A response status or failure message goes
 * to AppUtil.refreshToken. If that refresh reports success, the whole transfer runs again with the
 * same arguments. The latest request's disposable is kept so that onViewDestroyed can cancel it.
 */
package my.fireworks.pohkong.ui.jewelbox.transfer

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

class TransferOwnershipPresenter(transferOwnershipView: TransferOwnershipView) :
    BasePresenter<TransferOwnershipView>(transferOwnershipView) {

    /**
     * Each call, including a retry, overwrites this field with the newest request's disposable.
     */
    private var subscription: Disposable? = null
    /**
     * Only passed to AppUtil.refreshToken; the transfer request itself goes through
     * AppUtil.getRetrofit().
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    fun transferOwnership(
        custId: String,
        purchaseId: String,
        first: String,
        last: String,
        email: String,
        mobile: String,
        country: String,
        show: String
    ) {
        AppPreference.getInstance(App.instance!!)
        // Connectivity is checked before showLoading, so the offline path needs no hideLoading.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // After the caller's eight values come a fresh Unix timestamp and device, app, language
        // and token details from AppUtil, read again on every call, including retries.
        subscription = AppUtil.getRetrofit()
            .transferOwnership(
                custId, purchaseId, first, last, email, mobile, country, show,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getLanguage(), AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(), AppUtil.getAppVersion()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe({ t ->
                view.hideLoading()
                // An expired token is reported through the status; refresh it and retry the request
                if (t.body()?.status!!.contains("get new token", true))
                    AppUtil.refreshToken(view.context, t.body()!!.status.toString(), atriaAPI,
                        object : RefreshTokenListener {
                            override fun refreshed() {
                                // Re-entering the public method repeats the connectivity check and
                                // rebuilds the request with new AppUtil values.
                                transferOwnership(
                                    custId, purchaseId, first, last, email,
                                    mobile, country, show)
                            }
                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                else view.transferOwnershipResponse(t.body()!!)
            }, {
            // Every failure's message is routed through refreshToken; the transfer is retried only
            // when refreshed is called, otherwise the error text is shown.
            it -> AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                override fun refreshed() {
                    transferOwnership(
                        custId, purchaseId, first, last, email,
                        mobile, country, show)
                }
                override fun normalError(error: String) {
                    view.hideLoading()
                    view.showError(error)
                }
            })
        }
            )

    }
    /**
     * Disposing stops the pending result from reaching callbacks that use the destroyed view.
     */
    override fun onViewDestroyed() {
        if (subscription != null) {
            subscription!!.dispose()
        }
    }
}
