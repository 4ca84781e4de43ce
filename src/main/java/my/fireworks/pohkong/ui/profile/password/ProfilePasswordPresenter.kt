/*
 * Sends a password change for the stored customer and merchant, along with a timestamp and device
 * and app details, running the request on an IO thread and handling the reply on the main thread.
 * The connectivity check and the loading indicator come first, and the indicator is hidden once
 * the stream ends either way. A reply whose status asks for a new token, or any stream error, is
 * passed to AppUtil.refreshToken together with the injected API. Its listener either reruns
 * updatePassword with the same arguments or shows an error. The subscription is kept so
 * onViewDestroyed can dispose it.
 */
package my.fireworks.pohkong.ui.profile.password

import android.annotation.SuppressLint
import android.app.Activity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.listener.RefreshTokenListener

class ProfilePasswordPresenter(profileView: ProfilePasswordView) : BasePresenter<ProfilePasswordView>(profileView) {
    /**
     * Used only for the token refresh; the change request itself goes through
     * AppUtil.getRetrofit().
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI
    /**
     * A retry overwrites this, so only the most recent request is disposed when the view is
     * destroyed.
     */
    private var subscription: Disposable? = null


    @SuppressLint("HardwareIds")
    fun updatePassword(activity: Activity, newPassword: String, oldPassword: String) {
        // Without a connection, no loading indicator is shown and no request is sent.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()

        val preference = AppPreference.getInstance(activity)
        // Both ids are asserted non-null, so calling this before they are stored throws.
        val customerId = preference.getString("customer_id")!!
        val merchantId = preference.getString("merchant_id")!!


        //Get Current Timestamp
        val mCurrentTimestamp = AppUtil.unixTimeStamp()

        // The arguments are positional and must follow changePasswordAPI's parameter order;
        // doOnTerminate below hides loading on both success and error.
        subscription = AppUtil.getRetrofit().changePasswordAPI(customerId, merchantId, oldPassword, newPassword,
                mCurrentTimestamp.toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.ApplicationToken, AppUtil.getLanguage(), AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    val commonResponse = response.body()!!
                    val status = commonResponse.status!!
                    // The phrase is matched in any case. A retry repeats the whole call, including
                    // the connectivity check and a fresh timestamp.
                    if (status.contains("get new token", ignoreCase = true)) {
                        AppUtil.refreshToken(view.context,
                                commonResponse.status.toString(),
                                atriaAPI,
                                object : RefreshTokenListener {
                                    override fun refreshed() {
                                        updatePassword(activity, newPassword, oldPassword)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }

                                })
                    } else {
                        // Any other status, success or failure, is passed to the view for display.
                        view.profileUpdatePassword(commonResponse)
                    }
                }, { e ->
                    AppUtil.refreshToken(view.context,
                            e.message.toString(),
                            atriaAPI,
                            object : RefreshTokenListener {
                                // On the error path, the exception message takes the place of the
                                // status text given to refreshToken.
                                override fun refreshed() {
                                    updatePassword(activity, newPassword, oldPassword)
                                }

                                override fun normalError(error: String) {
                                    view.showError(error)
                                }

                            })
                })
    }

    /**
     * Disposing drops a pending reply so that callbacks do not reach a destroyed view.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }

}
