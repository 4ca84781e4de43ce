/*
 * Drives the profile edit screen's network work: loading and saving the customer profile,
 * uploading a picture, changing the password, and fetching the hobby, country and title lists.
 * Each request is built through AppUtil.getRetrofit() with device and app metadata, runs on the IO
 * scheduler, is delivered on the main thread and hides the view's loading indicator when it ends.
 * The profile, update, picture and password calls read the response status, and when it asks for a
 * new token they hand off to AppUtil.refreshToken, whose listener re-runs the same method with the
 * same arguments. Every error path goes through refreshToken as well. The `subscription` field and
 * the composite together track request lifetimes, and onViewDestroyed disposes both.
 */
package my.fireworks.pohkong.ui.profile.edit

import android.app.Activity
import android.util.Log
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

/**
 * Presenter bound to a ProfileEditView. Every method reads view.context for connectivity and
 * device values and reports results back through view callbacks.
 */
class ProfileEditPresenter(profileView: ProfileEditView) : BasePresenter<ProfileEditView>(profileView){
    /**
     * Used only as an argument to AppUtil.refreshToken. Because it is lateinit, it must be
     * injected before any response or error callback reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var atriaAPI: PohKongAPI

    /**
     * Holds the latest request; earlier ones are kept in subscriptions before it is overwritten,
     * so onViewDestroyed disposes them all.
     */
    private var subscription: Disposable? = null
    /**
     * Holds superseded requests so they stay cancellable. clear() in onViewDestroyed disposes them
     * and leaves the container reusable.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Loads the profile for the given ids and passes the body to view.profileResponse, refreshing
     * the token and retrying when the server asks.
     */
    fun profileAPI(custId: String, merchantId: String) {
        AppPreference.getInstance(App.instance!!)

        // Without connectivity the method returns before showLoading, so no hideLoading call has
        // to be paired with it.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // Moves the previous request into the composite before the field is replaced. That request
        // keeps running, so several calls can be in flight at once.
        subscription?.let { subscriptions.add(it) }
        // Arguments are positional and must follow PohKongAPI.profileAPI's parameter order. The
        // timestamp is taken at call time, so a retry after a token refresh sends a new one.
        subscription = AppUtil.getRetrofit().profileAPI(custId, merchantId, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        // A status containing "get new token" in any letter case, e.g. "GET NEW
                        // TOKEN", is not shown to the view. Its text goes to refreshToken, and a
                        // successful refresh repeats the whole call from the connectivity check.
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener{
                            override fun refreshed() {
                                profileAPI(custId, merchantId)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Only a status without that phrase reaches the view, and body() and
                        // status are force-unwrapped on the way.
                        view.profileResponse(response.body()!!)
                    }
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        // On any failure the throwable's message, or the text "null" when it has
                        // none, is passed to refreshToken. Here too a successful refresh re-runs
                        // profileAPI with the same ids.
                        override fun refreshed() {
                            profileAPI(custId, merchantId)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Saves the edited profile. Before sending, it turns the form's placeholder selections into
     * empty strings and the gender label into a code.
     */
    fun updateProfileAPI(custId: String, merchantId: String, title: String, fName: String, lName: String, email: String,
                         phone: String, countryCode: String, dob: String, nric: String, prefName: String, gender: String,
                         anniv: String, nationality: String, country: String, race: String) {
        AppPreference.getInstance(App.instance!!)

        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        // The race placeholder is matched against the string resource, so it is recognised in
        // whichever language the resource resolves to. Choosing it sends race as "".
        val mRace =
                if (race == view.context.resources.getString(R.string.races_choose)) {
                    ""
                } else race

        // Title is compared with a fixed literal rather than a resource, so only the exact text
        // "Choose Title" is cleared. Any other value passes through unchanged.
        val mTitle =
                if (title == "Choose Title") {
                    ""
                } else title

        // Map the selected gender label to the code the API expects
        val mGender =
                when (gender) {
                    // Worked mapping: the choose label becomes "", the male label "1", the female
                    // label "2", and any other text is sent exactly as received.
                    view.context.resources.getString(R.string.genders_choose) -> {
                        ""
                    }
                    view.context.resources.getString(R.string.genders_male) -> {
                        "1"
                    }
                    view.context.resources.getString(R.string.genders_female) -> {
                        "2"
                    }
                    else -> {
                        gender
                    }
                }

        Log.d("MC_", "nationality before sent to api is $nationality and country is $country")

        subscription?.let { subscriptions.add(it) }
        // Only the mapped mTitle, mGender and mRace go to the API. All other fields are forwarded
        // exactly as the caller gave them.
        subscription = AppUtil.getRetrofit().updateProfileAPI(custId, merchantId, mTitle, fName, lName, email,
                phone, countryCode, dob, nric, prefName, mGender, anniv, nationality, country, mRace, AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getApplicationToken(), AppUtil.getLanguage(), AppUtil.getDeviceId(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener{
                            override fun refreshed() {
                                // The retry passes the raw title, gender and race, so the mapping
                                // runs again and produces the same values.
                                updateProfileAPI(custId, merchantId, title, fName, lName, email, phone, countryCode, dob, nric, prefName, gender, anniv, nationality, country, race)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // The success callback for a completed update is updateProfileResponse,
                        // which is separate from profileResponse.
                        view.updateProfileResponse(response.body()!!)
                    }
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        override fun refreshed() {
                            updateProfileAPI(custId, merchantId, title, fName, lName, email, phone, countryCode, dob, nric, prefName, gender, anniv, nationality, country, race)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Uploads a picture for the customer. Unlike the profile calls, this one neither touches
     * AppPreference nor sends the language or device id. picture is forwarded as given.
     */
    fun updateProfilePICAPI(custId: String, picture: String) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription?.let { subscriptions.add(it) }
        subscription = AppUtil.getRetrofit().updateProfilPicAPI(custId, picture, AppUtil.unixTimeStamp().toString(),
                AppUtil.getVCKey(), AppUtil.getOsVersion(view.context), AppUtil.getDeviceName(view.context),
                AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener{
                            override fun refreshed() {
                                // Retries with the same custId and picture after a successful
                                // token refresh.
                                updateProfilePICAPI(custId, picture)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        view.updateProfilePicResponse(response.body()!!)
                    }
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        override fun refreshed() {
                            updateProfilePICAPI(custId, picture)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Reads the customer and merchant ids from the AppPreference keys "customer_id" and
     * "merchant_id" instead of taking them as parameters. Both must be stored, because !! throws
     * if either read is null. No connectivity check or showLoading comes before the request, yet
     * hideLoading still runs when it ends.
     */
    fun updatePassword(activity: Activity, newPassword: String, oldPassword: String) {
        val appPrefs = AppPreference.getInstance(activity)
        val customerId = appPrefs.getString("customer_id")
        val merchantId = appPrefs.getString("merchant_id")
        subscription?.let { subscriptions.add(it) }
        // oldPassword comes before newPassword here, the reverse of this method's own parameter
        // order.
        subscription = AppUtil.getRetrofit().changePasswordAPI(customerId!!, merchantId!!, oldPassword, newPassword,
                AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getLanguage(), AppUtil.getDeviceId(view.context), AppUtil.getDeviceLayoutType(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    if (response.body()!!.status!!.contains("get new token", true)) {
                        AppUtil.refreshToken(view.context, response.body()!!.status.toString(), atriaAPI, object : RefreshTokenListener{
                            override fun refreshed() {
                                // The retry reads both ids from preferences again, so any values
                                // stored in the meantime are used.
                                updatePassword(activity, newPassword, oldPassword)
                            }

                            override fun normalError(error: String) {
                                view.showError(error)
                            }
                        })
                    } else {
                        // Only a status without the token phrase reaches the view, through
                        // profileUpdatePassword.
                        view.profileUpdatePassword(response.body()!!)
                    }
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        override fun refreshed() {
                            updatePassword(activity, newPassword, oldPassword)
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    override fun onViewDestroyed() {
        // Disposing cancels every request still in flight. It also stops their doOnTerminate
        // callbacks, so hideLoading is not called for them.
        if (subscription != null) {
            subscription!!.dispose()
        }
        // clear() disposes every stashed request and empties the composite, unlike dispose(),
        // which would leave it unable to accept later additions.
        subscriptions.clear()
    }


    /**
     * Fetches hobbies and interests, sending only a timestamp, the key and the application token.
     * Success goes straight to the view without the status check, so a "get new token" status
     * reaches hobbiesInterestsResponse unchanged.
     */
    fun getHobbiesAndInterests() {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()
        subscription?.let { subscriptions.add(it) }
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on IO, while
        // the observeOn above routes the result and doOnTerminate to the main thread.
        subscription = AppUtil.getRetrofit().getHobbiesInterestsAPI(AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(),
                AppUtil.getApplicationToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.hobbiesInterestsResponse(response.body()!!)
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        override fun refreshed() {
                            // After a refresh the whole fetch repeats, including the connectivity
                            // check and showLoading.
                            getHobbiesAndInterests()
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Fetches the country list for the form. As with hobbies, any successful response body is
     * passed straight to countryListResponse without looking at its status.
     */
    fun getCountryList() {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription?.let { subscriptions.add(it) }
        // The device name is passed in two argument positions, so the order must match
        // PohKongAPI.getCountryList exactly.
        subscription = AppUtil.getRetrofit().getCountryList(AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getLanguage(), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.countryListResponse(response.body()!!)
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        override fun refreshed() {
                            getCountryList()
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

    /**
     * Fills the title choices from the getHonorificList endpoint, and the body goes to
     * getTitleResponse without a status check.
     */
    fun getTitleList() {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }

        view.showLoading()

        subscription?.let { subscriptions.add(it) }
        subscription = AppUtil.getRetrofit().getHonorificList(AppUtil.unixTimeStamp().toString(), AppUtil.getVCKey(), AppUtil.getOsVersion(view.context),
                AppUtil.getDeviceName(view.context), AppUtil.getDeviceLayoutType(view.context), AppUtil.getApplicationToken(),
                AppUtil.getLanguage(), AppUtil.getDeviceName(view.context), AppUtil.getOsVersionCode(), AppUtil.getAppVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response ->
                    view.getTitleResponse(response.body()!!)
                }, { t ->
                    AppUtil.refreshToken(view.context, t.message.toString(), atriaAPI, object : RefreshTokenListener{
                        override fun refreshed() {
                            // A successful refresh re-requests the list. A normal error shows its
                            // message through view.showError.
                            getTitleList()
                        }

                        override fun normalError(error: String) {
                            view.showError(error)
                        }
                    })
                })
    }

}
