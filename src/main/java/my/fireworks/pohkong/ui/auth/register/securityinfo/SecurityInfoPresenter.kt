/*
 * Sends the identification number for a customer and reports the outcome to the view. The request
 * runs on the io scheduler and its result arrives on the main thread, with the loading dialog
 * shown before it and hidden when it ends. A status containing "get new token", or any stream
 * error, starts a token refresh that repeats the same call with the same arguments once refreshed.
 * Any other reply goes to updateNricResponse, and the kept disposable is disposed when the view is
 * destroyed.
 */
package my.fireworks.pohkong.ui.auth.register.securityinfo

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

class SecurityInfoPresenter(securityInfoView: SecurityInfoView) : BasePresenter<SecurityInfoView>(securityInfoView) {

    @Inject lateinit var atriaAPI: PohKongAPI

    /**
     * Holds only the latest request; a retry after a token refresh replaces it.
     */
    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun updateProfileAPI(custId: String, nric: String) {
        AppPreference.getInstance(App.getInstance()!!)

        // When offline, only the string-resource error is shown, with no loading dialog and no
        // request.
        if(!AppUtil.isInternetAvailable(view.context)){
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        subscription = AppUtil.getRetrofit().editNricAPI(custId, nric, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
            AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
            AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context),
            AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs on both success and error, so the dialog never stays up after the request
                // ends.
                view.hideLoading()
            }
            .subscribe({ response ->

                val status = response.body()!!.status!!
                // The check ignores case, so a status such as "Please Get New Token" also triggers
                // a refresh.
                if (status.contains("get new token", true)){
                    AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object:
                        RefreshTokenListener {
                        override fun refreshed() {
                            updateProfileAPI(custId, nric)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })

                    // Skips updateNricResponse, so the view only sees the result of the retried
                    // call.
                    return@subscribe
                }

                view.updateNricResponse(response.body()!!)
            }, { e ->
                AppUtil.refreshToken(view.context, e.message.toString(), atriaAPI,object: RefreshTokenListener {
                    override fun refreshed() {
                        updateProfileAPI(custId, nric)
                    }

                    override fun normalError(error: String) {
                        view.showError(error)
                    }
                })

            })
    }
}
