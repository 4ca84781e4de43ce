/*
 * Runs three network calls for a physical prize screen: loading a wallet item's details, looking
 * up a person to share with by email, NRIC or mobile, and sharing the item with a recipient. Each
 * method checks connectivity, shows loading, and builds a Retrofit call from its arguments plus a
 * timestamp, key, token and device and app details from AppUtil. The call runs on the io scheduler
 * and results arrive on the main thread. A success whose status contains "get new token" in any
 * case, or any error, goes to AppUtil.refreshToken; refreshed() repeats the same method with the
 * same arguments, and normalError shows the message. All three methods share one Disposable field,
 * and it is disposed when the view is destroyed.
 */
package my.fireworks.pohkong.ui.myrewards.prizeDetails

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
 * The view passed in is held by BasePresenter and is used here for both the Context and the result
 * callbacks.
 */
class PhysicalPrizeDetailsPresenter(physicalPrizeDetailsView: PhysicalPrizeDetailsView) : BasePresenter<PhysicalPrizeDetailsView>(physicalPrizeDetailsView) {
    /**
     * This field is only read when it is handed to AppUtil.refreshToken, and as a lateinit it
     * throws if that happens before injection; the requests themselves go through
     * AppUtil.getRetrofit().
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Each of the three methods overwrites this field, so it points only at the most recent
     * request and onViewDestroyed disposes just that one.
     */
    private var subscription: Disposable? = null
    /**
     * Disposing stops late results from calling a view that no longer exists, and the safe call
     * makes this a no-op when no request was started.
     */
    override fun onViewDestroyed() {
        subscription?.run { dispose() }

    }


    /**
     * The API call takes type before id, the reverse of this method's parameter order.
     */
    fun walletDetailAPI(custId: String, merchantId: String, id: String, type: String) {

        AppPreference.getInstance(App.instance!!)
        // The early return comes before showLoading, so no loader is left on screen when offline.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        // doOnTerminate hides the loader again on both success and error.
        view.showLoading()

        // Every call rebuilds this chain, so a retry after a token refresh sends a new timestamp
        // and reads AppUtil.getApplicationToken() again.
        subscription = AppUtil.getRetrofit().walletDetailAPI(custId, merchantId, type, id,
                AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe(
                        { response ->
                            // an expired token is reported through the status text
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                // The status text itself is passed to refreshToken as the message.
                                AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {

                                        // Each refresh starts a new request with the same
                                        // arguments, and nothing here limits how many times this
                                        // can repeat.
                                        walletDetailAPI(custId, merchantId, id, type)

                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // A null body, or a null status on the check above, throws inside
                                // this consumer.
                                view.rewardDetailResponse(response.body()!!)
                            }

                        },
                        {
                            // Every error goes through refreshToken, not only token failures; a
                            // null throwable message becomes the text "null".
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    walletDetailAPI(custId, merchantId, id, type)

                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        }
                )
    }


    /**
     * Unlike walletDetailAPI, this request sends no language or device id.
     */
    fun walletSharePeopleAPI(email: String, nric: String, mobile: String) {

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // The same device name value appears twice in the argument list.
        subscription = AppUtil.getRetrofit().walletSharePeopleAPI(email, nric, mobile,
                AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe(
                        { response ->
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                // A token-expiry status arrives in a successful response, so it
                                // must be checked before the body is treated as a result.
                                AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {

                                        // The retry repeats the lookup with the same email, NRIC
                                        // and mobile.
                                        walletSharePeopleAPI(email, nric, mobile)

                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // Only reached when the status does not ask for a new token.
                                view.voucherPeopleShareResponse(response.body()!!)
                            }

                        },
                        {
                            // Transport or parsing failures also reach refreshToken, which then
                            // decides between a refresh and normalError.
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    walletSharePeopleAPI(email, nric, mobile)

                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        }
                )
    }


    /**
     * The API receives all seven share arguments in the order of this method's parameters.
     */
    fun walletShareAPI(custId: String, merchantId: String, recipientId: String, description: String, eventType: String, eventId: String, itemId: String) {

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // The metadata has the same shape as walletSharePeopleAPI's, without language or device
        // id.
        subscription = AppUtil.getRetrofit().walletShareAPI(custId, merchantId, recipientId, description, eventType, eventId, itemId,
                AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe(
                        { response ->
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {

                                        // Repeating the call after a refresh sends the share
                                        // request again with identical arguments.
                                        walletShareAPI(custId, merchantId, recipientId, description, eventType, eventId, itemId)

                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // A null body here throws instead of reaching the view.
                                view.voucherShareApiResponse(response.body()!!)
                            }

                        },
                        {
                            // Whatever the error, the flow ends in either a repeated share or
                            // showError.
                            AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    walletShareAPI(custId, merchantId, recipientId, description, eventType, eventId, itemId)

                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        }
                )
    }

}
