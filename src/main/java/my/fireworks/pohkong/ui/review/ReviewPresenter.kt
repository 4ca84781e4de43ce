/*
 * Sends one purchase rating to the server and reports the outcome to ReviewView. ratePurchase
 * checks connectivity, shows loading, and builds the request from the four caller values plus
 * device, app and time fields. The request runs on the IO scheduler and its result is observed on
 * the main thread. A status containing "get new token", or any stream error, goes to
 * AppUtil.refreshToken, whose refreshed callback repeats ratePurchase with the same arguments.
 * Every other response goes to ratePurchaseResponse.
 */
package my.fireworks.pohkong.ui.review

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

class ReviewPresenter(reviewView: ReviewView) : BasePresenter<ReviewView>(reviewView) {
    /**
     * atriaAPI is used only when handing off to refreshToken; the request itself goes through
     * AppUtil.getRetrofit(). Being lateinit, it must be set before a refresh is reached.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Each call, including a retry, replaces this reference, so onViewDestroyed disposes only the
     * latest request.
     */
    private var subscription: Disposable? = null

    fun ratePurchase(custId: String, review: String, purchaseId: String, rating: String) {
        val appPreference: AppPreference = AppPreference.getInstance(App.getInstance()!!)
        // Returns before showLoading, so the offline path has no loader to hide.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        // The timestamp and the other device fields are computed on each call, so a retry sends
        // fresh values.
        subscription = AppUtil.getRetrofit()
            .ratePurchase(
                custId,
                review,
                purchaseId,
                rating,
                AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(),
                AppUtil.getLanguage(),
                AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(),
                AppUtil.getAppVersion()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe({
                view.hideLoading()
                // Expired token: refresh it and retry the request
                if (it.body()!!.status!!.contains("get new token", true)) {
                    // The status text is passed as the reason. A successful refresh re-enters
                    // ratePurchase with the same four values and shows loading again. normalError
                    // shows the returned message.
                    AppUtil.refreshToken(view.context, it.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            ratePurchase(custId, review, purchaseId, rating)
                        }


                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                } else {
                    view.ratePurchaseResponse(it.body()!!)
                }
            }, {
                // Every stream error, whatever its cause, is handed to refreshToken with its
                // message text. A retry happens only through refreshed; otherwise normalError
                // hides loading and shows the text.
                AppUtil.refreshToken(view.context, it.message.toString(), atriaAPI, object : RefreshTokenListener {
                    override fun refreshed() {
                        ratePurchase(custId, review, purchaseId, rating)
                    }


                    override fun normalError(error: String) {
                        view.hideLoading()
                        view.showError(error)
                    }
                })
            })

    }

    /**
     * Hides the loader and disposes the latest request so that its callbacks no longer reach the
     * view.
     */
    public override fun onViewDestroyed() {
        view.hideLoading()
        subscription?.dispose()
    }

}
