/*
 * Runs a combined login and sign-up screen. For login, the user picks an identifier type (email,
 * mobile or NRIC). For sign-up, the form shows or hides parent fields according to the age
 * computed from the chosen birth date. Taps go through onClick, which flips the two-state
 * selectors or calls loginUser or registerUser; both validate fields in order, and registerUser
 * rebuilds the phone number with a 60 or 65 prefix before passing everything to the presenter. The
 * presenter answers through the AuthenticationView callbacks, which save session values in
 * AppPreference and, on a successful device token response, open ProfileEditActivity or
 * MainActivity. The race, interest and hobby spinners are filled from a server response and the
 * gender spinner from a fixed list; they are chained so that each user pick opens the next
 * spinner, and a per-spinner loaded flag skips the first automatic selection event.
 */
package my.fireworks.pohkong.ui.auth.authentication

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.Toast

import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import android.animation.AnimatorSet
import android.animation.ObjectAnimator

import kotlinx.android.synthetic.main.activity_authentication.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.hobbies.InterestsHobbiesResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.profile.edit.ProfileEditActivity
import my.fireworks.pohkong.ui.support.general.SupportActivity
import my.fireworks.pohkong.ui.wview.WebContentActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.EmojiDisableFilter
import my.fireworks.pohkong.view.adapter.base.SpinnerAdapter
import my.fireworks.pohkong.view.dialog.ForgotPasswordDialog
import my.fireworks.pohkong.view.dialog.ForgotPasswordSucessDialog

/**
 * Serves as the AuthenticationView for AuthenticationPresenter. It also receives the spinner date
 * picker's result through onDateSet and is the single click listener for most controls on the
 * layout.
 */
class AuthenticationActivity : BaseActivityMVP<AuthenticationPresenter>(), AuthenticationView, DatePickerDialog.OnDateSetListener, View.OnClickListener {
    companion object {
        /**
         * Set from outside before this screen opens. When it equals 1, hobbiesInterestsResponse
         * calls signUpSlide so the form opens scrolled to the sign-up part. As a companion var it
         * keeps its value across instances until someone reassigns it.
         */
        var signUpScreen = 0
    }

    /**
     * 0 while the login phone prefix is +60 and 1 while it is +65. The login prefix arrows set it
     * together with loginStrCountryCode.
     */
    private var loginSelectedPhoneNumber = 0
    /**
     * The current login identifier: 0 is email, 1 is mobile and 2 is NRIC. iv_right steps 0 to 1
     * to 2 and back to 0, and iv_left steps the other way, 0 to 2 to 1 and back to 0. loginUser
     * and loginMethod both branch on this value.
     */
    private var selectedLoginType = 0
    private lateinit var authenticationPresenter: AuthenticationPresenter
    /**
     * Guards the terms link so a quick double tap opens WebContentActivity only once. onResume
     * clears it, which allows one launch per visit to this screen.
     */
    var firstTimeClick = false
    lateinit var appPreference: AppPreference
    /**
     * Each of the loaded flags swallows the first onItemSelected call, which a spinner fires for
     * its initial selection, so the chain to the next field runs only for real user choices.
     * onResume clears genderLoaded because populateGender runs again there. This class only sets
     * the hobby, interest and race flags and never clears them.
     */
    private var genderLoaded = false
    /**
     * The age band written by onDateSet: junior means under 13, and teenAger means 13 to under 18.
     * Both are false for adults. registerUser uses them to pick the API to call and to decide
     * whether parent data is sent.
     */
    private var junior = false
    private var teenAger = false
    private var hobbiesLoaded = false
    private var interestsLoaded = false
    private var raceLoaded = false
    /**
     * Holds the picked birth date. afterViews creates it before any date can be set, and
     * updateLabel formats it for display.
     */
    lateinit var myCalendar: Calendar
    /**
     * When one of these is set, tapping the matching arrow submits that form instead of scrolling
     * the screen.
     */
    private var shouldLogin = false
    private var shouldRegister = false
    /**
     * True while cl_main is scrolled to the top, where the login part is. False after it has
     * scrolled down by v_scroll_to's height to the sign-up part.
     */
    private var slidedDown = true
    /**
     * 0 while the sign-up ID field is in NRIC mode and 1 while it is in passport mode.
     */
    private var selectedNric = 0
    private var selectedPhoneNumber = 0
    /**
     * Set by a successful registerResponse. When it is set, addDeviceTokenResponse routes to
     * ProfileEditActivity instead of MainActivity.
     */
    private var incompleteRegistration = false

    /**
     * Tracks the prefix shown on tv_phone and tv_m_phone. The numbers that get sent are rebuilt
     * from the label text, not from these fields.
     */
    private var strCountryCode = "60"
    private var loginStrCountryCode = "60"

    /**
     * loginMethod copies the login identifier into one of these fields. On a successful login,
     * mNric is stored as user_nric.
     */
    private var mEmail = ""
    private var mPhone = ""
    private var mNric = ""
    /**
     * Gender code: "0" means nothing has been chosen, "1" is male and "2" is female. registerUser
     * turns "0" into an empty string before sending.
     */
    private var mGender = "0"
    /**
     * Each of these is empty while its spinner sits on the prompt row and holds the chosen row's
     * text otherwise.
     */
    private var mHobby = ""
    private var mInterest = ""
    private var mRace = ""

    /**
     * Keeps its own reference in authenticationPresenter as well; the rest of the class reaches
     * the presenter through the base class property.
     */
    override fun instantiatePresenter(): AuthenticationPresenter {
        authenticationPresenter = AuthenticationPresenter(this)
        return authenticationPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication
    }

    /**
     * Wires the listeners and input filters once the layout exists. appPreference is assigned
     * first because the response callbacks and loginUser read and write it.
     */
    override fun afterViews() {
        appPreference = AppPreference.getInstance(this@AuthenticationActivity)
        animateView()
        iv_back_nav.setOnClickListener { onBackPressed() }
        iv_m_left.setOnClickListener(this)
        iv_m_right.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        iv_left.setOnClickListener(this)
        iv_mobile_left.setOnClickListener(this)
        iv_mobile_right.setOnClickListener(this)
        iv_nric_left.setOnClickListener(this)
        iv_nric_right.setOnClickListener(this)
        tv_forgot_password.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        iv_signup_left.setOnClickListener(this)
        iv_signup_right.setOnClickListener(this)
        iv_gender_left.setOnClickListener(this)
        iv_gender_right.setOnClickListener(this)
        tvpdpa.setOnClickListener(this)
        iv_hobby.setOnClickListener(this)
        iv_interest.setOnClickListener(this)
        iv_gender_down.setOnClickListener(this)
        cb_terms.setOnClickListener(this)
        setupRegistrationUI()
        iv_parents_nric_left.setOnClickListener(this)
        iv_parents_nric_right.setOnClickListener(this)
        fab_help.setOnClickListener(this)

        // The keyboard action on the ID field hides the keyboard and opens the birth-date picker,
        // so the form continues in order.
        et_id.setOnEditorActionListener { v, actionId, event ->
            AppUtil.hideKeyboard(this)
            et_dob.performClick()
            true
        }

        // Created here so that onDateSet and updateLabel always have a calendar to write into.
        myCalendar = Calendar.getInstance()
        et_dob.setOnClickListener {
            val today = Calendar.getInstance()
            // Month arguments are zero-based as in Calendar, so 0 is the first month. The maximum
            // date is today, so a future birth date cannot be chosen. The picker reports its
            // result to onDateSet through the callback(this) registration.
            SpinnerDatePickerDialogBuilder()
                    .context(this)
                    .callback(this)
                    .spinnerTheme(R.style.NumberPickerStyle)
                    .showTitle(true)
                    .showDaySpinner(true)
                    .defaultDate(2000, 0, 1)
                    .maxDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
                    .minDate(1868, 0, 1)
                    .build()
                    .show()
        }

        // The keyboard action on the postcode field moves on to the race spinner, which starts the
        // spinner chain.
        et_register_postcode.setOnEditorActionListener { v, actionId, event ->
            AppUtil.hideKeyboard(this)
            sp_race.performClick()
            true
        }

        // Every text field here rejects emoji and has a length cap: 15 characters for names, 11
        // for phone numbers, 12 for IDs and 20 for the parent name.
        et_first_name.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(15))
        et_last_name.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(15))
        et_phone.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(11))
        et_login_phone.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(11))
        et_parents_id.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(12))
        et_parents_name.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(20))
        et_id.filters = arrayOf<InputFilter>(EmojiDisableFilter(), InputFilter.LengthFilter(12))
    }

    /**
     * Writes the picked date as two-digit day, two-digit month and four-digit year in the default
     * locale. For a junior or a teenager it then focuses the parent-name field and opens the
     * keyboard, since those are the users who see that field.
     */
    fun updateLabel() {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        et_dob.text = sdf.format(myCalendar.time)
        if (junior || teenAger) {
            Validations.requestFocus(et_parents_name, this)
            AppUtil.openKeyboard(this)
        }
    }

    /**
     * Dispatches by comparing the view's identity with each view field; a view with no branch is
     * ignored. Paired left and right arrows act as two-state toggles: each tap hides the tapped
     * arrow and shows the other, so only the option not currently selected is offered.
     */
    override fun onClick(v: View) {
        // The static notLoggedIn flag is set before startActivity, so it already holds when the
        // support screen starts.
        if (v == fab_help) {
            val intent = Intent(this@AuthenticationActivity, SupportActivity::class.java)
            SupportActivity.notLoggedIn = true
            startActivity(intent)
        } else if (v == iv_m_left) {
            // Selects the +60 login prefix. loginUser reads this label text when it rebuilds the
            // number.
            tv_m_phone.text = "+60"
            loginStrCountryCode = "60"
            loginSelectedPhoneNumber = 0

            iv_m_left.visibility = View.GONE
            iv_m_right.visibility = View.VISIBLE
            Validations.requestFocus(et_login_phone, this)
        } else if (v == iv_m_right) {
            tv_m_phone.text = "+65"
            loginStrCountryCode = "65"
            loginSelectedPhoneNumber = 1

            iv_m_right.visibility = View.GONE
            iv_m_left.visibility = View.VISIBLE
            Validations.requestFocus(et_login_phone, this)
        } else if (v == iv_right) {
            // Clears any earlier error so it does not stay on the field after the identifier type
            // changes. Each branch also empties the text, because a value typed for the old type
            // would not fit the new one.
            et_email.setError(null)
            when (selectedLoginType) {
                0 -> {
                    // Switches from email to mobile. The phone row replaces the shared field, and
                    // the shared field is made INVISIBLE, so it keeps its space in the layout.
                    et_login_phone.setError(null)

                    cl_mobile.visibility = View.VISIBLE
                    til_email.visibility = View.INVISIBLE
                    et_email.visibility = View.INVISIBLE

                    til_email.hint = getString(R.string.login_type_mobile)
                    et_login_phone.setText("")
                    tv_email.text = getString(R.string.login_selection_phone)

                    et_email.inputType = InputType.TYPE_CLASS_NUMBER
                    selectedLoginType = 1
                    Validations.requestFocus(et_login_phone, this)
                }
                // Switches from mobile to NRIC, with numeric input capped at 12 characters.
                1 -> {
                    cl_mobile.visibility = View.GONE
                    til_email.visibility = View.VISIBLE
                    et_email.visibility = View.VISIBLE

                    til_email.hint = getString(R.string.login_type_nric)
                    et_email.setText("")
                    // Assigning filters replaces the whole array, so the 12-character cap becomes
                    // the only filter on et_email.
                    et_email.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
                    tv_email.text = getString(R.string.login_selection_nric)
                    et_email.inputType = InputType.TYPE_CLASS_NUMBER
                    selectedLoginType = 2
                    Validations.requestFocus(et_email, this)
                }
                // Switches from NRIC back to email, with a 45-character cap and an email keyboard.
                2 -> {
                    cl_mobile.visibility = View.GONE
                    til_email.visibility = View.VISIBLE
                    et_email.visibility = View.VISIBLE

                    til_email.hint = getString(R.string.login_type_email)
                    et_email.setText("")
                    et_email.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(45))
                    tv_email.text = getString(R.string.login_selection_email)
                    et_email.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    selectedLoginType = 0
                    Validations.requestFocus(et_email, this)
                }
            }
        } else if (v == iv_left) {
            et_email.setError(null)
            when (selectedLoginType) {
                // Switches from email to NRIC, with a 12-character cap.
                0 -> {
                    cl_mobile.visibility = View.GONE
                    til_email.visibility = View.VISIBLE
                    et_email.visibility = View.VISIBLE

                    til_email.hint = getString(R.string.login_type_nric)
                    et_email.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
                    et_email.setText("")
                    tv_email.text = getString(R.string.login_selection_nric)
                    et_email.inputType = InputType.TYPE_CLASS_TEXT
                    selectedLoginType = 2
                    Validations.requestFocus(et_email, this)
                }
                // Switches from mobile to email, with a 45-character cap.
                1 -> {
                    cl_mobile.visibility = View.GONE
                    til_email.visibility = View.VISIBLE
                    et_email.visibility = View.VISIBLE

                    til_email.hint = getString(R.string.login_type_email)
                    et_email.setText("")
                    et_email.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(45))
                    tv_email.text = getString(R.string.login_selection_email)
                    et_email.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    selectedLoginType = 0
                    Validations.requestFocus(et_email, this)
                }
                // Switches from NRIC to mobile: the phone row is shown and focus moves to
                // et_login_phone.
                2 -> {
                    et_login_phone.setError(null)

                    cl_mobile.visibility = View.VISIBLE
                    et_email.visibility = View.INVISIBLE

                    til_email.visibility = View.INVISIBLE
                    til_email.hint = getString(R.string.login_type_mobile)
                    et_email.setText("")
                    tv_email.text = getString(R.string.login_selection_phone)
                    et_email.inputType = InputType.TYPE_CLASS_NUMBER
                    selectedLoginType = 1
                    Validations.requestFocus(et_login_phone, this)
                }
            }
        } else if (v == iv_mobile_left) {
            // Selects the +60 sign-up prefix. registerUser rebuilds the number from tv_phone's
            // text.
            tv_phone.text = "+60"
            strCountryCode = "60"
            selectedPhoneNumber = 0

            iv_mobile_left.visibility = View.INVISIBLE
            iv_mobile_right.visibility = View.VISIBLE
            Validations.requestFocus(et_phone, this)
        } else if (v == iv_mobile_right) {
            tv_phone.text = "+65"
            strCountryCode = "65"
            selectedPhoneNumber = 1

            iv_mobile_right.visibility = View.INVISIBLE
            iv_mobile_left.visibility = View.VISIBLE
            Validations.requestFocus(et_phone, this)
        } else if (v == iv_nric_left) {
            // NRIC mode uses a numeric keyboard. Clearing the field first stops a passport value
            // from being carried into NRIC mode.
            tv_nric.text = getString(R.string.signup_nric_hint)
            et_id.setText("")
            et_id.inputType = InputType.TYPE_CLASS_NUMBER
            selectedNric = 0

            iv_nric_left.visibility = View.INVISIBLE
            iv_nric_right.visibility = View.VISIBLE
            Validations.requestFocus(et_id, this)
        } else if (v == iv_nric_right) {
            // Passport mode uses a text keyboard so letters can be typed.
            tv_nric.text = getString(R.string.signup_passport_hint)
            et_id.setText("")
            et_id.inputType = InputType.TYPE_CLASS_TEXT
            selectedNric = 1

            iv_nric_right.visibility = View.INVISIBLE
            iv_nric_left.visibility = View.VISIBLE
            Validations.requestFocus(et_id, this)
        } else if (v == iv_parents_nric_left) {
            // For the parent ID only the label and the text change; the input type stays as it is.
            tv_parents_nric.text = getString(R.string.signup_nric_hint)
            et_parents_id.setText("")

            iv_parents_nric_left.visibility = View.INVISIBLE
            iv_parents_nric_right.visibility = View.VISIBLE
            Validations.requestFocus(et_parents_id, this)
        } else if (v == iv_parents_nric_right) {
            tv_parents_nric.text = getString(R.string.signup_passport_hint)
            et_parents_id.setText("")

            iv_parents_nric_left.visibility = View.VISIBLE
            iv_parents_nric_right.visibility = View.INVISIBLE
            Validations.requestFocus(et_parents_id, this)
        } else if (v == tv_forgot_password) {
            // The presenter is passed to the dialog, and a forgot-password result comes back
            // through profileForgotPassword.
            val forgotDialog = ForgotPasswordDialog(this, presenter)
            forgotDialog.show()
            forgotDialog.setCancelable(true)
        } else if (v == tv_submit) {
            registerUser()
        } else if (v == tv_login) {
            loginUser()
        } else if (v == iv_signup_right) { // Junior
            iv_signup_right.visibility = View.INVISIBLE
            iv_signup_left.visibility = View.VISIBLE
            tv_signup_title.text = getString(R.string.text_sign_up_junior)

            et_parents_name.visibility = View.VISIBLE
            til_parents_name.visibility = View.VISIBLE
            tv_parents_nric.visibility = View.VISIBLE
            v_parents_id.visibility = View.VISIBLE
            til_parents_register_id.visibility = View.VISIBLE
            et_parents_id.visibility = View.VISIBLE
            iv_parents_nric_right.visibility = View.VISIBLE
            iv_parents_nric_left.visibility = View.INVISIBLE

            et_dob.text = getString(R.string.signup_dob_hint)

            Validations.requestFocus(et_first_name, this)
            junior = true

            AppUtil.openKeyboard(this)
        } else if (v == iv_signup_left) {
            iv_signup_left.visibility = View.INVISIBLE
            iv_signup_right.visibility = View.VISIBLE
            tv_signup_title.text = getString(R.string.text_sign_up_friend)

            et_parents_name.visibility = View.GONE
            til_parents_name.visibility = View.GONE
            tv_parents_nric.visibility = View.GONE
            v_parents_id.visibility = View.GONE
            til_parents_register_id.visibility = View.GONE
            et_parents_id.visibility = View.GONE
            iv_parents_nric_right.visibility = View.GONE
            iv_parents_nric_left.visibility = View.GONE

            et_dob.text = getString(R.string.signup_dob_hint)

            Validations.requestFocus(et_first_name, this)
            junior = false

            AppUtil.openKeyboard(this)
        } else if (v == iv_gender_left) {
            genderNavigation()
        } else if (v == iv_gender_right) {
            genderNavigation()
        } else if (v == tvpdpa) {
            // Opens the terms page only once until onResume resets firstTimeClick.
            if (!firstTimeClick) {
                firstTimeClick = true
                startActivity(Intent(this, WebContentActivity::class.java))
            }
        } else if (v == iv_hobby) {
            // Each arrow icon opens the dropdown of its spinner.
            sp_hobbies.performClick()
        } else if (v == iv_interest) {
            sp_interests.performClick()
        } else if (v == iv_gender_down) {
            sp_gender.performClick()
        }
    }

    /**
     * On success this always stores the change-password flag, the register flag and the url. The
     * session values are stored only when sid is non-empty. The method does not leave the screen;
     * navigation happens in addDeviceTokenResponse.
     */
    override fun loginResponse(loginResponse: LoginResponse) {
        if (loginResponse.status == getString(R.string.api_success)) {
            appPreference.putBoolean("change_pw", java.lang.Boolean.parseBoolean(loginResponse.changePassword!!))
            appPreference.putBoolean("register", java.lang.Boolean.parseBoolean(loginResponse.register!!))
            appPreference.putString("url", loginResponse.url!!)

            // A non-empty session id marks a completed login. The stored password string is
            // blanked, and user_nric takes mNric from the login form rather than a value from the
            // response.
            if (loginResponse.sid != null && loginResponse.sid.length != 0) {
                appPreference.putBoolean("login_status", true)
                appPreference.putString("user_email", loginResponse.email)
                appPreference.putString("user_phone", loginResponse.phone)
                appPreference.putString("user_nric", mNric)
                appPreference.putString("pw_str", "")
                appPreference.putString("customer_id", loginResponse.custid)
                appPreference.putString("sid", loginResponse.sid)
                // When name is null or empty, this falls back to the first and last names joined
                // by one space; for example, fname "X" and lname "Y" give "X Y".
                val name = if (loginResponse.name == null || loginResponse.name.length == 0) {
                    loginResponse.fname + " " + loginResponse.lname
                } else {
                    loginResponse.name
                }
                appPreference.putString("user_name", name)
                appPreference.putString("user_firstname", loginResponse.fname)
                appPreference.putString("user_lastname", loginResponse.lname)
                appPreference.putString("user_token", loginResponse.token!!)
                // The token is both persisted and set in AppUtil.
                AppUtil.setApplicationToken(loginResponse.token!!)
            }
        } else {
            AppUtil.showAlertDialog(this@AuthenticationActivity, getString(R.string.app_name), loginResponse.message!!)
        }
    }

    /**
     * Compares the status with the success string, ignoring case. On success it shows a success
     * dialog whose window background is transparent, so only the dialog's own layout is visible.
     * On failure it shows the server message in an alert.
     */
    override fun profileForgotPassword(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success), true)) {
            val forgotDialog = ForgotPasswordSucessDialog(this)

            if (forgotDialog.window != null) {
                forgotDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            forgotDialog.show()
            forgotDialog.setCancelable(true)
        } else {
            AppUtil.showAlertDialog(this@AuthenticationActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    /**
     * Comparing the status ignoring case, a success sends a user whose registration is still
     * incomplete to ProfileEditActivity and records incomplete_registration. Anyone else goes to
     * MainActivity and not_fresh_installation is recorded. A failure shows the server message and
     * keeps this screen open.
     */
    override fun addDeviceTokenResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success), true)) {
            if (incompleteRegistration) {
                appPreference.putBoolean("incomplete_registration", true)
                val intent = Intent(this@AuthenticationActivity, ProfileEditActivity::class.java)
                startActivity(intent)
            } else {
                appPreference.putBoolean("not_fresh_installation", true)
                val intent = Intent(this@AuthenticationActivity, MainActivity::class.java)
                startActivity(intent)
            }
            // finishAffinity finishes this activity and the ones below it in the task, so pressing
            // back from the next screen does not return here.
            finishAffinity()
        } else {
            AppUtil.showAlertDialog(this@AuthenticationActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    /**
     * Shows errors from the presenter as a long toast.
     */
    override fun showError(error: String) {
        Toast.makeText(this@AuthenticationActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    /**
     * Tells the presenter the view is gone, after the base class teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    /**
     * Installs the two arrow listeners that move cl_main between the top (login) and the offset of
     * v_scroll_to's height (sign-up). slidedDown tracks which of the two positions is current.
     */
    private fun animateView() {
        screen_one.setOnClickListener {
            if (shouldRegister) {
                registerUser()
            } else {
                if (shouldLogin) {
                    shouldLogin = false
                    // Leaving login mode restores the down-arrow icon.
                    screen_two.setImageResource(R.drawable.ic_keyboard_arrow_down)
                }
                if (slidedDown) {
                    cl_main.smoothScrollTo(0, v_scroll_to.height)
                    slidedDown = false
                }
            }
        }

        screen_two.setOnClickListener {
            if (shouldLogin) {
                loginUser()
            } else {
                if (shouldRegister) {
                    shouldRegister = false
                    screen_one.setImageResource(R.drawable.ic_keyboard_arrow_up)
                }
                // Scrolls back up only if the view is currently down, so repeated taps do nothing
                // extra.
                if (!slidedDown) {
                    cl_main.smoothScrollTo(0, 0)
                    slidedDown = true
                }
            }
        }
    }

    /**
     * Runs the same steps as the screen_one click. hobbiesInterestsResponse calls it when
     * signUpScreen is 1.
     */
    fun signUpSlide() {
        if (shouldRegister) {
            registerUser()
        } else {
            if (shouldLogin) {
                shouldLogin = false
                screen_two.setImageResource(R.drawable.ic_keyboard_arrow_down)
            }
            if (slidedDown) {
                cl_main.smoothScrollTo(0, v_scroll_to.height)
                slidedDown = false
            }
        }
    }

    /**
     * Stores and displays the date, then classifies the age against two cutoffs built from the
     * current moment: now minus 13 years and now minus 18 years.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        myCalendar.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, monthOfYear)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateLabel()

        // today holds the picked birth date at the start of that day, while both cutoffs keep the
        // current time of day.
        val today = GregorianCalendar(year, monthOfYear, dayOfMonth)
        val juniorCutoff = GregorianCalendar()
        val friendCutoff = GregorianCalendar()

        juniorCutoff.add(Calendar.YEAR, -13)
        friendCutoff.add(Calendar.YEAR, -18)
        // A birth date after the 13-year cutoff means the user is younger than 13 and is treated
        // as a junior. For example, someone born 10 years ago is a junior, someone born 15 years
        // ago falls in the middle band, and someone born 30 years ago falls in the last band. A
        // birth date exactly 13 years ago normally falls in the middle band, because the cutoff
        // carries the current time of day.
        if (juniorCutoff.before(today)) {
            iv_signup_right.visibility = View.INVISIBLE
            iv_signup_left.visibility = View.VISIBLE
            tv_signup_title.text = getString(R.string.text_sign_up_junior)

            et_parents_name.visibility = View.VISIBLE
            til_parents_name.visibility = View.VISIBLE
            tv_parents_nric.visibility = View.VISIBLE
            v_parents_id.visibility = View.VISIBLE
            til_parents_register_id.visibility = View.VISIBLE
            et_parents_id.visibility = View.VISIBLE
            iv_parents_nric_right.visibility = View.VISIBLE
            iv_parents_nric_left.visibility = View.INVISIBLE
            junior = true
            teenAger = false
        } else if (juniorCutoff.after(today) && friendCutoff.before(today)) {
            iv_signup_left.visibility = View.INVISIBLE
            iv_signup_right.visibility = View.VISIBLE
            tv_signup_title.text = getString(R.string.text_sign_up_friend)

            et_parents_name.visibility = View.VISIBLE
            til_parents_name.visibility = View.VISIBLE
            et_parents_id.visibility = View.VISIBLE
            tv_parents_nric.visibility = View.VISIBLE
            v_parents_id.visibility = View.VISIBLE
            til_parents_register_id.visibility = View.VISIBLE
            et_parents_id.visibility = View.VISIBLE
            iv_parents_nric_right.visibility = View.VISIBLE
            iv_parents_nric_left.visibility = View.INVISIBLE
            junior = false
            teenAger = true
        } else {
            iv_signup_left.visibility = View.INVISIBLE
            iv_signup_right.visibility = View.VISIBLE
            tv_signup_title.text = getString(R.string.text_sign_up_friend)

            et_parents_name.visibility = View.GONE
            til_parents_name.visibility = View.GONE
            et_parents_id.visibility = View.GONE
            tv_parents_nric.visibility = View.GONE
            v_parents_id.visibility = View.GONE
            til_parents_register_id.visibility = View.GONE
            et_parents_id.visibility = View.GONE
            iv_parents_nric_right.visibility = View.GONE
            iv_parents_nric_left.visibility = View.GONE
            junior = false
            teenAger = false
        }
    }

    /**
     * Slides two views vertically at the same time, each from its own start value to its own end
     * value, over 1.5 seconds with ease-in-out timing. With repeatCount 0, each animator plays
     * once.
     */
    fun animatedDirection(viewOne: View, fromOne: Float, toOne: Float, viewTwo: View, fromTwo: Float, toTwo: Float) {
        val animate = AnimatorSet() //create new

        val direction1 = ObjectAnimator.ofFloat(viewOne, View.TRANSLATION_Y, fromOne, toOne)
        direction1.duration = 1500 //1.5 sec
        direction1.repeatCount = 0
        direction1.repeatMode = ObjectAnimator.REVERSE
        direction1.interpolator = AccelerateDecelerateInterpolator()

        val direction3 = ObjectAnimator.ofFloat(viewTwo, View.TRANSLATION_Y, fromTwo, toTwo)
        direction3.duration = 1500 //1.5 sec
        direction3.repeatCount = 0
        direction3.repeatMode = ObjectAnimator.REVERSE
        direction3.interpolator = AccelerateDecelerateInterpolator()

        animate.playTogether(direction1, direction3)
        animate.start()
    }

    /**
     * Copies the identifier into mEmail, mPhone or mNric according to selectedLoginType.
     */
    private fun loginMethod(input: String, password: String) {
        when (selectedLoginType) {
            0 -> mEmail = input
            1 -> mPhone = input
            2 -> mNric = input
            3 -> mEmail = input
        }

        appPreference.getString("merchant_id")
    }

    /**
     * Validates the identifier for the current login type, then the password (first that it is
     * present, then its length). It then records the remember-me choice and passes the identifier
     * to loginMethod. Any failed check returns early and leaves the error on the field.
     */
    private fun loginUser() {
        AppUtil.hideKeyboard(this)
        var countryCode: String

        // Email and NRIC are read from et_email; the mobile branch replaces this value with the
        // rebuilt phone number.
        var input = et_email.text.toString()
        when (selectedLoginType) {
            0 -> {
                if (!Validations.validateEmail(this, et_email)) {
                    return
                }
            }
            1 -> {
                if (!Validations.validatePhone(this, et_login_phone)) {
                    return
                }

                // Strips a typed 60 or 65 prefix, or failing that a single leading 0, and then
                // adds the code shown on tv_m_phone. With +60 shown, "60121234567" becomes
                // "121234567" and then "60121234567", and "0121234567" ends up the same way.
                // substring(0, 2) needs at least two characters in the field.
                input = et_login_phone.text.toString()
                countryCode = input.substring(0, 2)
                if (countryCode == "60" || countryCode == "65") {
                    input = input.substring(2, input.length)
                } else {
                    countryCode = input.substring(0, 1)
                    if (countryCode == "0") {
                        input = input.substring(1, input.length)
                    }
                }

                if (tv_m_phone.text.toString() == "+60") {
                    input = "60" + input
                } else {
                    input = "65" + input
                }
            }
            2 -> {
                if (!Validations.validateNric(this, et_email)) {
                    et_email.setError(getString(R.string.empty_nric))
                    return
                }
            }
        }

        // The password must first pass the presence check and then the length rule from
        // AppUtil.validatePasswordLength, and focus returns to the field on a length failure.
        if (!Validations.validatePassword(this, et_password)) {
            et_password.setError(getString(R.string.empty_password))
            return
        }

        val validatePassword = AppUtil.validatePasswordLength(et_password.text.toString())
        if (!validatePassword) {
            et_password.setError(getString(R.string.login_password_length_error))
            Validations.requestFocus(et_password, this)
            return
        }

        // Remember-me saves the flag and et_email's text. The pw_str entry is blanked in both
        // branches.
        if (rb_remember_me.isChecked) {
            appPreference.putBoolean("remember_me", true)
            appPreference.putString("user_email", et_email.text.toString())
            appPreference.putString("pw_str", "")
        } else {
            appPreference.putBoolean("remember_me", false)
            appPreference.putString("user_email", "")
            appPreference.putString("pw_str", "")
        }

        // A fixed merchant_id is written before loginMethod runs; registerResponse writes the same
        // value.
        appPreference.putString("merchant_id", "44")

        loginMethod(input, et_password.text.toString())
    }

    /**
     * Checks the fields in form order and stops at the first failure: first name, last name,
     * email, phone, then three password checks (format, confirmation, match). Gender, race,
     * interests and hobbies are optional. The terms box must be ticked before any API call is
     * made.
     */
    private fun registerUser() {
        if (!Validations.validateEditText(this, et_first_name, getString(R.string.signup_empty_error))) {
            return
        }

        if (!Validations.validateEditText(this, et_last_name, getString(R.string.signup_empty_error))) {
            return
        }

        if (!Validations.validateEmail(this, et_register_email)) {
            et_register_email.setError(getString(R.string.login_email_error))
            return
        }

        if (!Validations.validatePhone(this, et_phone)) {
            et_phone.setError(getString(R.string.signup_empty_error))
            return
        }

        // No gender selection option
        if (mGender == "0")
            mGender = ""

        if (!Validations.validateAplaNumPassword(this, et_register_password)) {
            return
        }

        if (!Validations.validateConfirmPassword(this, et_retype_password)) {
            return
        }

        if (!Validations.validatePasswordMatch(this, et_register_password, et_retype_password)) {
            return
        }

        // Upper-cases only the first character, so "ann" becomes "Ann". substring(0, 1) needs a
        // non-empty field, and this runs only after validateEditText has accepted both name
        // fields. trim with it <= ' ' also removes control characters at either end.
        val firstName = et_first_name.text.toString()
        val first = firstName.substring(0, 1).toUpperCase()
        val fnameStr = first + firstName.substring(1)

        val lastName = et_last_name.text.toString()
        val last = lastName.substring(0, 1).toUpperCase()
        val lnameStr = last + lastName.substring(1)

        // The hint text means no date was picked, so it is sent as an empty string.
        var dob = et_dob.text.toString()
        if (dob == getString(R.string.signup_dob_hint))
            dob = ""

        val jParentId = et_parents_id.text.toString()
        val jParentName = et_parents_name.text.toString()

        var countryCode: String
        if (!cb_terms.isChecked) {
            AppUtil.showAlertDialog(this@AuthenticationActivity, getString(R.string.app_name), getString(R.string.signup_terms_and_conditions))
        } else {
            // Uses the same prefix stripping as loginUser, but the code comes from tv_phone. With
            // +65 shown, "098765432" becomes "6598765432".
            var mobileNumber = et_phone.text.toString()
            countryCode = mobileNumber.substring(0, 2)
            if (countryCode == "60" || countryCode == "65") {
                mobileNumber = mobileNumber.substring(2, mobileNumber.length)
            } else {
                countryCode = mobileNumber.substring(0, 1)
                if (countryCode == "0") {
                    mobileNumber = mobileNumber.substring(1, mobileNumber.length)
                }
            }

            if (tv_phone.text.toString() == "+60") {
                mobileNumber = "60$mobileNumber"
            } else {
                mobileNumber = "65$mobileNumber"
            }

            // A junior goes to the junior API and a teenager to the friend API, both with the
            // parent ID and name. Adults go to the friend API with both parent values empty.
            if (junior) {
                presenter.registerJuniorAPI(et_register_email.text.toString(), et_register_password.text.toString(), fnameStr.trim { it <= ' ' }, lnameStr.trim { it <= ' ' }, mobileNumber,
                        et_register_postcode.text.toString(), mRace, et_id.text.toString(), mGender, mInterest, mHobby, dob, jParentId, jParentName)
            } else if (teenAger) {
                presenter.registerFriendAPI(et_register_email.text.toString(), et_register_password.text.toString(), fnameStr.trim { it <= ' ' }, lnameStr.trim { it <= ' ' }, mobileNumber,
                        et_register_postcode.text.toString(), mRace, et_id.text.toString(), mGender, mInterest, mHobby, dob, jParentId, jParentName)
            } else {
                presenter.registerFriendAPI(et_register_email.text.toString(), et_register_password.text.toString(), fnameStr.trim { it <= ' ' }, lnameStr.trim { it <= ' ' }, mobileNumber,
                        et_register_postcode.text.toString(), mRace, et_id.text.toString(), mGender, mInterest, mHobby, dob, "", "")
            }
        }
    }

    /**
     * Compares the status with the literal "success", ignoring case. On success it marks the
     * registration as incomplete, so a later successful addDeviceTokenResponse opens
     * ProfileEditActivity, and it writes the same merchant_id as login.
     */
    override fun registerResponse(registerResponse: CommonResponse) {
        hideLoading()
        if (registerResponse.status.equals("success", true)) {
            incompleteRegistration = true
            appPreference.putString("merchant_id", "44")
        } else {
            AppUtil.showAlertDialog(this@AuthenticationActivity, getString(R.string.app_name), registerResponse.message!!)
        }
    }

    /**
     * Rebuilt on every onResume from a prompt row followed by two fixed rows. Rows that match
     * female or male, ignoring case, set mGender to "2" or "1"; any other row leaves mGender as it
     * was.
     */
    private fun populateGender() {
        val listGender = ArrayList<String>()
        listGender.add(getString(R.string.gender_prompt))
        listGender.add("Female")
        listGender.add("Male")

        val adapter = SpinnerAdapter(applicationContext, R.layout.spinner_arrow_down_black, listGender)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        sp_gender.adapter = adapter
        sp_gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                val gender = listGender[i]
                when {
                    gender.equals("female", true) -> {
                        mGender = "2"
                    }
                    gender.equals("male", true) -> {
                        mGender = "1"
                    }
                }

                // The first call comes from the initial selection and only sets the flag. Later
                // picks move focus to the interests spinner and open it.
                if (genderLoaded) {
                    Validations.requestFocus(sp_interests, this@AuthenticationActivity)
                    sp_interests.performClick()
                } else {
                    genderLoaded = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
        // Row 0 puts the spinner on its prompt.
        sp_gender.setSelection(0)
    }

    /**
     * Resets the terms-link guard and the gender flag before the gender spinner is rebuilt, so the
     * rebuild's automatic selection is swallowed again.
     */
    override fun onResume() {
        super.onResume()
        firstTimeClick = false
        genderLoaded = false
        populateGender()
    }

    /**
     * Each list starts with its prompt row, so index 0 means nothing chosen. A null or empty list
     * leaves that spinner's current adapter in place.
     */
    override fun hobbiesInterestsResponse(interestsResponse: InterestsHobbiesResponse) {
        if (interestsResponse.interests != null && !interestsResponse.interests.isEmpty()) {
            val interestList = ArrayList<String>()
            interestList.add(getString(R.string.interest_prompt))

            for (interestItem in interestsResponse.interests!!) {
                interestList.add(interestItem!!.interest!!)
            }

            populateInterests(interestList)
        }

        if (interestsResponse.hobby != null && !interestsResponse.hobby.isEmpty()) {
            val hobbiesList = ArrayList<String>()
            hobbiesList.add(getString(R.string.hobby_prompt))

            for (hobbyItem in interestsResponse.hobby!!) {
                hobbiesList.add(hobbyItem!!.hobby!!)
            }

            populateHobbies(hobbiesList)
        }

        if (interestsResponse.race != null && !interestsResponse.race.isEmpty()) {
            val raceList = ArrayList<String>()
            raceList.add(getString(R.string.race_prompt))

            for (raceItem in interestsResponse.race!!) {
                raceList.add(raceItem.race!!)
            }

            populateRaces(raceList)
        }

        // Scrolls to sign-up only after the spinners have their data.
        if (signUpScreen == 1) {
            signUpSlide()
        }
    }

    /**
     * Stores "" for index 0 and the row's text otherwise. After the first automatic call, a pick
     * opens the hobbies spinner.
     */
    private fun populateInterests(interestsList: ArrayList<String>) {
        val adapter = SpinnerAdapter(applicationContext, R.layout.spinner_arrow_down_black, interestsList)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        sp_interests.adapter = adapter
        sp_interests.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                mInterest = if (i == 0) "" else interestsList[i]

                if (interestsLoaded) {
                    Validations.requestFocus(sp_interests, this@AuthenticationActivity)
                    sp_hobbies.performClick()
                } else {
                    interestsLoaded = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
        sp_interests.setSelection(0)
    }

    /**
     * The last spinner in the chain. After a user pick, juniors and teenagers get focus on the
     * parent-name field with the keyboard open; for adults focus stays where it is.
     */
    private fun populateHobbies(hobbiesList: ArrayList<String>) {
        val adapter = SpinnerAdapter(applicationContext, R.layout.spinner_arrow_down_black, hobbiesList)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        sp_hobbies.adapter = adapter
        sp_hobbies.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                mHobby = if (i == 0) "" else hobbiesList[i]

                if (hobbiesLoaded) {
                    if (junior || teenAger) {
                        Validations.requestFocus(et_parents_name, this@AuthenticationActivity)
                        AppUtil.openKeyboard(this@AuthenticationActivity)
                    }
                } else {
                    hobbiesLoaded = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
        sp_hobbies.setSelection(0)
    }

    /**
     * The first spinner in the chain, reached from the postcode field. A user pick opens the
     * gender spinner.
     */
    private fun populateRaces(raceList: ArrayList<String>) {
        val adapter = SpinnerAdapter(applicationContext, R.layout.spinner_arrow_down_black, raceList)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        sp_race.adapter = adapter
        sp_race.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                mRace = if (i == 0) "" else raceList[i]

                if (raceLoaded) {
                    sp_gender.performClick()
                } else {
                    raceLoaded = true
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
        sp_race.setSelection(0)
    }

    private fun genderNavigation() {

    }

    private fun setupRegistrationUI() {


    }
}
