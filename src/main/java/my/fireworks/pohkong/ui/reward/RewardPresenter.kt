/*
 * Fetches reward lists and reward categories and passes the results to a RewardView. Each public
 * method checks connectivity, shows loading, and sends a request stamped with the current unix
 * time and device details. It hides loading when the stream terminates. A reply whose status asks
 * for a new token, and any stream error, go through AppUtil.refreshToken: on success the same
 * method runs again with the same arguments, otherwise the message is shown. Each request keeps
 * its own disposable so both can be cancelled when the view is destroyed.
 */
package my.fireworks.pohkong.ui.reward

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

class RewardPresenter(rewardView: RewardView) : BasePresenter<RewardView>(rewardView) {
    /**
     * lateinit, so reading it before injection throws UninitializedPropertyAccessException; it is
     * read only on the token-refresh paths.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds only the most recent reward request; every call, including a retry, overwrites it.
     */
    private var subscription : Disposable? = null
    /**
     * Same overwrite rule as subscription, for category requests; kept separate so a reward call
     * never replaces the category disposable.
     */
    private var categorySubscription : Disposable? = null

    fun getReward(custId: String, merchantId: String, offset: String, location: String,lat: String, lang: String, categoryId:String,start:Int) {
        AppPreference.getInstance(App.instance!!)
        // With no connection only the error is shown and showLoading is never called, so
        // showLoading and hideLoading stay paired.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // subscribeOn puts the network call on the io scheduler wherever it sits in the chain,
        // while observeOn makes doOnTerminate and both subscribe callbacks run on the main thread,
        // where the view may be touched.
        subscription = AppUtil.getRetrofit()
                .rewardAPI(custId, merchantId, offset, location, lat,lang, categoryId, start, AppUtil.unixTimeStamp().toString(), AppUtil.VCKey,
                        AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(),
                        AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate({ view.hideLoading() })
                .subscribe({response ->
                    // The server asks for a fresh token; retry the request once it is refreshed
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        // The status text is handed to refreshToken; refreshed() reruns the whole
                        // method, so it rechecks connectivity, shows loading again and overwrites
                        // subscription.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI,  object : RefreshTokenListener {
                            override fun refreshed() {
                                getReward(custId, merchantId, offset, location, lat, lang, categoryId, start)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.getRewardResponse(response.body()!!)
                    }
                }, { e -> AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                                    // Stream errors take the same refresh route, with the
                                    // exception message in place of the status text.
                                    override fun refreshed() {
                                        getReward(custId, merchantId, offset, location, lat, lang, categoryId, start)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                })
    }

    /**
     * Mirrors getReward for the category list, with merchantId as the only request-specific
     * argument.
     */
    fun getRewardCategory(merchantId: String) {
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        categorySubscription = AppUtil.getRetrofit()
                .rewardCategoryAPI(merchantId, AppUtil.unixTimeStamp().toString(), AppUtil.VCKey,
                        AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(),
                        AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate({ view.hideLoading() })
                .subscribe({response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI,  object : RefreshTokenListener {
                            override fun refreshed() {
                                getRewardCategory(merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.getRewardCategoryResponse(response.body()!!)
                    }
                }, { e -> AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {
                                        getRewardCategory(merchantId)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                })
    }

    /**
     * The null-safe calls cover requests never started or stopped by the connectivity check;
     * disposing keeps late callbacks from reaching the destroyed view.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
        categorySubscription?.dispose()
    }

}
