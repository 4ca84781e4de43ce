/*
 * Runs the network calls behind a reward detail screen: reward details, reward checkout, password
 * check and wallet sharing. Every public method follows one path: check connectivity, show
 * loading, call a request from AppUtil.getRetrofit() with its own arguments plus device and app
 * fields, run it on the io scheduler, deliver on the main thread, then hide loading. A status
 * containing "get new token" in any case, or any failed request, goes to AppUtil.refreshToken with
 * atriaAPI; on refresh the method calls itself again with the same arguments, otherwise the error
 * text reaches the view.
 */
package my.fireworks.pohkong.ui.reward.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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

class RewardDetailPresenter(rewardDetailView: RewardDetailView) : BasePresenter<RewardDetailView>(rewardDetailView) {

    /**
     * Used only as an argument to AppUtil.refreshToken; the requests themselves come from
     * AppUtil.getRetrofit(). It must be injected before any response needs a token refresh, or
     * reading this lateinit property throws.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Every request started by this presenter, so all of them can be disposed together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the most recent request. Each call and each retry overwrites it, and each one
     * is also kept in disposables.
     */
    private var subscription: Disposable? = null
        set(value) {
            // Assigning null only clears this reference; nothing is added to or removed from
            // disposables.
            field = value
            value?.let { disposables.add(it) }
        }

    /**
     * Loads one reward for the customer, merchant and coupon and hands it to
     * view.rewardDetailResponse. Each view.context!! throws if the view has no context, so call
     * this only while it has one.
     */
    fun getRewardDetail(custId:String, merchantId:String, couponId:String) {
        AppPreference.getInstance(App.instance!!)

        // Going offline exits before showLoading, so no request is made and no loading indicator
        // is left showing.
        if (!AppUtil.isInternetAvailable(view.context!!)) {
            view.showError(R.string.error_no_internet)
            return
        }

        // Paired with hideLoading in doOnTerminate, which runs once the request succeeds or fails.
        view.showLoading()
        // Arguments are positional, so their order must follow rewardDetailAPI's parameters;
        // layout type and device name each fill two of them. The timestamp is read on every call,
        // so a retry sends a fresh one. subscribeOn puts the request on the io scheduler wherever
        // it sits in the chain, while observeOn moves doOnTerminate and both callbacks to the main
        // thread.
        subscription = AppUtil.getRetrofit()!!.rewardDetailAPI(custId,merchantId,couponId,
                AppUtil.unixTimeStamp().toString(), AppUtil.vcKey,
                AppUtil.getOsVersion(view.context!!), AppUtil.getDeviceName(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.applicationToken, AppUtil.getLanguage(),
                AppUtil.getDeviceId(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.getDeviceName(view.context!!),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // The match ignores case, so a status such as "Please GET NEW TOKEN" takes the
                    // refresh path while "success" goes straight to the view.
                    if (it.body()!!.status!!.contains("get new token", true)){

                        // refresh token
                        AppUtil.refreshToken(view.context!!, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            // Re-entering the method repeats the connectivity check, loading
                            // indicator and request with the same ids, and the new request
                            // replaces subscription.
                            override fun refreshed() {
                                getRewardDetail(custId,merchantId,couponId)
                            }

                            // Hands the view a plain string, unlike the string resource id used
                            // for the offline case.
                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                    }
                    else{
                        // Runs on the main thread because of observeOn above.
                        view.rewardDetailResponse(it.body()!!)
                    }


                }, {
                    // refresh token
                    AppUtil.refreshToken(view.context!!, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Reached from the error branch: every throwable, not only an expired
                        // token, goes to AppUtil.refreshToken with its message, which Kotlin turns
                        // into the text "null" when the throwable has none.
                        override fun refreshed() {
                            getRewardDetail(custId,merchantId,couponId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })

    }

    /**
     * Checks out a quantity of an item for the customer through the same steps as getRewardDetail;
     * quantity is sent as text, unchanged.
     */
    fun rewardCheckout(itemId:String, custId:String, quantity:String) {
        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context!!)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // Same positional rule, against rewardCheckoutAPI's parameters; the device and app values
        // are read again on every retry.
        subscription = AppUtil.getRetrofit()!!.rewardCheckoutAPI(itemId, custId, quantity,
                AppUtil.unixTimeStamp().toString(), AppUtil.vcKey,
                AppUtil.getOsVersion(view.context!!), AppUtil.getDeviceName(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.applicationToken, AppUtil.getLanguage(),
                AppUtil.getDeviceId(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.getDeviceName(view.context!!),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    // Same case-insensitive token check; any other status goes to
                    // rewardCheckoutResponse unchanged, so the view decides what it means.
                    if (it.body()!!.status!!.contains("get new token", true)){

                        // refresh token
                        AppUtil.refreshToken(view.context!!, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // A retry sends the same item, customer and quantity again as a
                                // new request.
                                rewardCheckout(itemId, custId, quantity)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                    }
                    else{
                        view.rewardCheckoutResponse(it.body()!!)
                    }


                }, {
                    // refresh token
                    AppUtil.refreshToken(view.context!!, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            rewardCheckout(itemId, custId, quantity)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })

    }

    /**
     * Sends the customer id and password for a check and hands the body to view.verifyPassword.
     */
    fun verifyPassword(custId:String, password:String) {
        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context!!)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // The password is passed to verifyPasswordAPI as given, alongside the same device and app
        // fields as the other requests.
        subscription = AppUtil.getRetrofit()!!.verifyPasswordAPI(custId, password,
                AppUtil.unixTimeStamp().toString(), AppUtil.vcKey,
                AppUtil.getOsVersion(view.context!!), AppUtil.getDeviceName(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.applicationToken, AppUtil.getLanguage(),
                AppUtil.getDeviceId(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.getDeviceName(view.context!!),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    if (it.body()!!.status!!.contains("get new token", true)){

                        // refresh token
                        AppUtil.refreshToken(view.context!!, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // After a token refresh the same password is sent again.
                                verifyPassword(custId, password)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                    }
                    else{
                        view.verifyPassword(it.body()!!)
                    }


                }, {
                    // refresh token
                    AppUtil.refreshToken(view.context!!, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            verifyPassword(custId, password)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })

    }

    /**
     * Shares an item with a recipient; the seven caller values are passed through untouched and
     * the result goes to view.voucherShareApiResponse.
     */
    fun walletShareAPI(custId:String,merchantId:String,recipientId:String,description:String,eventType:String,eventId:String,itemId:String) {
        if (!AppUtil.isInternetAvailable(view.context!!)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        // This request passes fewer device fields than the others: no language or device id, and
        // layout type once, so its order follows walletShareAPI's parameters alone.
        subscription = AppUtil.getRetrofit()!!.walletShareAPI(custId,merchantId,recipientId,description,eventType,eventId,itemId,
                AppUtil.unixTimeStamp().toString(), AppUtil.vcKey,
                AppUtil.getOsVersion(view.context!!), AppUtil.getDeviceName(view.context!!),
                AppUtil.getDeviceLayoutType(view.context!!),
                AppUtil.applicationToken,
                AppUtil.getDeviceName(view.context!!),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({
                    if (it.body()!!.status!!.contains("get new token", true)){

                        // refresh token
                        AppUtil.refreshToken(view.context!!, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Retries with all seven original arguments.
                                walletShareAPI(custId,merchantId,recipientId,description,eventType,eventId,itemId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })

                    }
                    else{
                        // Any status without the token text is passed to the view as is.
                        view.voucherShareApiResponse(it.body()!!)
                    }


                }, {
                    // refresh token
                    AppUtil.refreshToken(view.context!!, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            walletShareAPI(custId,merchantId,recipientId,description,eventType,eventId,itemId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })

    }


    /**
     * Disposes every request this presenter started, which keeps their result callbacks from
     * running after the view is gone.
     */
    override fun onViewDestroyed() {
        // The null check guards the !! for the case where no request has started yet.
        if (subscription != null) subscription!!.dispose()
        // clear() disposes every tracked request, including the one above, and leaves the
        // composite usable so later calls can still add requests.
        disposables.clear()
    }
}
