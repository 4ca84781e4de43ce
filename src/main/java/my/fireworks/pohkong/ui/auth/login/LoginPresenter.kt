/*
 * Sends the login, device-token registration and forgot-password requests through AppUtil.retrofit
 * and reports each result to LoginView. Every call checks connectivity first, then shows loading,
 * runs the request on the io scheduler and delivers results on the main thread. doOnTerminate
 * hides the loading on completion or error. Device-token and forgot-password replies whose status
 * contains "get new token", and all of their stream errors, go to AppUtil.refreshToken. Its
 * listener re-runs the same call with the same arguments, or shows the error. All three calls
 * write the same subscription field, so only the most recently started request is held for
 * disposal.
 */
package my.fireworks.pohkong.ui.auth.login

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

class LoginPresenter(loginView: LoginView) : BasePresenter<LoginView>(loginView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null


    fun loginAPI(email: String,
                 phone: String,
                 code: String,
                 nrIc: String,
                 password: String,
                 socialType: String,
                 socialToken: String,
                 merchantId: String) {
        // The returned instance is not kept. App.instance must be non-null here, or the !! throws
        // before any check runs.
        AppPreference.getInstance(App.instance!!)
        // Returning before showLoading means an offline attempt never opens a spinner that would
        // need hiding.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // The arguments are positional and must match the API method's order. Note that
        // getDeviceLayoutType and getDeviceName are each passed twice. Unlike the other two calls,
        // login has no token-refresh path: any error is shown as its message text.
        subscription = AppUtil.retrofit.loginAPI(email, phone, code, nrIc, password, socialType, socialToken, merchantId, AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe(
                        { response -> view.loginResponse(response.body()!!) }
                ) { error ->
                    view.showError(error.message.toString())
                }
    }

    /**
     * Builds its request with AppUtil.deviceId and AppUtil.applicationToken, where loginAPI uses
     * getDeviceId and sends no application token.
     */
    fun addDeviceTokenAPI(token :String, custId : String){
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription = AppUtil.retrofit.addDeviceTokenAPI(token, custId,  AppUtil.deviceId(view.context), AppUtil.getDeviceLayoutType(view.context),AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.getLanguage(), AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe(
                        { response ->
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                // The match ignores case, so a status such as "Please GET NEW
                                // TOKEN" takes this branch. The status text is passed to
                                // refreshToken as the message.
                                AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // The retry is a fresh call, so it repeats the
                                        // connectivity check, shows loading again and replaces
                                        // subscription.
                                        addDeviceTokenAPI(token, custId)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // Any other status counts as a normal reply and is handed to the
                                // view.
                                view.addDeviceTokenResponse(response.body()!!)
                            }
                        }
                ) { error ->
                    AppUtil.refreshToken(view.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        // On a stream error, the error's message goes to refreshToken. This
                        // listener retries the call if refreshToken reports refreshed, and shows
                        // the text if it reports normalError.
                        override fun refreshed() {
                            addDeviceTokenAPI(token, custId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })

                }
    }

    /**
     * Follows the same guard, loading, refresh and retry pattern as addDeviceTokenAPI, but sends
     * the email, phone and code to forgotPasswordAPI.
     */
    fun forgotPassword(email: String,
                       phone: String,
                       code: String) {
        AppPreference.getInstance(App.instance!!)
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Like addDeviceTokenAPI, this call includes applicationToken. The timestamp is sent as
        // its string form.
        subscription = AppUtil.retrofit.forgotPasswordAPI(email, phone, code, AppUtil.unixTimeStamp().toString(), AppUtil.VCKey, AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.applicationToken, AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context), AppUtil.osVersionCode, AppUtil.appVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe(
                        { response ->
                            if (response.body()!!.status!!.contains("get new token", true)) {
                                AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener {
                                    override fun refreshed() {
                                        // Retrying with the original email, phone and code
                                        // re-sends the same request after the refresh.
                                        forgotPassword(email, phone, code)
                                    }

                                    override fun normalError(error: String) {
                                        view.showError(error)
                                    }
                                })
                            } else {
                                // A reply without the refresh marker is delivered as the
                                // forgot-password result.
                                view.profileForgotPassword(response.body()!!)
                            }
                        }
                ) { error ->
                    AppUtil.refreshToken(view.context, error.message.toString(), atriaAPI, object : RefreshTokenListener {
                        override fun refreshed() {
                            forgotPassword(email, phone, code)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })

                }
    }

    /**
     * The safe call makes this a no-op before any request has started. Disposing does not trigger
     * doOnTerminate, so the chain will not call hideLoading for a cancelled request.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }
}
