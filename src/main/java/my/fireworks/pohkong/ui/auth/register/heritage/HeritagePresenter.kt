/*
 * Drives the heritage step of registration: it checks connectivity, shows loading, calls the
 * remote API to load the country list or to save nationality and race, and hands the results to
 * the HeritageView. Both requests run on an IO thread and deliver on the main thread, and the
 * loading indicator is hidden when the stream ends. Failures, and a nationality status containing
 * "get new token", go to AppUtil.refreshToken, whose refreshed callback reissues the same request
 * with the same arguments. Both methods store their request in one shared Disposable, which
 * onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.auth.register.heritage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.App
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.country.CountryListResponse
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener
import retrofit2.Response

class HeritagePresenter(heritageView: HeritageView) :
    BasePresenter<HeritageView>(heritageView) {

    /**
     * Injected field that must be set before either request runs, since it is passed to
     * refreshToken and getCountryList calls it directly; reading it unset throws.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Holds only the most recently started request; each new call replaces the reference.
     */
    private var subscription: Disposable? = null

    /**
     * The no-internet check returns before showLoading, so that path needs no hideLoading.
     */
    fun updateNationalityAPI(custId: String, nationality: String, race: String) {
        AppPreference.getInstance(App.getInstance()!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // The timestamp and device metadata are read when the call is built, so a retry after a
        // token refresh sends fresh values.
        subscription = AppUtil.getRetrofit().editNationalityAPI(
            custId, nationality, race,
            AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
            AppUtil.getOsVersion(
                view.context
            ),
            AppUtil.getDeviceName(view.context),
            AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
            AppUtil.getLanguage(), AppUtil.getDeviceId(view.context),
            AppUtil.getDeviceLayoutType(view.context),
            AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // doOnTerminate fires on both success and error, so loading is hidden before
                // either handler runs.
                view.hideLoading()
            }
            .subscribe({ value: Response<CommonResponse> ->
                // The server reports an expired token through the status text
                if (value.body()!!.status!!.contains("get new token", true)) {
                    // The match ignores case, so "Get New Token" also triggers a refresh, and the
                    // full status text is passed on.
                    AppUtil.refreshToken(
                        view.context,
                        value.body()!!.status.toString(),
                        atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Retries with the original arguments, starting a new request that
                                // reassigns subscription.
                                updateNationalityAPI(custId, nationality, race)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                } else {
                    // Any other status is passed to the view unchanged.
                    view.updateNationalityResponse(value.body()!!)
                }
            }, { t: Throwable? ->
                AppUtil.refreshToken(
                    view.context,
                    t?.message.toString(),
                    atriaAPI, object : RefreshTokenListener {
                        // The throwable message, or the text "null" when there is none, goes to
                        // refreshToken, which answers through refreshed or normalError.
                        override fun refreshed() {
                            updateNationalityAPI(custId, nationality, race)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
            })
    }

    /**
     * A successful response is not checked for a token status, so only the error path can start a
     * refresh.
     */
    fun getCountryList() {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = atriaAPI.getCountryList(
            AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
            AppUtil.getOsVersion(
                view.context
            ),
            AppUtil.getDeviceName(view.context),
            AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
            AppUtil.getLanguage(), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(),
            AppUtil.getAppVersion()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                view.hideLoading()
            }
            .subscribe({ value: Response<CountryListResponse> ->
                view.countryListResponse(value.body()!!)
            }, { t: Throwable? ->
                AppUtil.refreshToken(view.context, t?.message.toString(),
                    atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            // Restarts the whole fetch, including the connectivity check and the
                            // loading indicator.
                            getCountryList()
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }

                    })
            })
    }

    /**
     * Stops results from reaching a destroyed view, but only for the request held in subscription.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
