/*
 * Drives the reward detail screen with three network requests: loading one wallet item's details,
 * looking up people to share with by email, NRIC or mobile, and sharing an item with a recipient.
 * Each request method checks connectivity, adds timestamp, key, token and device values to the
 * call, runs it on the IO scheduler and hands the result to the view on the main thread. A status
 * containing "get new token", or any request error, goes to AppUtil.refreshToken. When its
 * listener reports a refresh, the same method is called again with its original arguments.
 * onViewDestroyed disposes every request these methods started.
 */
package my.fireworks.pohkong.ui.myrewards.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.App
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.wallet.detail.WalletDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

/**
 * All three request methods share the subscription and disposables fields, so starting one request
 * while another is pending keeps both alive rather than cancelling the first.
 */
class MyRewardDetailsPresenter(myRewardDetailsVIew: MyRewardDetailsVIew) :
    BasePresenter<MyRewardDetailsVIew>(myRewardDetailsVIew) {

    /**
     * Holds the most recent request; earlier ones are kept in disposables. onViewDestroyed disposes
     * them all so no callback reaches a destroyed view.
     */
    private var subscription: Disposable? = null

    /**
     * clear() in onViewDestroyed disposes the parked requests but leaves this container usable for
     * later additions.
     */
    private val disposables = CompositeDisposable()

    /**
     * The requests themselves go through AppUtil.getRetrofit(); this instance is only handed to
     * refreshToken. As a lateinit property, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Fetches the details of one wallet item and passes the parsed WalletDetailResponse to
     * rewardDetailResponse.
     */
    fun walletDetailAPI(
        custId: String,
        merchantId: String,
        id: String,
        type: String
    ) {
        AppPreference.getInstance(App.instance!!)

        // When offline, the method stops before any request is built, so no request runs and no
        // listener fires.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        // The previous request is moved into disposables rather than disposed, so it keeps running
        // and its result still reaches the view; only its disposal waits for onViewDestroyed.
        subscription?.let { disposables.add(it) }
        // type is passed ahead of id, the reverse of this method's parameter order. Device values
        // are read from the view's context each time the call is built.
        subscription = AppUtil.getRetrofit()
            .walletDetailAPI(
                custId,
                merchantId,
                type,
                id,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getLanguage(),
                AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // doOnTerminate fires on both success and error, so the loading indicator is
                // hidden whichever path follows.
                view.hideLoading()
            }
            .subscribe({ response ->
                // An expired token is refreshed and the request retried
                if (response.body()!!.status!!.contains("get new token", true)) {
                    // The match ignores case, so a status such as "Please Get New Token" also
                    // triggers a refresh. The status text itself is what refreshToken receives.
                    AppUtil.refreshToken(view.context, (response.body() as WalletDetailResponse).status.toString(),atriaAPI!!, object :
                        RefreshTokenListener {
                        // Retrying builds a fresh request, which moves this one into disposables.
                        override fun refreshed() {
                            walletDetailAPI(custId, merchantId, id,type)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                            return
                        }
                    })
                } else {

                    // Any status without the phrase is delivered to the view as a normal result,
                    // and the cast expects the body to be a WalletDetailResponse.
                    view.rewardDetailResponse(response.body() as WalletDetailResponse)

                }
            }, { e ->

                AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI!!, object :
                    RefreshTokenListener {
                    // On the error path refreshToken receives the throwable's message, or the text
                    // "null" when it has none. A reported refresh repeats the whole call.
                    override fun refreshed() {
                        walletDetailAPI(custId, merchantId, id,type)
                    }

                    // The listener's text is shown as is, unlike the offline case, which passes a
                    // string resource.
                    override fun normalError(error: String) {
                        view.showError(error)
                        return
                    }
                })
            })

    }


    /**
     * Looks up people a voucher can be shared with from an email, NRIC and mobile number, and
     * passes the SharePeopleResponse to voucherPeopleShareResponse.
     */
    fun walletSharePeopleAPI(
        email: String,
        nric: String,
        mobile: String
    ) {

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        // Loading is shown only after the connectivity check passes, so the offline path leaves no
        // indicator to hide.
        view.showLoading()

        subscription?.let { disposables.add(it) }
        // Unlike walletDetailAPI, this call sends no language or device id values.
        subscription = AppUtil.getRetrofit()
            .walletSharePeopleAPI(
                email,
                nric,
                mobile,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideLoading()
            }
            .subscribe({ response ->

                if (response.body()!!.status!!.contains("get new token", true)) {
                    // The token check matches walletDetailAPI's, but the body is cast to
                    // SharePeopleResponse.
                    AppUtil.refreshToken(view.context, (response.body() as SharePeopleResponse).status.toString(),atriaAPI!!, object :
                        RefreshTokenListener {
                        override fun refreshed() {
                            walletSharePeopleAPI(
                                email,
                                nric,
                                mobile
                            )

                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                            return
                        }
                    })
                } else {


                    view.voucherPeopleShareResponse(response.body() as SharePeopleResponse)

                }
            }, { e ->

                AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI!!, object :
                    RefreshTokenListener {
                    // Both the status-driven and the error-driven refresh repeat the lookup with
                    // the same three values.
                    override fun refreshed() {
                        walletSharePeopleAPI(
                            email,
                            nric,
                            mobile
                        )
                    }

                    override fun normalError(error: String) {
                        view.showError(error)
                        return
                    }
                })
            })

    }


    /**
     * Shares a wallet item with recipientId, tagged with description, eventType, eventId and
     * itemId, and passes the CommonResponse to voucherShareApiResponse.
     */
    fun walletShareAPI(
        custId: String,
        merchantId: String,
        recipientId: String,
        description: String,
        eventType: String,
        eventId: String,
        itemId: String
    ) {

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // This method shares the single subscription slot with the other two, so a share started
        // during a pending lookup parks the lookup in disposables.
        subscription?.let { disposables.add(it) }
        subscription = AppUtil.getRetrofit()
            .walletShareAPI(
                custId,
                merchantId,
                recipientId,
                description,
                eventType,
                eventId,
                itemId,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideLoading()
            }
            .subscribe({ response ->

                if (response.body()!!.status!!.contains("get new token", true)) {
                    // A CommonResponse body is expected here, and its status text drives the
                    // refresh.
                    AppUtil.refreshToken(view.context, (response.body() as CommonResponse).status.toString(),atriaAPI!!, object :
                        RefreshTokenListener {
                        override fun refreshed() {
                            walletShareAPI(
                                custId,
                                merchantId,
                                recipientId,
                                description,
                                eventType,
                                eventId,
                                itemId
                            )

                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                            return
                        }
                    })
                } else {

                    view.voucherShareApiResponse(response.body() as CommonResponse)

                }
            }, { e ->

                AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI!!, object :
                    RefreshTokenListener {
                    // The share is repeated with all seven original values.
                    override fun refreshed() {
                        walletShareAPI(
                            custId,
                            merchantId,
                            recipientId,
                            description,
                            eventType,
                            eventId,
                            itemId
                        )
                    }

                    override fun normalError(error: String) {
                        view.showError(error)
                        return
                    }
                })
            })

    }

    override fun onViewDestroyed()


    {
        // Both steps are needed because the newest request sits only in subscription and is never
        // added to disposables until another request replaces it.
        if (subscription != null) subscription!!.dispose()
        disposables.clear()
    }

}
