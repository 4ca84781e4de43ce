/*
 * Drives the complete-profile screen by sending the customer's profile edits and fetching the
 * country list through the Retrofit client from AppUtil. Each call runs on the IO scheduler and
 * delivers its result to the view on the main thread. Both requests share one loading indicator
 * and one error path: failures go to AppUtil.refreshToken, which either repeats the same call
 * after a refresh or shows the message. onViewDestroyed disposes any pending requests.
 */
package my.fireworks.pohkong.ui.auth.register.completeprofile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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

class CompleteProfilePresenter(completeProfileView: CompleteProfileView) : BasePresenter<CompleteProfileView>(completeProfileView) {

    /**
     * Shared by both requests; handles replaced by a country request are kept in disposables.
     */
    private var subscription: Disposable? = null
    /**
     * Collects earlier country-list handles so onViewDestroyed can dispose them together; clear
     * leaves it usable for later adds.
     */
    private val disposables = CompositeDisposable()
    /**
     * Passed to AppUtil.refreshToken on every refresh path, so it must be injected before a
     * request fails or reports a new-token status, or the lateinit access throws.
     */
    @Inject
    lateinit  var atriaAPI: PohKongAPI

    /**
     * Disposing the current handle and clearing the collection stops pending callbacks from
     * reaching the view after it is gone.
     */
    override fun onViewDestroyed() {
        subscription?.let { it.dispose() }
        disposables.clear()
    }

    fun updateProfileAPI(custId: String, prefName: String, gender: String, country: String) {
        AppPreference.getInstance(App.getInstance()!!)
        // When offline, the no-internet message is shown and the method returns before the loading
        // indicator appears, so no hideLoading call is needed.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view!!.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // The timestamp is read fresh on each call, including repeats after a token refresh;
        // doOnTerminate hides the loading indicator after either success or error.
        subscription = AppUtil.getRetrofit()
                .editProfileAPI(custId,prefName, gender, country,
                        AppUtil.unixTimeStamp().toString(),
                        AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context),
                        AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                        AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    // The server reports an expired token through the status text
                    if(response.body()!!.status!!.contains("get new token",true)){
                        // The status text goes to refreshToken; on refreshed the same four
                        // arguments are sent again, so each new-token status triggers another
                        // refresh and resend.
                        AppUtil.refreshToken(view.context,response.body()!!.status.toString(),atriaAPI,object :
                                RefreshTokenListener{
                            override fun refreshed() {
                                updateProfileAPI(custId, prefName, gender, country)
                            }
                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    }else{
                        // Any other status, success or not, is handed to the view as is.
                        view.updateProfileResponse(response.body()!!)
                    }

                }, { throwable ->
                    AppUtil.refreshToken(view.context,throwable!!.message.toString(),atriaAPI,object :
                            RefreshTokenListener{
                        // Network and HTTP errors take the same route: the throwable's message
                        // goes to refreshToken, which chooses between repeating the call and
                        // showing the error.
                        override fun refreshed() {
                            updateProfileAPI(custId, prefName, gender, country)
                        }
                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    fun getCountryList(){
        if (!AppUtil.isInternetAvailable(view.context)) {
            view!!.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Keeping the previous handle before it is overwritten means a still-running profile or
        // country request is disposed later by onViewDestroyed.
        subscription?.let { disposables.add(it) }
        subscription = AppUtil.getRetrofit()
                .getCountryList(
                        AppUtil.unixTimeStamp().toString(),
                        AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                        AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                        AppUtil.getApplicationToken(), AppUtil.getLanguage(),
                        AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.countryListResponse(response.body()!!)
                }, { throwable ->
                    AppUtil.refreshToken(view.context,throwable!!.message.toString(),atriaAPI,object :
                            RefreshTokenListener{
                        override fun refreshed() {
                            // Repeats the country request after a successful refresh.
                            getCountryList()
                        }
                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }
}
