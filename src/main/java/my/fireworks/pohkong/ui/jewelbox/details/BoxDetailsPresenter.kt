/*
 * Sends a purchase rating to the remote API off the main thread and reports progress, errors and
 * the result to a BoxDetailsView. ratePurchase checks connectivity first, then sends the rating
 * together with device, language, timestamp and app details. A token-expiry status, or any failure
 * of the request, goes to AppUtil.refreshToken. When the refresh succeeds, it reruns ratePurchase
 * with the same arguments.
 */
package my.fireworks.pohkong.ui.jewelbox.details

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

class BoxDetailsPresenter(boxDetailsView: BoxDetailsView) : BasePresenter<BoxDetailsView>(boxDetailsView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the most recent request, since a retry after token refresh overwrites it, so
     * onViewDestroyed disposes just that one.
     */
    private var subscription: Disposable? = null

    fun ratePurchase(custId: String, review: String, purchaseId: String, rating : String) {
        AppPreference.getInstance(App.instance!!)
        // Without a connection nothing is sent and the loading indicator is never shown.
        if (!AppUtil.isInternetAvailable(view!!.getContext())) {
            view!!.showError(R.string.error_no_internet)
            return
        }
        view!!.showLoading()
        subscription = AppUtil.retrofit.ratePurchase(
                custId, review, purchaseId, rating,
                AppUtil.unixTimeStamp().toString(), AppUtil.VCKey,
                AppUtil.getOsVersion(view!!.getContext()), AppUtil.getDeviceName(view!!.getContext()),
                AppUtil.getDeviceLayoutType(view!!.getContext()), AppUtil.applicationToken, AppUtil.getLanguage(),
                AppUtil.getDeviceName(view!!.getContext()), AppUtil.osVersionCode, AppUtil.appVersion
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    // Hides the indicator whichever way the stream ends.
                    view!!.hideLoading()
                }.subscribe({ response ->
                    view!!.hideLoading()
                    // A status containing "get new token", in any letter case, means the token
                    // must be renewed first; any other status is handed to the view unchanged.
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view!!.getContext(), response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                ratePurchase(custId, review, purchaseId, rating)
                            }

                            override fun normalError(error: String) {
                                view!!.showError(error)
                            }

                        })
                    } else
                        view!!.ratePurchaseResponse(response.body()!!)
                }) { t ->
                    AppUtil.refreshToken(view!!.getContext(), t.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Every transport or parsing failure is also routed through token refresh,
                        // with the throwable message passed as the status; a successful refresh
                        // resends the same rating.
                        override fun refreshed() {
                            ratePurchase(custId, review, purchaseId, rating)

                        }

                        override fun normalError(error: String) {
                            view!!.hideLoading()
                            view!!.showError(error)
                        }

                    })

                }
    }

    override fun onViewDestroyed() {
        if (null != subscription)
            subscription!!.dispose()
    }
}
