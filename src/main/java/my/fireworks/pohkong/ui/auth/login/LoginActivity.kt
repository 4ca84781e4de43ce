/*
 * Runs the login screen. It checks the email, phone and password fields and sends the credentials
 * to LoginPresenter.loginAPI. Facebook and Google sign-in send their account id into the same call
 * as a social token. The presenter replies through the LoginView callbacks, and loginResponse
 * saves the session fields in AppPreference before opening HomeChangesActivity with any tid, type,
 * status and sid extras copied over. afterViews must run before any click or activity result,
 * because it sets appPreference, the Google client and the Facebook callback manager that onClick
 * and onActivityResult use.
 */
package my.fireworks.pohkong.ui.auth.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContentValues.TAG
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.iid.FirebaseInstanceId

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_login.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.ui.HomeChangesActivity
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.adapter.base.SpinnerAdapter
import my.fireworks.pohkong.view.dialog.ForgotPasswordDialog
import my.fireworks.pohkong.view.dialog.ForgotPasswordSucessDialog

/**
 * Implements LoginView so the presenter can report results here, and sends taps on every form
 * control through the single onClick below.
 */
class LoginActivity : BaseActivityMVP<LoginPresenter>(), LoginView,
    View.OnClickListener{
    private lateinit var loginPresenter: LoginPresenter
    /**
     * Login mode read by checkLoginType and loginMethod: 0 email, 1 phone, 2 NRIC, 3 the layout
     * with the text buttons hidden.
     */
    private var loginTypeSelected = 0
    private var strCountryCode = ""
    private var loginType: ArrayList<String> = ArrayList()
    private var progressBarStatus: Boolean = true
    /**
     * mEmail, mPhone and mNric go to loginAPI together; loginMethod fills the one that matches the
     * mode and always refills mPhone from the phone field.
     */
    private var mEmail: String = ""
    private var mPhone: String = ""
    private var mNric: String = ""
    /**
     * Text of the chosen country-code entry, written by the spinner listener; loginMethod removes
     * any '+' before sending it.
     */
    private var countryCode: String = ""
    /**
     * Both are cleared before a form login so loginAPI gets empty social fields; the social flows
     * pass their own values directly instead.
     */
    private var socialType: String = ""
    private var socialToken: String = ""

    lateinit var appPreference: AppPreference

    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var fbcallbackManager: CallbackManager

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun instantiatePresenter(): LoginPresenter {
        // Also kept in a field because the forgot-password dialog in onClick is given the
        // presenter directly.
        loginPresenter = LoginPresenter(this)
        return loginPresenter
    }

    override fun afterViews() {
        appPreference = AppPreference.getInstance(this@LoginActivity)

        // Clears the preference store before this screen writes any new session values into it.
        appPreference.clear()

        iv_back.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        iv_login_facebook.setOnClickListener(this)
        iv_login_google.setOnClickListener(this)
        tv_signup.setOnClickListener(this)
        tv_forgot_password.setOnClickListener(this)

        loginType.add(getString(R.string.login_select_login_email))
        loginType.add(getString(R.string.login_select_login_phone))
        loginType.add(getString(R.string.login_select_login_nric))
        loginType.add(getString(R.string.login_select_login_facebook))

        sp_login_types.adapter = ArrayAdapter(this@LoginActivity, R.layout.item_login_type, resources.getStringArray(R.array.login_types))

        // Restyles the shown item each time one is picked; any failure, such as a null selected
        // view failing the cast, is caught and printed.
        sp_login_types.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                try {
                    val tv = sp_login_types.selectedView as TextView
                    tv.setTextColor(resources.getColor(R.color.black))
                    tv.setPadding(0, 0, 0, 0)
                    tv.textSize = 18f
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        // The login type selector is shown but locked
        sp_login_types.isEnabled = false
        sp_login_types.isFocusable = false
        sp_login_types.isClickable = false

        sp_country_code.adapter = ArrayAdapter(this@LoginActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.getPhoneCountryCodeDisplay())

        // Replaces the shown text with the entry at the same index in getPhoneCountryCodeValues,
        // so the display list and the value list must line up by index; if the index is out of
        // range, the error is caught and countryCode keeps its last value.
        sp_country_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                try {
                    val tv = sp_country_code.selectedView as TextView
                    tv.setTextColor(resources.getColor(R.color.black))
                    tv.textSize = 20f
                    tv.setPadding(0, 0, 0, 0)
                    tv.text = AppUtil.getPhoneCountryCodeValues()[i]

                    countryCode = tv.text.toString()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A leading zero is not allowed in the phone number
                if (et_phone.text != null) {
                    // Fires only when the whole field is the single character "0", so a zero typed
                    // first is wiped; "10" or a pasted "012" stays, and the setText call re-enters
                    // this watcher with empty text, which fails the length check.
                    if (et_phone.text!!.length == 1) {
                        if (et_phone.text.toString() == "0") {
                            et_phone.setText("")

                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })

        // The order matters: any cached Facebook session is logged out before the callback is
        // registered, and googleLogin must run before the Google icon can be tapped.
        setUpPhone()
        checkLoginType()
        LoginManager.getInstance().logOut()
        facebookLogin()
        googleLogin()
    }

    override fun onClick(view: View?) {
        when (view) {
            iv_back -> {
                onBackPressed()
            }

            tv_forgot_password -> {
                // The dialog receives the presenter, and its result comes back through
                // profileForgotPassword.
                val forgotPasswordDialog = ForgotPasswordDialog(this@LoginActivity, loginPresenter, "Reset Password")
                forgotPasswordDialog.show()
                forgotPasswordDialog.setCancelable(true)
            }

            tv_login -> {
                AppUtil.hideKeyboard(this@LoginActivity)
                view!!.startAnimation(AnimationUtils.loadAnimation(this@LoginActivity, android.R.anim.fade_in))

                // Each field is checked only while its container is visible, so a hidden field
                // never blocks the login.
                if (cl_email.visibility == View.VISIBLE) {
                    if (!validateEmail()) {
                        return
                    }
                }
                if (cl_mobile_number.visibility == View.VISIBLE) {
                    if (!Validations.validatePhone(this@LoginActivity, et_phone)) {
                        return
                    }
                }

                // An empty password is rejected first, then a bad length; each failure marks the
                // field and returns before any request is sent.
                if (!validatePassword()) {
                    return
                }

                if (!AppUtil.validatePasswordLength(et_password.text.toString())) {
                    et_password.setError(getString(R.string.login_password_length_error))
                    requestFocus(et_password)
                    return
                }

                // loginMethod reads this value back as the merchantId argument; the social flows
                // pass "44" to loginAPI directly instead.
                appPreference.putString("merchant_id", "0")
                socialToken = ""
                socialType = ""
                loginMethod(et_login.text.toString(), et_password.text.toString())
            }

            iv_login_facebook -> {
                // Sends the icon tap on to the SDK login button, whose callback facebookLogin
                // registers.
                btn_login_facebook.performClick()
                facebookLogin()
            }

            iv_login_google -> {
                val signInIntent = googleSignInClient.signInIntent
                // Request code 101 is how onActivityResult tells a Google result apart from a
                // Facebook one.
                startActivityForResult(signInIntent, 101)
            }

            tv_signup -> {
                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
            }
        }
    }

    override fun loginResponse(loginResponse: LoginResponse) {
        // The status is compared case-sensitively here. The !! reads of changePassword, register
        // and url throw if the server leaves them out, and a String's toBoolean is true only for
        // "true" in any case.
        if (loginResponse.status.equals(getString(R.string.api_success))) {
            appPreference.putBoolean("change_pw", loginResponse.changePassword!!.toBoolean())
            appPreference.putBoolean("register", loginResponse.register!!.toBoolean())
            appPreference.putString("url", loginResponse.url!!)

            // A session is stored only when sid is non-empty; a success without a sid saves the
            // three values above and stays on this screen.
            if (loginResponse.sid != null && !loginResponse.sid.isNullOrEmpty()) {
                appPreference.putBoolean("login_status", true)
                appPreference.putString("user_email", loginResponse.email)
                appPreference.putString("user_phone", loginResponse.phone)
                appPreference.putString("user_nric", mNric)
                appPreference.putString("pw_str", "")
                appPreference.putString("customer_id", loginResponse.custid)
                appPreference.putString("merchant_id", "44")
                appPreference.putString("sid", loginResponse.sid)
                // Uses name when present, or else joins fname and lname with a space, so "Ann" and
                // "Lee" give "Ann Lee".
                appPreference.putString("user_name", if (loginResponse.name.isNullOrEmpty()) {
                    loginResponse.fname + " " + loginResponse.lname
                } else {
                    loginResponse.name
                })
                appPreference.putBoolean("firstTimeHome", true)
                appPreference.putBoolean("firstTimeBoxDetails", true)
                appPreference.putBoolean("firstTimeJewelBox", true)
                appPreference.putString("user_firstname", loginResponse.fname)
                appPreference.putString("user_lastname", loginResponse.lname)
                // Built by reading back the two keys written just above, so it follows whatever
                // the store returns for them.
                appPreference.putString("FULLNAME", appPreference.getString("user_firstname")!! + " " + appPreference.getString("user_lastname")!!)
                appPreference.putString("user_token", loginResponse.token)

                appPreference.putBoolean("remember_me", true)

                AppUtil.setApplicationToken(loginResponse.token!!)

                // Registers the device token only if FirebaseInstanceId already has one; the reply
                // arrives in addDeviceTokenResponse.
                FirebaseInstanceId.getInstance().token?.let { getPresenter().addDeviceTokenAPI(it, loginResponse.custid!!) }
                val intent = Intent(this@LoginActivity, HomeChangesActivity::class.java)
                // Extras that started this screen are passed on to the home screen, and finish
                // takes the login screen off the back stack.
                val extras = this@LoginActivity.intent.extras
                if (extras != null) {
                    intent.putExtra("tid", extras.getString("tid"))
                    intent.putExtra("type", extras.getString("type"))
                    intent.putExtra("status", extras.getString("status"))
                    intent.putExtra("sid", extras.getString("sid"))
                }
                this@LoginActivity.startActivity(intent)
                finish()
            }
        } else {
            AppUtil.showAlertDialog(this@LoginActivity, getString(R.string.app_name), loginResponse.message!!)
            // After a failed login, a non-empty socialmediatoken in appPreference sends the user
            // on to RegisterActivity while the alert is showing.
            val sSocialMediaToken = appPreference.getString("socialmediatoken")
            if (!sSocialMediaToken.isNullOrEmpty()) {
                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
            }
        }
    }

    override fun addDeviceTokenResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {
            // Records that the server accepted the device token.
            appPreference.putBoolean("device_token", true)
        } else {
            AppUtil.showAlertDialog(this@LoginActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun profileForgotPassword(commonResponse: CommonResponse) {
        // Unlike the other two responses, this status check ignores case.
        if (commonResponse.status.equals(getString(R.string.api_success), true)) {
            val successDialog = ForgotPasswordSucessDialog(this,)
            // A transparent window background leaves only the dialog layout's own drawing visible.
            successDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            successDialog.show()
            successDialog.setCancelable(true)
        } else {
            AppUtil.showAlertDialog(this@LoginActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun showError(error: String) {
        Toast.makeText(this@LoginActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter that its view is gone, after the base class has done its teardown.
        getPresenter().onViewDestroyed()
    }

    private fun toolbar() {
        val toolbar = toolbar as Toolbar
        setSupportActionBar(toolbar)

        val rl_toolbar = toolbar.findViewById(R.id.rl_toolbar) as RelativeLayout
        rl_toolbar.setOnClickListener { view ->
            view.startAnimation(AnimationUtils.loadAnimation(this@LoginActivity, android.R.anim.fade_in))
            appPreference.putString("user_name", getString(R.string.guest_name))
        }
    }

    private fun checkLoginType() {
        // Sets which text controls are visible and, for the email and NRIC modes, the keyboard
        // type and hint of the login field.
        when (loginTypeSelected) {
            0 -> {
                hideFacebookLogin()

                et_login.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                et_login.hint = getString(R.string.login_email_hint)
            }

            1 -> {
                hideFacebookLogin()
            }

            2 -> {
                hideFacebookLogin()
                et_login.inputType = InputType.TYPE_CLASS_TEXT
                et_login.hint = getString(R.string.login_nric_hint)
            }

            3 -> {
                visibleFacebookLogin()
            }
        }
    }

    /**
     * Hides sign-up, forgot password and the login button, leaving the social buttons for mode 3.
     */
    fun visibleFacebookLogin() {
        tv_signup.visibility = View.GONE
        tv_forgot_password.visibility = View.GONE
        tv_login.visibility = View.GONE
    }

    /**
     * Shows the three text controls again for the form-based modes 0 to 2.
     */
    fun hideFacebookLogin() {
        tv_signup.visibility = View.VISIBLE
        tv_forgot_password.visibility = View.VISIBLE
        tv_login.visibility = View.VISIBLE
    }

    private fun setUpPhone() {
        val phones = ArrayList<String>()
        phones.add(resources.getString(R.string.phone_country_code_my))
        phones.add(resources.getString(R.string.phone_country_code_sg))

        val phoneAdapter = SpinnerAdapter(applicationContext, R.layout.spinner_arrow_down_red, phones)
        phoneAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
    }

    private fun validatePhone(): Boolean {
        return true
    }

    private fun validateEmail(): Boolean {
        val email = et_login.text.toString().trim { it <= ' ' }

        if (email.isNotEmpty() && AppUtil.isValidEmail(email))
        {
            et_login.error = null
        } else {
            et_login.error = getString(R.string.login_email_error)
            requestFocus(et_login)
            return false
        }

        return true
    }

    private fun validateNirc(): Boolean {
        val email = et_login.text.toString().trim { it <= ' ' }

        if (email.isNotEmpty() && (email.length >= 5))
        {
            et_login.error = null
        } else {
            et_login.error = getString(R.string.login_nric_error)
            requestFocus(et_login)
            return false
        }

        return true
    }

    /**
     * Whitespace-only input counts as empty, but a non-empty password is sent untrimmed.
     */
    private fun validatePassword(): Boolean {
        if (et_password.text.toString().trim { it <= ' ' }.isEmpty()) {
            et_password.error = getString(R.string.login_password_error)
            requestFocus(et_password)
            return false
        } else {
            et_password.error = null
        }

        return true
    }

    /**
     * Forces the soft keyboard open only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun loginMethod(sUsername: String, sPassword: String) {
        // In mode 1 the login field is stored in mPhone, but the line after the switch overwrites
        // mPhone with et_phone, so the phone field's value is what gets sent.
        when (loginTypeSelected) {
            0 -> {
                mEmail = sUsername
            }

            1 -> {
                mPhone = sUsername
            }

            2 -> {
                mNric = sUsername
            }

            3 -> {
                mEmail = sUsername
            }
        }

        val merchantId = appPreference.getString("merchant_id")

        mPhone = et_phone.text.toString()
        // For example, "+12" becomes "12". merchantId uses !!, and onClick writes merchant_id just
        // before calling this method.
        val sCountryCode = countryCode.replace("+", "")
        getPresenter().loginAPI(mEmail, mPhone, sCountryCode, mNric, sPassword, socialType, socialToken, merchantId!!)
    }

    /**
     * Asks the Graph API for first and last name and email, and requests the email permission.
     * Each call makes a new callback manager, which must be the one onActivityResult forwards to.
     */
    private fun facebookLogin() {
        val bundle = Bundle()
        bundle.putString("fields", "first_name,last_name, email")
        btn_login_facebook.setPermissions(Arrays.asList("email"))
        fbcallbackManager = CallbackManager.Factory.create()
        btn_login_facebook.registerCallback(fbcallbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult) {
                val access_token = loginResult.accessToken.token

                var fb_Email = ""

                // Runs asynchronously. It saves the profile fields in mPreference and logs in with
                // empty credentials, social type "facebook" and the Facebook user id as the token;
                // the result arrives in loginResponse.
                val request = GraphRequest.newMeRequest(loginResult.accessToken) { jsonObject, response ->
                    if (jsonObject != null) {
                        mPreference.putString("socialmediatype", "facebook")

                        if (!jsonObject.getString("first_name").isNullOrEmpty()) {
                            mPreference.putString("user_firstname", jsonObject.getString("first_name"))
                        }

                        if (!jsonObject.getString("last_name").isNullOrEmpty()) {
                            mPreference.putString("user_lastname", jsonObject.getString("last_name"))
                        }

                        mPreference.putString("user_email", fb_Email)
                        mPreference.putString("socialmediatoken", jsonObject.getString("id"))
                        getPresenter().loginAPI("", "", "", "", "", mPreference.getString("socialmediatype")!!, mPreference.getString("socialmediatoken")!!, "44")
                    }

                }

                request.parameters = bundle
                request.executeAsync()
            }

            override fun onCancel() {
            }

            // Shows the SDK's error message in an alert.
            override fun onError(exception: FacebookException) {
                AppUtil.showAlertDialog(this@LoginActivity, getString(R.string.app_name), exception.message!!)
            }
        })
    }

    private fun googleLogin() {
        // Requests an ID token for the web client id plus the email address; the client is used by
        // the Google icon in onClick.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(resources.getString(R.string.google_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this@LoginActivity, gso)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 101 is the Google sign-in; any other code goes to the Facebook callback manager,
        // which facebookLogin must have created first.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && requestCode == 101) {
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    // getResult throws ApiException when sign-in failed, which the catch below
                    // logs with its status code.
                    val account = task.getResult(ApiException::class.java)!!
                    val personId: String? = account.id
                    val personEmail: String? = account.email
                    val personGivenName: String? = account.givenName
                    val personFamilyName: String? = account.familyName

                    mPreference.putString("socialmediatype", "google")
                    mPreference.putString("user_firstname", personGivenName)
                    mPreference.putString("user_lastname", personFamilyName)
                    mPreference.putString("user_email", personEmail)
                    mPreference.putString("socialmediatoken", personId)
                    // Signing out here means the next tap asks for an account again instead of
                    // reusing this one.
                    googleSignInClient.signOut()
                    // The Google account id is sent as the social token, and the result arrives in
                    // loginResponse.
                    getPresenter().loginAPI(personEmail!!, "", "", "", "", mPreference.getString("socialmediatype")!!, mPreference.getString("socialmediatoken")!!, "44")
                } catch (e: ApiException) {
                    // The ApiException status code indicates the detailed failure reason.
                    Log.w(TAG, "signInResult:failed code=" + e.statusCode)
                }
            }
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            fbcallbackManager.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Moves both views vertically together over 2000 ms with ease-in and ease-out; with
     * repeatCount 0, the REVERSE mode never takes effect.
     */
    fun animateUp(viewOne: View,
                  fromOne: Float,
                  toOne: Float,
                  viewTwo: View,
                  fromTwo: Float,
                  toTwo: Float) {

        val moveOne = ObjectAnimator.ofFloat(viewOne, "translationY", fromOne, toOne)
        moveOne.duration = 2000
        moveOne.repeatCount = 0
        moveOne.repeatMode = ValueAnimator.REVERSE
        moveOne.interpolator = AccelerateDecelerateInterpolator()

        val moveTwo = ObjectAnimator.ofFloat(viewTwo, "translationY", fromTwo, toTwo)
        moveTwo.duration = 2000
        moveTwo.repeatCount = 0
        moveTwo.repeatMode = ValueAnimator.REVERSE
        moveTwo.interpolator = AccelerateDecelerateInterpolator()

        val moves = AnimatorSet()
        moves.playTogether(moveOne, moveTwo)
        moves.start()
    }

    override fun onResume() {
        super.onResume()
        // Setting the adapter again returns the spinner to its first entry on every resume, and
        // the new listener then reloads countryCode from that entry.
        sp_country_code.adapter = ArrayAdapter(this@LoginActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.getPhoneCountryCodeDisplay())

        sp_country_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                try {
                    val tv = sp_country_code.selectedView as TextView
                    tv.setTextColor(resources.getColor(R.color.black))
                    tv.textSize = 20f
                    tv.setPadding(0, 0, 0, 0)
                    tv.text = AppUtil.getPhoneCountryCodeValues()[i]

                    countryCode = tv.text.toString()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
    }
}
