/*
 * Runs the settings screen's three server calls (fetching settings, updating them and changing the
 * password) and hands each result to a SettingsView. Each call reads ids from AppPreference,
 * builds a Retrofit request filled with device and app fields from AppUtil, runs it on the io
 * scheduler and delivers it on the main thread, hiding the loading indicator when the stream
 * terminates. A status containing "get new token", or any stream error, goes to
 * AppUtil.refreshToken; on refreshed the same method runs again with the same arguments, otherwise
 * the view shows the error. All calls share one subscription field, which onViewDestroyed
 * disposes.
 */
package my.fireworks.pohkong.ui.settings

import android.app.Activity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class SettingsPresenter(aboutUsView: SettingsView) : BasePresenter<SettingsView>(aboutUsView) {

    /**
     * Requests themselves go through AppUtil.getRetrofit(); this instance is only handed to
     * AppUtil.refreshToken, and as a lateinit it throws if read before injection.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * Each call overwrites this with its own request, so onViewDestroyed disposes only the most
     * recent one.
     */
    private var subscription: Disposable? = null
    /**
     * Set from the "customer_id" preference by getSettings and updateSettings; updatePassword uses
     * a local copy instead.
     */
    private var custId: String = ""

    /**
     * Disposing a stream does not fire doOnTerminate, so the loading indicator is hidden here
     * explicitly.
     */
    override fun onViewDestroyed() {
        view?.hideLoading()
        subscription?.dispose()
    }

    /**
     * The !! calls throw if either preference is absent. Note the request takes oldPassword before
     * newPassword, the reverse of this method's parameters.
     */
    fun updatePassword(activity: Activity, newPassword: String, oldPassword: String) {
        val atriaPreferences = AppPreference.getInstance(activity)
        val customerId = atriaPreferences.getString("customer_id")!!
        val merchantId = atriaPreferences.getString("merchant_id")!!

        // Timestamp, key and token are read each time this runs, so a retry after refresh builds
        // them afresh; device layout type and device name are each passed twice to fill two
        // separate request parameters.
        subscription = AppUtil.getRetrofit().changePasswordAPI(customerId, merchantId, oldPassword, newPassword, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view!!.context), AppUtil.getDeviceName(view!!.context), AppUtil.getDeviceLayoutType(view!!.context), AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view!!.context), AppUtil.getDeviceLayoutType(view!!.context), AppUtil.getDeviceName(view!!.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view!!.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        // The status check ignores case, so "Get New Token" also matches; the full
                        // status text is passed on to the refresh.
                        AppUtil.refreshToken(view!!.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // The retry repeats the whole method, re-reading preferences; if
                                // the server again answers "get new token", another refresh and
                                // retry follows, with no limit in this code.
                                updatePassword(activity, newPassword, oldPassword)
                            }

                            override fun normalError(error: String) {
                                view!!.showError(error)
                            }

                        })
                    } else {
                        // Reached only when the status lacks the token marker.
                        view!!.profileUpdatePassword(response.body()!!)
                    }
                }, { error ->
                    AppUtil.refreshToken(view!!.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // Every stream error, whatever its cause, is handed to refreshToken with
                        // its message, and a successful refresh retries the change.
                        override fun refreshed() {
                            updatePassword(activity, newPassword, oldPassword)
                        }

                        override fun normalError(error: String) {
                            view!!.showError(error)
                        }

                    })
                })

    }

    /**
     * Stores the customer id in custId, then sends one request whose body goes to view.getSettings
     * unless a token refresh is needed.
     */
    fun getSettings(activity: Activity) {
        custId = AppPreference.getInstance(activity).getString("customer_id")!!
        subscription = AppUtil.getRetrofit().getSettingsAPI(AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), custId, AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getOsVersion(view!!.context), AppUtil.getDeviceId(view!!.context), AppUtil.getDeviceLayoutType(view!!.context), AppUtil.getDeviceName(view!!.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view!!.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view!!.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Re-enters getSettings, so custId is read again from preferences
                                // before the retry.
                                getSettings(activity)
                            }

                            override fun normalError(error: String) {
                                view!!.showError(error)
                            }

                        })
                    } else {
                        view!!.getSettings(response.body()!!)
                    }
                }, { error ->
                    AppUtil.refreshToken(view!!.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            getSettings(activity)
                        }

                        override fun normalError(error: String) {
                            view!!.showError(error)
                        }

                    })
                })
    }

    fun updateSettings(activity: Activity, setting: String, notifications: Boolean, nearby: Boolean, general: Boolean) {
        custId = AppPreference.getInstance(activity).getString("customer_id")!!

        // Flags are sent as "1" or "0"; general fills the notification slot and notifications
        // fills the receive slot.
        val updateNotification = if (general) "1" else "0"
        // Example: notifications=true, nearby=false, general=false sends notification "0", receive
        // "1", nearby "0".
        val updateReceive = if (notifications) "1" else "0"
        val updateNearby = if (nearby) "1" else "0"

        // The setting string is passed through unchanged between the customer id and the three
        // flags.
        subscription = AppUtil.getRetrofit().updateSettingsAPI(AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), custId, setting, updateNotification, updateReceive, updateNearby, AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getOsVersion(view!!.context), AppUtil.getDeviceId(view!!.context), AppUtil.getDeviceLayoutType(view!!.context), AppUtil.getDeviceName(view!!.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view!!.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view!!.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                            override fun refreshed() {
                                // Retrying with the original booleans recomputes identical flags.
                                updateSettings(activity, setting, notifications, nearby, general)
                            }

                            override fun normalError(error: String) {
                                view!!.showError(error)
                            }

                        })
                    } else {
                        view!!.settingsUpdate(response.body()!!)
                    }
                }, { error ->
                    AppUtil.refreshToken(view!!.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            updateSettings(activity, setting, notifications, nearby, general)
                        }

                        override fun normalError(error: String) {
                            view!!.showError(error)
                        }

                    })
                })
    }

    /**
     * Only null and "0" count as unset; "1" or even "false" return true.
     */
    fun isSet(value: String?): Boolean {
        return if (value == null) {
            false
        } else value != "0"

    }
}
