/*
 * Final password step of registration: checks two password fields, registers the user with details
 * read from AppPreference, then logs in, may register a push device token, and loads the profile
 * before the host RegisterActivity shows AccountCreatedFragment. Control moves back and forth with
 * PasswordPresenter: each presenter call is answered by a PasswordView callback here, and that
 * callback starts the next call. AppPreference is the shared state: it supplies the sign-up fields
 * and receives the login session. afterViews must run before any click or response, since it sets
 * mainActivity and appPreference.
 */
package my.fireworks.pohkong.ui.auth.register.password

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.iid.FirebaseInstanceId
import com.xw.repo.XEditText

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.RegisterResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.auth.register.AccountCreatedFragment
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations

class PasswordFragment : BaseFragmentMVP<PasswordPresenter>(), PasswordView, View.OnClickListener {

    /**
     * Assigned in afterViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appPreference: AppPreference

    private lateinit var mainActivity: RegisterActivity

    override fun instantiatePresenter(): PasswordPresenter {
        return PasswordPresenter(this)
    }

    override fun getLayoutId() = R.layout.fragment_enter_password

    override fun afterViews() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener(this)

        // Joins "+", the country code and the number with no separator, e.g. 60 and 123456789 give
        // +60123456789.
        requireView().findViewById<TextView>(R.id.tv_otp_phone).text =
            "+" + appPreference.getString("user_country_code") + appPreference.getString("user_phone")
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by reference with views found again by id on each click.
        if (v == view?.findViewById<View>(R.id.iv_back)) {
            mainActivity.onBackPressed()
        } else if (v == view?.findViewById<View>(R.id.tv_next)) {
            // Checks run in order and return at the first failure, so later checks and the
            // register call are skipped.
            if (!Validations.validatePassword(
                    mainActivity,
                    requireView().findViewById<View>(R.id.et_password) as EditText
                )
            ) {
                return
            } else if (!Validations.validatePassword(
                    mainActivity,
                    requireView().findViewById<View>(R.id.et_confirm_password) as EditText
                )
            ) {
                return
            } else if (!Validations.validatePasswordLength(
                    mainActivity,
                    requireView().findViewById<View>(R.id.et_confirm_password) as EditText
                )
            ) {
                return
            } else if (!Validations.validatePasswordMatch(
                    mainActivity,
                    requireView().findViewById<View>(R.id.et_password) as EditText,
                    requireView().findViewById<View>(R.id.et_confirm_password) as EditText
                )
            ) {
                return
            }

            // Each !! below throws a NullPointerException when the key has no stored value.
            val promotion: Boolean = appPreference.getBoolean("PROMO")
            val email: String = appPreference.getString("user_email")!!
            // The password is taken from the field, not from preferences, and is never stored.
            val password = requireView().findViewById<XEditText>(R.id.et_password).text.toString()
            val title: String = appPreference.getString("user_title")!!
            val firstName: String = appPreference.getString("user_firstname")!!
            val lastName: String = appPreference.getString("user_lastname")!!
            val phone: String = appPreference.getString("user_phone")!!
            val countryCode: String = appPreference.getString("user_country_code")!!

            val socialType: String = appPreference.getString("socialmediatype")!!
            val socialToken: String = appPreference.getString("socialmediatoken")!!
            presenter.registerAPI(
                promotion,
                email,
                password,
                title,
                firstName,
                lastName,
                phone,
                countryCode,
                socialType,
                socialToken
            )
        }
    }

    /**
     * On the literal "success", logs in straight away with the same email, password and social
     * values, passing empty strings for three arguments and the same "44" that is stored as
     * merchant_id.
     */
    override fun registerResponse(registerResponse: RegisterResponse) {
        if (registerResponse.status == "success") {
            appPreference.putString("merchant_id", "44")

            val email: String = appPreference.getString("user_email")!!
            // Reads the field again, so the view must still exist (requireView throws otherwise)
            // and still hold the password.
            val password = requireView().findViewById<XEditText>(R.id.et_password).text.toString()
            val socialType: String = appPreference.getString("socialmediatype")!!
            val socialToken: String = appPreference.getString("socialmediatoken")!!
            presenter.loginAPI(email, "", "", "", password, socialType, socialToken, "44")
        } else {
            AppUtil.showAlertDialog(
                mainActivity,
                getString(R.string.app_name),
                registerResponse.message
            )
        }
    }

    override fun loginResponse(loginResponse: LoginResponse) {
        // Unlike the register and profile checks, this compares against a string resource, not the
        // "success" literal.
        if (loginResponse.status == getString(R.string.api_success)) {
            // toBoolean gives true only for "true" in any letter case; any other text gives false,
            // and a null value throws.
            appPreference.putBoolean("change_pw", loginResponse.changePassword!!.toBoolean())
            appPreference.putBoolean("register", loginResponse.register!!.toBoolean())
            appPreference.putString("url", loginResponse.url!!)
            // With a null or empty sid, only the three values above are saved and the flow stops
            // with no message.
            if (!loginResponse.sid.isNullOrEmpty()) {
                appPreference.putBoolean("login_status", true)
                appPreference.putString("user_email", loginResponse.email)
                // Strips dashes, e.g. "012-3456789" becomes "0123456789".
                appPreference.putString("user_phone", loginResponse.phone!!.replace("-", ""))
                appPreference.putString("user_nric", "")
                appPreference.putString(
                    "pw_str",
                    ""
                )
                appPreference.putString("customer_id", loginResponse.custid)

                appPreference.putString("merchant_id", "44")
                appPreference.putString("sid", loginResponse.sid)
                appPreference.putString("user_name", loginResponse.name)
                appPreference.putString("user_firstname", loginResponse.fname)
                appPreference.putString("user_lastname", loginResponse.lname)
                // Reads back the two names just stored and joins them with one space.
                appPreference.putString(
                    "FULLNAME",
                    appPreference.getString("user_firstname")!! + " " + appPreference.getString("user_lastname")!!
                )

                appPreference.putString("user_token", loginResponse.token)
                appPreference.putBoolean("remember_me", true)

                AppUtil.setApplicationToken(loginResponse.token!!)

                // With no Firebase token, the device-token call is skipped and the flow goes
                // straight to the profile request.
                val refreshedToken: String? = FirebaseInstanceId.getInstance().token
                val customerId: String = appPreference.getString("customer_id")!!

                if (refreshedToken != null) {
                    presenter.addDeviceTokenAPI(refreshedToken, customerId)
                } else {
                    presenter.profileAPI(customerId, "44")
                }
            }
        } else {
            AppUtil.showAlertDialog(
                mainActivity,
                getString(R.string.app_name),
                loginResponse.message!!
            )
        }
    }

    /**
     * The profile is requested whatever the status; success only sets the device_token flag.
     */
    override fun addDeviceTokenResponse(commonResponse: CommonResponse) {
        if (commonResponse.status == getString(R.string.api_success)) {
            appPreference.putBoolean("device_token", true)
        }

        val memberId: String = appPreference.getString("customer_id")!!
        presenter.profileAPI(memberId, "44")
    }

    override fun profileResponse(profileResponse: ProfileResponse) {
        if (profileResponse.status == "success") {
            mainActivity.changeFragment(AccountCreatedFragment())
        } else if (profileResponse.message == "Member ID does not found in Database. We will redirect you to the login page.") {
            AppUtil.showAlertDialog(
                mainActivity,
                getString(R.string.app_name),
                profileResponse.message!!
            )
            // Runs right after the dialog is shown, without waiting for the user to dismiss it.
            AppUtil.logoutUser(mainActivity)
        } else {
            AppUtil.showAlertDialog(
                mainActivity,
                getString(R.string.app_name),
                profileResponse.message!!
            )
        }
    }

    /**
     * Errors appear as a long Toast here, while API failures above use an alert dialog.
     */
    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

}
