/*
 * Sends sign-up requests for two account kinds, friend and junior, from the authentication screen.
 * Each call checks connectivity first, then shows the loading indicator. It builds the request
 * through AppUtil's Retrofit service, adding a Unix timestamp and a key from AppUtil, and reports
 * the parsed body or an error back to the view. The latest request is kept in subscription so
 * onViewDestroyed can dispose it.
 */
package my.fireworks.pohkong.ui.auth.authentication

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.ui.base.BasePresenter
import my.fireworks.pohkong.util.AppUtil

class AuthenticationPresenter(loginView: AuthenticationView) :
    BasePresenter<AuthenticationView>(loginView) {

    @Inject
    lateinit var atriaAPI: PohKongAPI
    private var subscription: Disposable? = null

    /**
     * Registers a friend account; the outcome reaches the view through registerResponse on success
     * or showError otherwise.
     */
    fun registerFriendAPI(
        email: String,
        password: String,
        fName: String,
        lName: String,
        phone: String,
        postcode: String,
        race: String,
        nrIc: String,
        gender: String,
        interest: String,
        hobby: String,
        dob: String,
        parentId: String,
        parentName: String
    ) {
        // With no connection the request is skipped and the loading indicator is never shown, so
        // nothing needs hiding.
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        // doOnTerminate in the chain below hides this indicator on both success and error.
        view.showLoading()
        // Arguments follow signUpFriendAPI's order rather than this method's, so race goes after
        // parentName and dob after gender; keep both lists in step when adding a field. The call
        // runs on the io scheduler and results land on the main thread. A response with a null
        // body goes to showError with response.message(). A failure with no message falls back to
        // the throwable's toString.
        subscription =
            AppUtil.getRetrofit()
                .signUpFriendAPI(
                    email,
                    password,
                    fName,
                    lName,
                    phone,
                    postcode,
                    nrIc,
                    gender,
                    dob,
                    interest,
                    hobby,
                    parentId,
                    parentName,
                    race,
                    AppUtil.unixTimeStamp().toString(),
                    AppUtil.getVCKey()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response -> response.body()?.let { view.registerResponse(it) } ?: view.showError(response.message()) }, { view.showError(it.message ?: it.toString()) })


    }

    /**
     * Same flow as registerFriendAPI but calls signUpJuniorAPI, and it shares the single
     * subscription field.
     */
    fun registerJuniorAPI(
        email: String,
        password: String,
        fName: String,
        lName: String,
        phone: String,
        postcode: String,
        race: String,
        nrIc: String,
        gender: String,
        interest: String,
        hobby: String,
        dob: String,
        parentId: String,
        parentName: String
    ) {
        if (!AppUtil.isInternetAvailable(view.context)) {
            view.showError(R.string.error_no_internet)
            return
        }
        view.showLoading()
        subscription =
            AppUtil.getRetrofit()
                .signUpJuniorAPI(
                    email,
                    password,
                    fName,
                    lName,
                    phone,
                    postcode,
                    nrIc,
                    gender,
                    dob,
                    interest,
                    hobby,
                    parentId,
                    parentName,
                    race,
                    AppUtil.unixTimeStamp().toString(),
                    AppUtil.getVCKey()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate { view.hideLoading() }
                .subscribe({ response -> response.body()?.let { view.registerResponse(it) } ?: view.showError(response.message()) }, { view.showError(it.message ?: it.toString()) })
    }

    /**
     * Disposing stops a pending result from reaching a destroyed view; unlike the about-us
     * presenter, the loading indicator is not hidden here.
     */
    override fun onViewDestroyed() {
        subscription?.dispose()
    }


}
