/*
 * Sends the dates update and the complete-profile points request for DatesView as RxJava calls run
 * on the io scheduler, with results handled on the main thread. Both methods follow one pattern:
 * check connectivity, show loading, send the same device and app fields, and hide loading when the
 * stream terminates. A reply whose status mentions get new token, or any stream error, goes to
 * AppUtil.refreshToken. A successful refresh repeats the same call with the same arguments.
 */
package my.fireworks.pohkong.ui.auth.register.dates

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

class DatesPresenter(datesView: DatesView) : BasePresenter<DatesView>(datesView) {

    /**
     * Only handed to AppUtil.refreshToken here; the requests themselves go through
     * AppUtil.retrofit.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Each call overwrites this, so onViewDestroyed disposes only the most recent request.
     */
    private var subscription: Disposable? = null

    override fun onViewDestroyed() {
        subscription?.dispose()
    }

    fun updateProfileAPI(custId: String, dob: String, anniv: String) {
        AppPreference.getInstance(App.getInstance()!!)
        when (AppUtil.isInternetAvailable(view.getContext())) {
            true -> {
                view.showLoading()
                // Arguments are matched by position to editDatesAPI. The timestamp is the current
                // Unix time as a string, and the device layout type and device name are each sent
                // twice.
                subscription = AppUtil.retrofit.editDatesAPI(
                    custId, dob, anniv, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.getContext()),
                    AppUtil.getDeviceName(view.getContext()), AppUtil.getDeviceLayoutType(view.getContext()), AppUtil.applicationToken,
                    AppUtil.language, AppUtil.getDeviceId(view.getContext()), AppUtil.getDeviceLayoutType(view.getContext()),
                    AppUtil.getDeviceName(view.getContext()), AppUtil.osVersionCode, AppUtil.appVersion
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate { view.hideLoading() }
                    .subscribe(
                        { response ->
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                // The match ignores case and can occur anywhere in the status. The
                                // whole status string is handed to refreshToken and never reaches
                                // the view.
                                AppUtil.refreshToken(view.getContext(), response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // The retry re-enters this method from the top, so it
                                        // checks connectivity again, shows loading again and
                                        // replaces subscription. Each successful refresh therefore
                                        // costs one more request.
                                        updateProfileAPI(custId, dob, anniv)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // Every other status, failures included, is forwarded, and the
                                // fragment then chooses between the points request and an alert.
                                view.updateDatesResponse(response.body()!!)
                            }
                        },
                        { e ->
                            AppUtil.refreshToken(view.getContext(), e.message.toString(), atriaAPI, object : RefreshTokenListener {
                                // Stream errors are handed to refreshToken as their message text,
                                // and a successful refresh retries the same update.
                                override fun refreshed() {
                                    updateProfileAPI(custId, dob, anniv)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        }
                    )
            }
            false -> view.showError(R.string.error_no_internet)
        }
    }

    fun addPoints(custId: String) {
        when (AppUtil.isInternetAvailable(view.getContext())) {
            true -> {
                view.showLoading()
                // Uses the same pattern with the fixed key complete_profile and a shorter argument
                // list that carries no dates, language or device id.
                subscription = AppUtil.retrofit.givePoints(
                    "complete_profile", custId, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.getContext()),
                    AppUtil.getDeviceName(view.getContext()), AppUtil.getDeviceLayoutType(view.getContext()), AppUtil.applicationToken,
                    AppUtil.getDeviceName(view.getContext()), AppUtil.osVersionCode, AppUtil.appVersion
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate { view.hideLoading() }
                    .subscribe(
                        { response ->
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                AppUtil.refreshToken(view.getContext(), response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // Only the points request is repeated; the dates update is
                                        // not sent again.
                                        addPoints(custId)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // Forwarded whatever its status, because the fragment does not
                                // inspect it.
                                view.addPointsResponse(response.body()!!)
                            }
                        },
                        { e ->
                            AppUtil.refreshToken(view.getContext(), e.message.toString(), atriaAPI, object : RefreshTokenListener {
                                override fun refreshed() {
                                    addPoints(custId)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }
                            })
                        }
                    )
            }
            false -> view.showError(R.string.error_no_internet)
        }
    }
}
