/*
 * Loads one page of wallet entries for the rewards screen. It checks connectivity, cancels any
 * earlier request, shows loading and calls the wallet endpoint on an IO thread with device and app
 * details. Results are handled on the main thread. A status asking for a new token, or any error,
 * goes to the token refresh helper, which either re-runs the same request or reports a message. A
 * single Disposable is kept so that a new call or view teardown cancels the pending request.
 */
package my.fireworks.pohkong.ui.myrewards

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

class MyRewardsPresenter(myRewardsView: MyRewardsView) : BasePresenter<MyRewardsView>(myRewardsView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null

    fun getWallet(custId: String, merchantId: String, walletType: String, condition: String, start: Int) {
        AppPreference.getInstance(App.getInstance()!!)
        // Without a connection the method returns before showing loading or cancelling the
        // previous request, so an earlier call keeps running.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        // doOnTerminate hides loading after success or error, but not when disposed in
        // onViewDestroyed or when replaced here by a newer request.
        subscription?.dispose()
        view.showLoading()
        subscription = AppUtil.getRetrofit().walletAPI(custId, merchantId, walletType, condition, start, AppUtil.unixTimeStamp().toString(),
            AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context),
            AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.getLanguage(),
            AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context),
            AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.appVersion)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                { response ->
                    val status = response.body()!!.status!!
                    // The match ignores case, so any status containing that phrase triggers a
                    // token refresh instead of delivering the body.
                    if (status.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener{
                            override fun refreshed() {
                                // A successful refresh repeats the request with identical
                                // arguments, and that repeat disposes this subscription before
                                // starting its own.
                                getWallet(custId, merchantId, walletType, condition, start)
                            }

                            override fun normalError(error: String){
                                view.showError(error)
                            }
                        })
                    } else {
                        // Any status without the token phrase is passed to the view as the wallet
                        // result.
                        view.walletResponse(response.body()!!)
                    }
                },
                { e ->
                    AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Every error is also handed to the refresh helper with its message text,
                        // and the helper then calls back either refreshed or normalError.
                        override fun refreshed() {
                            getWallet(custId, merchantId, walletType, condition, start)
                        }

                        override fun normalError(error: String){
                            view.showError(error)
                        }
                    })
                }
            )
    }

    /**
     * Cancels the pending request so that its callbacks no longer reach this view.
     */
    override fun onViewDestroyed() {
        if (subscription != null) {
            subscription!!.dispose()
        }
    }
}
