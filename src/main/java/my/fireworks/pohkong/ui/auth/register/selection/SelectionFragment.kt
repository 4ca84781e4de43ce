/*
 * Offers three ways to register: phone, Facebook or Google. For the two social routes it reads the
 * provider's user id and names, stores them in preferences and passes them to the presenter's
 * login call. The presenter answers through loginResponse. When a Firebase device token exists it
 * then answers through addDeviceTokenResponse, and finally through profileResponse, which opens
 * MainActivity on success. afterViews must run before any click or activity result, because it
 * sets up mainActivity, appPreference, the Facebook callback manager and the Google client that
 * those handlers use.
 */
package my.fireworks.pohkong.ui.auth.register.selection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.iid.FirebaseInstanceId

import org.json.JSONObject

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.accountinfo.AccountInfoFragment
import my.fireworks.pohkong.ui.auth.register.phone.PhoneFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

/**
 * Acts both as the presenter's view, receiving login, device-token and profile responses, and as
 * the click listener for the four images on the screen.
 */
class SelectionFragment : BaseFragmentMVP<SelectionPresenter>(), SelectionView, View.OnClickListener
{
    private var socialType = ""
    private var socialToken = ""
    // Built in googleLogin; only its sign-in intent is used, when the Google image is tapped.
    lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var mainActivity: RegisterActivity
    lateinit var appPreference: AppPreference
    // Replaced each time facebookLogin runs; onActivityResult forwards Facebook results to
    // whichever manager was created last.
    lateinit var fbcallbackManager: CallbackManager



    override fun instantiatePresenter(): SelectionPresenter {
        return SelectionPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_selection
    }

    // Every view!! here throws if called before the layout exists, so this must run only after the
    // view is created.
    override fun afterViews() {
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_register_mobile).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_register_fb).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_register_google).setOnClickListener(this)

        // Clears any Facebook session left from before, so a tap starts a new login instead of
        // reusing a stored token.
        LoginManager.getInstance().logOut()
        facebookLogin()
        googleLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    // Matches the clicked view against each looked-up view by identity; a null or unknown view
    // matches no branch and does nothing.
    override fun onClick(v: View?) {
        if (v == view?.findViewById<View>(R.id.iv_back)) {
            mainActivity.onBackPressed()
        } else if (v == view?.findViewById<View>(R.id.iv_register_mobile)) {
            // Clears the social type and token that the Facebook and Google routes store, before
            // moving to the phone route.
            appPreference.putString("socialmediatype", "")
            appPreference.putString("socialmediatoken", "")
            mainActivity.changeFragment(PhoneFragment())
        } else if (v == view?.findViewById<View>(R.id.iv_register_fb)) {
            // The visible image drives the LoginButton, whose callback was registered by
            // facebookLogin.
            view!!.findViewById<LoginButton>(R.id.btn_register_facebook).performClick()
            facebookLogin()
        } else if (v == view?.findViewById<View>(R.id.iv_register_google)) {
            val signInIntent = googleSignInClient!!.signInIntent
            // Request code 101 ties this launch to the 101 branch of onActivityResult.
            startActivityForResult(signInIntent, 101)
        }
    }

    // Sets the LoginButton to ask for the email permission and registers a callback. On success
    // the callback runs a Graph "me" request, and that request's completion stores the names and
    // the Facebook id, then calls loginAPI.
    private fun facebookLogin() {
        val parameters = Bundle()
        parameters.putString("fields", "first_name,last_name, email")
        view!!.findViewById<LoginButton>(R.id.btn_register_facebook).setPermissions(listOf("email"))
        fbcallbackManager = CallbackManager.Factory.create()
        view!!.findViewById<LoginButton>(R.id.btn_register_facebook).setFragment(this)
        view!!.findViewById<LoginButton>(R.id.btn_register_facebook).registerCallback(fbcallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken.token
                val fbemail = ""
                val graphRequest = GraphRequest.newMeRequest(
                    loginResult.accessToken,
                    object : GraphRequest.GraphJSONObjectCallback {
                        override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
                            // With no Graph object, nothing is stored and no login call is made.
                            // org.json getString throws when a field is absent, so these checks
                            // only skip values that are present but empty.
                            if (`object` != null) {
                                mPreference.putString("socialmediatype", "facebook")
                                if (!`object`.getString("first_name").isNullOrEmpty()) {
                                    mPreference.putString("user_firstname", `object`.getString("first_name"))
                                }
                                if (!`object`.getString("last_name").isNullOrEmpty()) {
                                    mPreference.putString("user_lastname", `object`.getString("last_name"))
                                }
                                mPreference.putString("user_email", fbemail)
                                // The Facebook user id is stored as the social token and read back
                                // on the next line for the login call.
                                mPreference.putString("socialmediatoken", `object`.getString("id"))
                                presenter.loginAPI("", "", "", "", "", "facebook", mPreference.getString(
                                    "socialmediatoken"
                                )!!, "44")
                            }

                        }
                    })
                // The "fields" parameter limits the Graph response to the names and email.
                graphRequest!!.parameters = parameters
                graphRequest.executeAsync()
            }

            // A cancelled Facebook login leaves the screen as it is.
            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
                val title = getString(R.string.app_name)
                AppUtil.showAlertDialog(mainActivity, title, exception.message!!)
            }
        })
    }

    // Asks Google for an ID token tied to the web client id and for the email. The resulting
    // client is kept for the Google image tap.
    private fun googleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(resources.getString(R.string.google_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(mainActivity, gso)
    }

    // Routes each result by request code. Codes other than the two handled fall through without
    // reaching super.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            // Facebook login request code
            64206 -> {
                // Forwarding lets the Facebook SDK finish the login and fire the callback
                // registered in facebookLogin.
                fbcallbackManager!!.onActivityResult(requestCode, resultCode, data)
                super.onActivityResult(requestCode, resultCode, data)
            }

            101 -> {
                // Only an OK result is parsed; a cancelled Google sign-in reaches only the super
                // call.
                if (resultCode == Activity.RESULT_OK && requestCode == 101) {
                    try {
                        // getResult throws ApiException when sign-in failed, which is handled by
                        // the catch below.
                        val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                        val googleId = account!!.id

                        val googleEmail = account.email
                        val googleFirstName = account.givenName
                        val googleLastName = account.familyName
                        mPreference.putString("socialmediatype", "google")
                        mPreference.putString("user_firstname", googleFirstName)
                        mPreference.putString("user_lastname", googleLastName)
                        mPreference.putString("user_email", googleEmail)
                        mPreference.putString("socialmediatoken", googleId)
                        // The Google account id serves as the social token, and the email goes in
                        // the first argument.
                        presenter.loginAPI(googleEmail!!, "", "", "", "", "google", googleId!!, "44")

                    } catch (e: ApiException) {
                        Log.w("ContentValues", "signInResult:failed code=" + e.statusCode)
                        val title = getString(R.string.app_name)
                        AppUtil.showAlertDialog(mainActivity, title, e.message!!)
                    }

                }
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // On a success status it stores the password and register flags and the url. It saves a full
    // session only when sid is non-empty. Any other status shows the server message and moves to
    // AccountInfoFragment.
    override fun loginResponse(loginResponse: LoginResponse) {

        if (loginResponse.status == getString(R.string.api_success)) {
            // String.toBoolean gives true only for "true", ignoring case, so any other value, such
            // as "1", stores false.
            appPreference.putBoolean("change_pw", loginResponse.changePassword!!.toBoolean())
            appPreference.putBoolean("register", loginResponse.register!!.toBoolean())
            appPreference.putString("url", loginResponse.url!!)
            if (!loginResponse.sid.isNullOrEmpty()) {
                appPreference.putBoolean("login_status", true)
                appPreference.putString("user_email", loginResponse.email)
                // Dashes are stripped before saving, so "12-34" is stored as "1234".
                appPreference.putString("user_phone", loginResponse.phone!!.replace("-", ""))
                appPreference.putString("customer_id", loginResponse.custid)
                appPreference.putString("merchant_id", "44")
                appPreference.putString("sid", loginResponse.sid)
                // Falls back to the first and last names joined by a space. For example, fname "A"
                // and lname "B" give "A B", and a null fname gives "null B".
                val user_name = if(loginResponse.name.isNullOrEmpty()) "${loginResponse.fname} ${loginResponse.lname}" else loginResponse.name
                appPreference.putString("user_name", user_name)
                appPreference.putString("user_firstname", loginResponse.fname)
                appPreference.putString("user_lastname", loginResponse.lname)
                appPreference.putString("user_token", loginResponse.token)
                appPreference.putBoolean("remember_me", true)
                // Sets the token app-wide before the next presenter calls.
                AppUtil.setApplicationToken(loginResponse.token!!)
                // Whether a device token exists chooses the next call, but both paths end with
                // profileAPI for the stored customer id.
                val deviceToken = FirebaseInstanceId.getInstance().token
                if (deviceToken != null) {
                    presenter.addDeviceTokenAPI(deviceToken, loginResponse.custid!!)
                } else {
                    presenter.profileAPI(appPreference.getString("customer_id")!!, "44")
                }
            }
        } else {
            Toast.makeText(mainActivity, loginResponse.message!!, Toast.LENGTH_SHORT).show()
            mainActivity.changeFragment(AccountInfoFragment())
        }

    }

    // The profile is fetched whether or not registration succeeded; the device_token flag is set
    // only on success.
    override fun addDeviceTokenResponse(commonResponse: CommonResponse) {
        if (commonResponse.status == getString(R.string.api_success)) {
            appPreference.putBoolean("device_token", true)
        }
        presenter.profileAPI(appPreference.getString("customer_id")!!, "44")
    }

    // Success opens MainActivity. Only this exact server message also logs the user out; any other
    // failure just shows the message.
    override fun profileResponse(profileResponse: ProfileResponse) {
        if (profileResponse.status == "success") {
            startActivity(Intent(mainActivity, MainActivity::class.java))
        } else if (profileResponse.message == "Member ID does not found in Database. We will redirect you to the login page.") {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), profileResponse.message!!)
            AppUtil.logoutUser(mainActivity)
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), profileResponse.message!!)
        }
    }
}
