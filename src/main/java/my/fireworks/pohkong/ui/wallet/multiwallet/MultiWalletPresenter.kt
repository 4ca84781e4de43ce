/*
 * Fetches a customer's multiple-wallet data for a MultiWalletView and hands the parsed body back,
 * refreshing the token and retrying when needed. getMultiWallet checks connectivity, shows
 * loading, and sends a request carrying the caller's arguments plus a Unix timestamp and device
 * and app details. The work runs on the io scheduler and results arrive on the main thread, with
 * loading hidden when the stream terminates. A status containing "get new token", ignoring case,
 * or any request error goes to AppUtil.refreshToken. Its refreshed callback calls getMultiWallet
 * again with the same arguments, and normalError shows the message.
 */
package my.fireworks.pohkong.ui.wallet.multiwallet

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

class MultiWalletPresenter(multiWalletView: MultiWalletView) : BasePresenter<MultiWalletView>(multiWalletView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the latest request; a retry overwrites it, so onViewDestroyed disposes only the
     * most recent one.
     */
    private var subscription: Disposable? = null

    fun getMultiWallet(custId: String, merchantId: String, type: String, id: String, condition: String) {
        AppPreference.getInstance(App.instance!!)

        // Returning here, before showLoading, means no loading indicator is left to hide.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = AppUtil.retrofit.walletMultipleAPI(custId, merchantId, type, id, condition, AppUtil.unixTimeStamp().toString(), AppUtil.vCKey, AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.doOnTerminate {
                    view.hideLoading()
                }
                ?.subscribe({
                    // An expired token is refreshed and the request retried
                    if (it.body()!!.status!!.contains("get new token", true)) {
                        // The status text itself is passed on, so refreshToken gets the server's
                        // wording.
                        AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // The retry reruns the whole method, including the connectivity
                                // check and the loading indicator.
                                getMultiWallet(custId, merchantId, type, id, condition)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }

                        })
                    } else {
                        view.mutltiWalletResponse(it.body()!!)
                    }
                }, {
                    // Any failure, such as a network or parsing error, is routed through the same
                    // token refresh with its message.
                    AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getMultiWallet(custId, merchantId, type, id, condition)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }

                    })
                })
    }


    override fun onViewDestroyed() {
        // Disposing stops callbacks into a destroyed view; when no request was ever made,
        // subscription is null and nothing happens.
        subscription?.dispose()
    }

}
