/*
 * Collects a registering user's honorific, first and last name, email and marketing consent,
 * prefilling them from preferences that an earlier social sign-in or an earlier submit stored.
 * When Next is pressed without a stored social token, the form is saved to AppPreference and the
 * password screen takes over. With a token, the presenter chain runs in order: registerAPI, then
 * loginAPI, then addDeviceTokenAPI (only if a Firebase token exists), then profileAPI, and each
 * response callback starts the next call. Each step reads preference values such as customer_id
 * and user_email that an earlier step wrote, so the order matters. The title list loads
 * asynchronously through getTitleList and fills the spinner when its response arrives.
 */
package my.fireworks.pohkong.ui.auth.register.accountinfo

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.iid.FirebaseInstanceId
import com.xw.repo.XEditText

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.HonorificListResponse
import my.fireworks.pohkong.data.remote.model.RegisterResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.auth.register.AccountCreatedFragment
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.password.PasswordFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations

class AccountInfoFragment : BaseFragmentMVP<AccountInfoPresenter>(), AccountInfoView, View.OnClickListener {
    /**
     * Assigned in afterViews; every callback, toast and dialog here depends on that having run
     * first.
     */
    private lateinit var mainActivity: RegisterActivity
    lateinit var appPreference: AppPreference

    /**
     * Stays empty until the spinner reports a selection, so a submit made before the titles arrive
     * saves and sends an empty title.
     */
    private var title: String = ""
    /**
     * Mirrors cb_sms_email; it is reloaded from the PROMO preference in afterViews and onResume
     * and re-read from the checkbox on submit.
     */
    private var promo: Boolean = false

    /**
     * Spinner positions index straight into this list, so it is cleared and refilled rather than
     * replaced; onResume uses its emptiness to decide whether to request titles again.
     */
    private var titlesList = arrayListOf<String>()

    override fun instantiatePresenter(): AccountInfoPresenter {
        return AccountInfoPresenter(this)
    }

    /**
     * Delegates to the default implementation in AccountInfoView rather than to the base
     * fragment's version.
     */
    override fun showError(resourceId: Int) {
        super<AccountInfoView>.showError(resourceId)
    }

    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Each call builds a new adapter and listener, then selects the entry equal to the server
     * default. For titles [Mr, Ms, Dr] with default "Ms", setSelection(1) runs and the listener
     * sets title to "Ms". If several entries match, the last one wins; if none match, setSelection
     * is not called.
     */
    override fun getTitleResponse(honorificListResponse: HonorificListResponse) {
        titlesList.clear()
        titlesList.addAll(honorificListResponse.titles)
        requireView().findViewById<Spinner>(R.id.sp_title).adapter = ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, titlesList)
        requireView().findViewById<Spinner>(R.id.sp_title).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // If selectedView is null or not a TextView, the exception is only printed and
                // title keeps its previous value, because the assignment comes after the cast.
                try {
                    val v: TextView = requireView().findViewById<Spinner>(R.id.sp_title).selectedView as TextView
                    v.setTextColor(resources.getColor(R.color.black))
                    v.setPadding(0, 0, 0, 0)
                    title = titlesList[position]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        for ((i, t) in titlesList.withIndex()) {
            if (t == honorificListResponse.default) {
                requireView().findViewById<Spinner>(R.id.sp_title).setSelection(i)
            }
        }
    }

    /**
     * Only status "success" moves on to the account-created screen. The two other branches use
     * message!!, so a non-success response must carry a message.
     */
    override fun profileResponse(profileResponse: ProfileResponse) {
        if (profileResponse.status == "success") {
            mainActivity.changeFragment(AccountCreatedFragment())
        } else if (profileResponse.message == "Member ID does not found in Database. We will redirect you to the login page.") {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), profileResponse.message!!)
            AppUtil.logoutUser(mainActivity)
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), profileResponse.message!!)
        }
    }

    /**
     * On success, the merchant id "44" and the new customer id are stored, and then the user is
     * logged in with the saved email and social type and token. The empty strings fill the
     * remaining login arguments. The stored user_email, socialmediatype and socialmediatoken must
     * be non-null; onClick writes the email and checks the token before this path starts.
     */
    override fun registerResponse(registerResponse: RegisterResponse) {
        if (registerResponse.status == "success") {
            appPreference.putString("merchant_id", "44")
            appPreference.putString("customer_id", registerResponse.custId)
            presenter.loginAPI(
                appPreference.getString("user_email")!!,
                "",
                "",
                "",
                "",
                appPreference.getString("socialmediatype")!!,
                appPreference.getString("socialmediatoken")!!,
                "44"
            )
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), registerResponse.message)
        }
    }

    /**
     * Success is judged against R.string.api_success. On that path changePassword, register and
     * url must be non-null. The session itself is persisted only when sid is non-empty.
     */
    override fun loginResponse(loginResponse: LoginResponse) {
        if (loginResponse.status.equals(getString(R.string.api_success))) {
            appPreference.putBoolean("change_pw", loginResponse.changePassword!!.toBoolean())
            appPreference.putBoolean("register", loginResponse.register!!.toBoolean())
            appPreference.putString("url", loginResponse.url!!)
            if (!loginResponse.sid.isNullOrEmpty()) {
                appPreference.putBoolean("login_status", true)
                appPreference.putString("user_email", loginResponse.email)
                // Only dashes are stripped, so "012-3456789" becomes "0123456789" and spaces stay.
                appPreference.putString("user_phone", loginResponse.phone!!.replace("-", ""))
                // NRIC and the stored password string are blanked, because this login did not use
                // them.
                appPreference.putString("user_nric", "")
                appPreference.putString("pw_str", "")
                appPreference.putString("customer_id", loginResponse.custid)
                appPreference.putString("merchant_id", "44")
                appPreference.putString("sid", loginResponse.sid)

                // Falls back to joining the two name parts: name "" with fname "Ali" and lname
                // "Tan" gives "Ali Tan".
                var userNames = loginResponse.name
                if (userNames.isNullOrEmpty()) {
                    userNames = loginResponse.fname + " " + loginResponse.lname
                }
                appPreference.putString("user_name", userNames)
                appPreference.putString("user_firstname", loginResponse.fname)
                appPreference.putString("user_lastname", loginResponse.lname)

                // Built from the just-stored first and last names, so FULLNAME is always the
                // joined parts even when user_name came from loginResponse.name.
                appPreference.putString(
                    "FULLNAME", appPreference.getString("user_firstname")!!
                            + " " + appPreference.getString("user_lastname")!!
                )
                appPreference.putString("user_token", loginResponse.token)
                appPreference.putBoolean("remember_me", true)
                // The login token must be non-null here.
                AppUtil.setApplicationToken(loginResponse.token!!)
                // With a Firebase token, the device is registered first and addDeviceTokenResponse
                // then requests the profile. Without one, the profile is requested at once. Either
                // way profileAPI is called once per successful login.
                val deviceToken = FirebaseInstanceId.getInstance().token
                if (deviceToken != null) {
                    presenter.addDeviceTokenAPI(
                        deviceToken,
                        appPreference.getString("customer_id")!!
                    )
                } else {
                    presenter.profileAPI(appPreference.getString("customer_id")!!, "44")
                }
            } else {
                AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), loginResponse.message.orEmpty())
            }
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), loginResponse.message!!)
        }
    }

    /**
     * The device_token flag is set only on success, but the profile is requested regardless, so a
     * failed token upload does not stop registration.
     */
    override fun addDeviceTokenResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {
            appPreference.putBoolean("device_token", true)
        }
        presenter.profileAPI(appPreference.getString("customer_id")!!, "44")
    }

    /**
     * Wires the click listeners, adjusts the header for social sign-in, requests the titles and
     * restores saved form values. A socialmediatype other than facebook or google leaves
     * tv_get_started's text unchanged, and it stays visible.
     */
    override fun afterViews() {
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        requireView().findViewById<View>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_next).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_agree_dpa).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_terms_service).setOnClickListener(this)

        if (!appPreference.getString("socialmediatoken").isNullOrEmpty()) {
            if (appPreference.getString("socialmediatype") == "facebook")
                requireView().findViewById<TextView>(R.id.tv_get_started).text = resources.getString(R.string.text_using_facebook)
            else if (appPreference.getString("socialmediatype") == "google")
                requireView().findViewById<TextView>(R.id.tv_get_started).text = resources.getString(R.string.text_using_google)
            requireView().findViewById<XEditText>(R.id.et_first_name).setText(
                appPreference.getString(
                    "user_firstname"
                ).toString()
            )
            requireView().findViewById<XEditText>(R.id.et_last_name).setText(
                appPreference.getString(
                    "user_lastname"
                ).toString()
            )
            requireView().findViewById<XEditText>(R.id.et_email).setText(
                appPreference.getString(
                    "user_email"
                ).toString()
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_get_started).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_kindly_ensure).visibility = View.GONE
        }
        presenter.getTitleList()
        // These run for both paths and restore names and email that onClick saved on an earlier
        // submit. They overwrite the social-branch prefill only when the preference is non-empty.
        if (!appPreference.getString("user_firstname").isNullOrEmpty()) {
            requireView().findViewById<XEditText>(R.id.et_first_name).setText(appPreference.getString("user_firstname"))
        }
        if (!appPreference.getString("user_lastname").isNullOrEmpty()) {
            requireView().findViewById<XEditText>(R.id.et_last_name).setText(appPreference.getString("user_lastname"))
        }
        if (!appPreference.getString("user_email").isNullOrEmpty()) {
            requireView().findViewById<XEditText>(R.id.et_email).setText(appPreference.getString("user_email"))
        }
        // The box starts from the saved PROMO preference (false if unset); promo is read again
        // when the form is submitted.
        requireView().findViewById<CheckBox>(R.id.cb_sms_email).isChecked = appPreference.getBoolean("PROMO", false)
        promo = requireView().findViewById<CheckBox>(R.id.cb_sms_email).isChecked
    }

    /**
     * Identifies the clicked view by comparing it with a fresh lookup of each id.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<View>(R.id.iv_back)) {
            mainActivity.onBackPressed()
        } else if (v == requireView().findViewById<View>(R.id.tv_agree_dpa)) {
            // The current app language is appended as the lang query parameter, and the page opens
            // in the in-app webview under a localized title.
            var url =
                "https://portal.example/site/privacy_policy.php?app_view=1&lang=" + AppUtil.getLanguage()
            CommonWebviewActivity.startCommonWebviewActivity(mainActivity, getString(R.string.privacy_policy), url)
        } else if (v == requireView().findViewById<View>(R.id.tv_terms_service)) {
            var url = "https://portal.example/site/tnc.php?app_view=1&lang=" + AppUtil.getLanguage()
            CommonWebviewActivity.startCommonWebviewActivity(mainActivity, getString(R.string.terms_and_conditions), url)
        } else if (v == requireView().findViewById<View>(R.id.tv_next)) {
            // Checks run in the order first name, last name, email, and the first false result
            // ends the click with nothing saved.
            if (!Validations.validateEditText(
                    mainActivity,
                    requireView().findViewById(R.id.et_first_name),
                    "Cannot be empty"
                )
            )
                return
            if (!Validations.validateEditText(mainActivity, requireView().findViewById(R.id.et_last_name), "Cannot be empty"))
                return
            if (!Validations.validateEmail(mainActivity, requireView().findViewById(R.id.et_email)))
                return
            // Without DPA consent, only a toast is shown and neither preferences nor the presenter
            // are touched.
            if (!requireView().findViewById<CheckBox>(R.id.cb_agree_dpa).isChecked)
                Toast.makeText(mainActivity, getString(R.string.text_agree_dpa), Toast.LENGTH_SHORT).show()
            else {
                promo = requireView().findViewById<CheckBox>(R.id.cb_sms_email).isChecked
                // Title, email and names are saved before branching, so the password screen and
                // the later login call read them back from preferences.
                appPreference.putString("user_title", title)
                appPreference.putString(
                    "user_email",
                    requireView().findViewById<XEditText>(R.id.et_email).text.toString()
                )
                appPreference.putString(
                    "user_firstname",
                    requireView().findViewById<XEditText>(R.id.et_first_name).text.toString()
                )
                appPreference.putString(
                    "user_lastname",
                    requireView().findViewById<XEditText>(R.id.et_last_name).text.toString()
                )
                // Without a social login token the user still has to choose a password
                if (appPreference.getString("socialmediatoken").isNullOrEmpty()) {
                    mainActivity.changeFragment(PasswordFragment())
                    // PROMO is written only on this path; the social path passes promo straight to
                    // registerAPI and leaves the preference untouched.
                    appPreference.putBoolean("PROMO", promo)
                } else {
                    // Arguments in order: promo, email, empty, title, first name, last name,
                    // empty, empty, social type, social token. The result arrives in
                    // registerResponse.
                    presenter.registerAPI(
                        promo,
                        requireView().findViewById<XEditText>(R.id.et_email).text.toString(),
                        "",
                        title,
                        requireView().findViewById<XEditText>(R.id.et_first_name).text.toString(),
                        requireView().findViewById<XEditText>(R.id.et_last_name).text.toString(),
                        "",
                        "",
                        appPreference.getString("socialmediatype")!!,
                        appPreference.getString("socialmediatoken")!!
                    )
                }
            }
        }
    }

    /**
     * Repeats the setup from afterViews; titles are requested again only if none are loaded, and
     * fields already holding text are kept. Changes to one
     * block should be mirrored in the other.
     */
    override fun onResume() {
        super.onResume()
        if (!appPreference.getString("socialmediatoken").isNullOrEmpty()) {
            if (appPreference.getString("socialmediatype") == "facebook")
                requireView().findViewById<TextView>(R.id.tv_get_started).text = resources.getString(R.string.text_using_facebook)
            else if (appPreference.getString("socialmediatype") == "google")
                requireView().findViewById<TextView>(R.id.tv_get_started).text = resources.getString(R.string.text_using_google)
            if (requireView().findViewById<XEditText>(R.id.et_first_name).text.isNullOrEmpty())
            requireView().findViewById<XEditText>(R.id.et_first_name).setText(
                appPreference.getString(
                    "user_firstname"
                ).toString()
            )
            if (requireView().findViewById<XEditText>(R.id.et_last_name).text.isNullOrEmpty())
            requireView().findViewById<XEditText>(R.id.et_last_name).setText(
                appPreference.getString(
                    "user_lastname"
                ).toString()
            )
            if (requireView().findViewById<XEditText>(R.id.et_email).text.isNullOrEmpty())
            requireView().findViewById<XEditText>(R.id.et_email).setText(
                appPreference.getString(
                    "user_email"
                ).toString()
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_get_started).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_kindly_ensure).visibility = View.GONE
        }
        if (titlesList.isEmpty()) presenter.getTitleList()
        if (!appPreference.getString("user_firstname").isNullOrEmpty() && requireView().findViewById<XEditText>(R.id.et_first_name).text.isNullOrEmpty()) {
            requireView().findViewById<XEditText>(R.id.et_first_name).setText(appPreference.getString("user_firstname"))
        }
        if (!appPreference.getString("user_lastname").isNullOrEmpty() && requireView().findViewById<XEditText>(R.id.et_last_name).text.isNullOrEmpty()) {
            requireView().findViewById<XEditText>(R.id.et_last_name).setText(appPreference.getString("user_lastname"))
        }
        if (!appPreference.getString("user_email").isNullOrEmpty() && requireView().findViewById<XEditText>(R.id.et_email).text.isNullOrEmpty()) {
            requireView().findViewById<XEditText>(R.id.et_email).setText(appPreference.getString("user_email"))
        }
        // On the social path PROMO is never written, so a checkbox change that was not saved goes
        // back to the stored value each time the fragment resumes.
        requireView().findViewById<CheckBox>(R.id.cb_sms_email).isChecked = appPreference.getBoolean("PROMO", false)
        promo = requireView().findViewById<CheckBox>(R.id.cb_sms_email).isChecked
    }

    /**
     * Loading state maps directly to the base fragment's progress dialog.
     */
    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_account_info
    }

    /**
     * The presenter is notified before the base teardown. Afterwards requireView throws
     * IllegalStateException, so code that looks up views must not run once the view is gone.
     */
    override fun onDestroyView() {
        presenter.onViewDestroyed()
        super.onDestroyView()
    }
}
