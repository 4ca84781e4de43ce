/*
 * Loads location lists for a LocationView from the remote API: all states, the areas of one state,
 * and the branches for a city and state. Each load first checks connectivity and shows an error
 * resource if the device is offline. Otherwise it shows loading, runs the request on the IO
 * scheduler and passes the response body to the matching view callback on the main thread. On any
 * error the message goes to AppUtil.refreshToken, whose listener either reruns the same load with
 * the same arguments or shows the error text. All three loads share one subscription field, which
 * onViewDestroyed disposes.
 */
package my.fireworks.pohkong.ui.location

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class LocationPresenter : BasePresenter<LocationView> {

    /**
     * This must be injected before any request fails, because the error path passes it to
     * AppUtil.refreshToken, and reading a lateinit property before it is set throws.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    constructor(locationView: LocationView) : super(locationView)

    /**
     * Holds the latest request started by any of the three loads, so only that assignment can
     * still be disposed.
     */
    private var subscription: Disposable? = null


    fun getAreas(stateId: String) {

        // When offline, the method returns before showing loading, so no spinner appears and
        // neither a request nor a token refresh starts.
        if (!AppUtil.isInternetAvailable(view.getContext())) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Disposes any earlier in-flight request before the field is replaced, so that request's
        // callbacks no longer reach the view.
        subscription?.dispose()
        // The arguments after stateId all come from AppUtil. subscribeOn runs the call on the IO
        // scheduler and observeOn moves both callbacks to the main thread. doOnTerminate hides
        // loading on the error path too, where the success callback's own hideLoading never runs.
        subscription = AppUtil.getRetrofit().getAreas(
            stateId,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.getVCKey(),
            AppUtil.getOsVersion(view.getContext()),
            AppUtil.getDeviceName(view.getContext()),
            AppUtil.getDeviceLayoutType(view.getContext()),
            AppUtil.getApplicationToken(),
            AppUtil.getLanguage(),
            AppUtil.getDeviceName(view.getContext()),
            AppUtil.getOsVersionCode(),
            AppUtil.getAppVersion()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                { t ->
                    view.hideLoading()

                    val response = t.body()
                    view.areasResponse(response!!)

                }
            ) { t ->

                // Refresh the token on failure and retry the request once refreshed
                AppUtil.refreshToken(
                    view.getContext(),
                    t.message.toString(),
                    atriaAPI,
                    object : RefreshTokenListener {
                        override fun refreshed() {
                            // The retry goes back through getAreas, so it repeats the connectivity
                            // check and shows loading again before sending a new request.
                            getAreas(stateId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
            }

    }

    fun getStates() {

        if (!AppUtil.isInternetAvailable(view.getContext())) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = AppUtil.getRetrofit().getStates(
            AppUtil.unixTimeStamp().toString(),
            AppUtil.getVCKey(),
            AppUtil.getOsVersion(view.getContext()),
            AppUtil.getDeviceName(view.getContext()),
            AppUtil.getDeviceLayoutType(view.getContext()),
            AppUtil.getApplicationToken(),
            AppUtil.getLanguage(),
            AppUtil.getDeviceName(view.getContext()),
            AppUtil.getOsVersionCode(),
            AppUtil.getAppVersion()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                { t ->
                    view.hideLoading()

                    val response = t.body()
                    view.statesResponse(response!!)

                }
            ) { t ->

                AppUtil.refreshToken(
                    view.getContext(),
                    t.message.toString(),
                    atriaAPI,
                    object : RefreshTokenListener {
                        override fun refreshed() {
                            // This reruns the full getStates flow, including the offline check and
                            // the loading indicator.
                            getStates()
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
            }

    }

    fun getBranches(cityId: String, stateId: String) {

        if (!AppUtil.isInternetAvailable(view.getContext())) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = AppUtil.getRetrofit().getBranches(
            cityId,
            stateId,
            AppUtil.unixTimeStamp().toString(),
            AppUtil.getVCKey(),
            AppUtil.getOsVersion(view.getContext()),
            AppUtil.getDeviceName(view.getContext()),
            AppUtil.getDeviceLayoutType(view.getContext()),
            AppUtil.getApplicationToken(),
            AppUtil.getLanguage(),
            AppUtil.getDeviceName(view.getContext()),
            AppUtil.getOsVersionCode(),
            AppUtil.getAppVersion()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { view.hideLoading() }
            .subscribe(
                { t ->
                    view.hideLoading()

                    val response = t.body()
                    view.branchesResponse(response!!)

                }
            ) { t ->

                AppUtil.refreshToken(
                    view.getContext(),
                    t.message.toString(),
                    atriaAPI,
                    object : RefreshTokenListener {
                        override fun refreshed() {
                            // The retry reuses the cityId and stateId captured by this call, so it
                            // requests the same branch list again.
                            getBranches(cityId, stateId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
            }

    }

    /**
     * Disposing the latest subscription stops its success and error callbacks, including the
     * token-refresh path, from reaching a destroyed view.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
