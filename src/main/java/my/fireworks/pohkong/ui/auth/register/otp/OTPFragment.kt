/*
 * Drives the OTP step of registration. On setup it reads the stored country code and phone, shows
 * them, wires four one-character digit fields whose watchers move focus, and asks the presenter to
 * start the countdown. Tapping Next joins the digits and sends them to verifyOTPAPI. The presenter
 * then calls back verifyOTPResponse, sendOTPResponse, updatePhoneResponse, onTimerStarted or
 * onTimerFinished. A successful verify leads to AccountInfoFragment, or, when a social media token
 * is stored, to updateProfileAPI and then SecurityInfoFragment. The mTimer handed over by
 * onTimerStarted is what verifyOTPResponse cancels.
 */
package my.fireworks.pohkong.ui.auth.register.otp

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.SkipProfileFragment
import my.fireworks.pohkong.ui.auth.register.accountinfo.AccountInfoFragment
import my.fireworks.pohkong.ui.auth.register.securityinfo.SecurityInfoFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class OTPFragment : BaseFragmentMVP<OTPPresenter>(), OTPView, View.OnClickListener {

    private lateinit var mainActivity: RegisterActivity
    private var phone: String = ""

    lateinit var appPreference: AppPreference
    private var isTimerStarted: Boolean = false
    /**
     * Assigned only in onTimerStarted, so that callback must arrive before a successful
     * verifyOTPResponse reads it; otherwise the lateinit access throws.
     */
    private lateinit var mTimer: CountDownTimer

    override fun instantiatePresenter(): OTPPresenter {
        return OTPPresenter(this);
    }

    override fun getLayoutId() = R.layout.fragment_enter_otp

    override fun afterViews() {
        // Casts the host, so the fragment throws ClassCastException unless it is attached to
        // RegisterActivity.
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_skip_now).setOnClickListener(this)

        requestFocus(requireView().findViewById(R.id.et_first_digit))
        textWatcherForOtp(requireView().findViewById(R.id.et_first_digit), requireView().findViewById(R.id.et_second_digit), null)
        textWatcherForOtp(requireView().findViewById(R.id.et_second_digit), requireView().findViewById(R.id.et_third_digit), requireView().findViewById(R.id.et_first_digit))
        textWatcherForOtp(requireView().findViewById(R.id.et_third_digit), requireView().findViewById(R.id.et_fourth_digit), requireView().findViewById(R.id.et_second_digit))
        // The last field lists itself as the next field, so typing the fourth digit leaves focus
        // where it is.
        textWatcherForOtp(requireView().findViewById(R.id.et_fourth_digit), requireView().findViewById(R.id.et_fourth_digit), requireView().findViewById(R.id.et_third_digit))

        // Each field holds at most one character, so afterTextChanged only ever sees a length of 0
        // or 1.
        requireView().findViewById<EditText>(R.id.et_first_digit).filters = arrayOf(InputFilter.LengthFilter(1))
        requireView().findViewById<EditText>(R.id.et_second_digit).filters = arrayOf(InputFilter.LengthFilter(1))
        requireView().findViewById<EditText>(R.id.et_third_digit).filters = arrayOf(InputFilter.LengthFilter(1))
        requireView().findViewById<EditText>(R.id.et_fourth_digit).filters = arrayOf(InputFilter.LengthFilter(1))

        // Both values must already be saved by earlier steps; the !! throws if either key is
        // missing.
        val userCountryCode = appPreference.getString("user_country_code")!!
        val userPhone = appPreference.getString("user_phone")!!
        // For example, country code "60" and phone "123456789" show as "+60123456789".
        requireView().findViewById<TextView>(R.id.tv_otp_phone).text = "+" + userCountryCode + userPhone
        // Any "+" in the stored phone is removed before the counter gets it, so "+123" becomes
        // "123".
        val phoneNumber = userPhone.replace("+","")
        presenter.startCounter(mainActivity, phoneNumber)

        val socialMediaToken = appPreference.getString("socialmediatoken")
        if (!socialMediaToken.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_skip_now).visibility = View.VISIBLE
        }
    }

    /**
     * Adds the watchers and length filters again and refreshes the phone label and the skip link
     * from preferences. It does not restart the counter.
     */
    override fun onResume() {
        super.onResume()
        textWatcherForOtp(requireView().findViewById(R.id.et_first_digit), requireView().findViewById(R.id.et_second_digit), null)
        textWatcherForOtp(requireView().findViewById(R.id.et_second_digit), requireView().findViewById(R.id.et_third_digit), requireView().findViewById(R.id.et_first_digit))
        textWatcherForOtp(requireView().findViewById(R.id.et_third_digit), requireView().findViewById(R.id.et_fourth_digit), requireView().findViewById(R.id.et_second_digit))
        textWatcherForOtp(requireView().findViewById(R.id.et_fourth_digit), requireView().findViewById(R.id.et_fourth_digit), requireView().findViewById(R.id.et_third_digit))

        requireView().findViewById<EditText>(R.id.et_first_digit).filters = arrayOf(InputFilter.LengthFilter(1))
        requireView().findViewById<EditText>(R.id.et_second_digit).filters = arrayOf(InputFilter.LengthFilter(1))
        requireView().findViewById<EditText>(R.id.et_third_digit).filters = arrayOf(InputFilter.LengthFilter(1))
        requireView().findViewById<EditText>(R.id.et_fourth_digit).filters = arrayOf(InputFilter.LengthFilter(1))

        val userCountryCode = appPreference.getString("user_country_code")!!
        val userPhone = appPreference.getString("user_phone")!!
        requireView().findViewById<TextView>(R.id.tv_otp_phone).text = "+" + userCountryCode + userPhone

        val socialMediaToken = appPreference.getString("socialmediatoken")
        if (!socialMediaToken.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_skip_now).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<ImageView>(R.id.iv_back) -> {
                mainActivity.onBackPressed()
            }
            requireView().findViewById<TextView>(R.id.tv_next) -> {
                // Digits are joined in field order: "1", "2", "3", "4" gives "1234". Empty fields
                // add nothing, so a shorter code is sent as it stands.
                var inAppCode = ((requireView().findViewById(R.id.et_first_digit) as EditText).text).toString()
                inAppCode += ((requireView().findViewById(R.id.et_second_digit) as EditText).text).toString()
                inAppCode += ((requireView().findViewById(R.id.et_third_digit) as EditText).text).toString()
                inAppCode += ((requireView().findViewById(R.id.et_fourth_digit) as EditText).text).toString()
                // Unlike the counter call, this passes user_phone as stored, without removing "+".
                presenter.verifyOTPAPI(appPreference.getString("user_phone")!!, appPreference.getString("user_country_code")!!, inAppCode)
            }
            requireView().findViewById<TextView>(R.id.tv_skip_now) -> {
                mainActivity.changeFragment(SkipProfileFragment())
            }
        }
    }

    // Moves focus to the next digit once one is typed, and back to the previous one when cleared
    private fun textWatcherForOtp(et_CurrentDigit: TextView, et_NextDigit: TextView, et_PreviousDigit: TextView?) {
        et_CurrentDigit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Clearing a digit sends focus back one field. The first field has no previous
                // field and keeps focus.
                if (editable.length == 0 && et_PreviousDigit != null) {
                    et_PreviousDigit.requestFocus(View.FOCUS_DOWN)
                } else if (editable.length == 1) {
                    et_NextDigit.requestFocus()
                }
            }
        })
    }

    private fun requestFocus(view: View) {
        (activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
        view.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its view reference once the fragment is destroyed.
        presenter.onViewDestroyed()
    }

    override fun sendOTPResponse(commonResponse: CommonResponse) {

        // Only the exact status "success" counts. Any other status shows the server message, and
        // the !! throws if that message is null.
        if (commonResponse.status == "success") {
            // Hides the resend link and starts a new countdown, which later calls onTimerFinished
            // again and brings the link back.
            requireView().findViewById<TextView>(R.id.tv_resend).visibility = View.GONE
            val phoneNumber = appPreference.getString("user_phone")!!.replace("+","")
            presenter.startCounter(mainActivity, phoneNumber)
            isTimerStarted = true
        }else{
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun verifyOTPResponse(commonResponse: CommonResponse) {

        if (commonResponse.status == "success") {
            // Stops the countdown so onTimerFinished does not show the resend link after a
            // successful verify.
            mTimer.cancel()
            // A stored social media token sends the flow through the phone update; without one, it
            // goes straight to account info.
            if (!getMPreference().getString("socialmediatoken").isNullOrEmpty()) {
                presenter.updateProfileAPI(appPreference.getString("customer_id")!!, appPreference.getString("user_phone")!!, appPreference.getString("user_country_code")!!)
            }else{
                mainActivity.changeFragment(AccountInfoFragment())
            }
        }else{
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun updatePhoneResponse(commonResponse: CommonResponse) {

        // The phone-update result arrives here only from the social media path in
        // verifyOTPResponse.
        if (commonResponse.status.equals("success")) {
            mainActivity.changeFragment(SecurityInfoFragment())
        }else{
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }

    }

    override fun onTimerStarted(timer: CountDownTimer) {
        isTimerStarted = true
        mTimer = timer
    }

    /**
     * The presenter calls this when the countdown runs out, which may happen after the view is
     * gone.
     */
    override fun onTimerFinished() {

        isTimerStarted = false

        // requireView throws IllegalStateException when no view exists; the catch prints it and
        // leaves the UI unchanged.
        try {
            // INVISIBLE rather than GONE keeps the countdown text's space in the layout.
            requireView().findViewById<TextView>(R.id.tv_resend_code).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_resend).visibility = View.VISIBLE
            // The listener is set each time the countdown ends. Its resend request returns through
            // sendOTPResponse.
            requireView().findViewById<TextView>(R.id.tv_resend).setOnClickListener {
                presenter.getOTPAPI(appPreference.getString("user_phone")!!, appPreference.getString("user_country_code")!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loading display is passed to the base fragment's progress dialog.
     */
    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun showError(error: String) {
        // Errors are shown as a long toast on the host activity.
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }
}
