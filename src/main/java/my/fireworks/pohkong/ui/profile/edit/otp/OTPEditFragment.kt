/*
 * Verifies a phone number change with a four-digit OTP sent to the number held in preferences,
 * then saves that number to the profile. On opening, afterViews reads the stored phone and starts
 * the presenter's countdown. Next sends the digits to the presenter, and a successful check asks
 * it to update the profile. When the countdown ends, a resend link appears, and a successful
 * resend starts a new countdown. afterViews must run before any callback, since it sets
 * mainActivity and appPreference.
 */
package my.fireworks.pohkong.ui.profile.edit.otp

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.fragment_enter_otp.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.profile.edit.ProfileEditActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class OTPEditFragment : BaseFragmentMVP<OTPEditPresenter>(), OTPEditView,
  View.OnClickListener {

  /**
   * Set only through onTimerStarted and cancelled once the OTP is accepted.
   */
  private lateinit var mTimer: CountDownTimer

  /**
   * Filled from preferences in afterViews and empty until then.
   */
  private var phone: String = ""
  /**
   * True from a timer start or a successful resend until the countdown finishes.
   */
  private var isTimerStarted = false
  lateinit var appPreference: AppPreference
  private lateinit var mainActivity: ProfileEditActivity

  override fun getLayoutId(): Int = R.layout.fragment_enter_otp

  /**
   * On success the edit form behind reloads the profile, so that its Save sends the new number, and
   * this OTP screen is popped off the back stack. On failure the server message is shown and must
   * be non-null.
   */
  override fun updatePhoneResponse(commonResponse: CommonResponse) {
    if (commonResponse.status == "success") {
      mainActivity.presenter.profileAPI(appPreference.getString("customer_id")!!, appPreference.getString("merchant_id")!!)
      mainActivity.supportFragmentManager.popBackStack()
    } else {
      AppUtil.showAlertDialog(
        mainActivity, getString(R.string.app_name),
        commonResponse.message!!
      )
    }
  }

  override fun sendOTPResponse(commonResponse: CommonResponse) {
    if (commonResponse.status == "success") {
      tv_resend.visibility = View.GONE
      // Passes the stored phone with any '+' removed, the same value afterViews uses for the first
      // countdown.
      val countryCode = phone.replace("+", "")
      presenter.startCounter(mainActivity, countryCode)
      isTimerStarted = true
    } else {
      AppUtil.showAlertDialog(
        mainActivity, getString(R.string.app_name),
        commonResponse.message!!
      )
    }
  }

  override fun verifyOTPResponse(commonResponse: CommonResponse) {
    if (commonResponse.status == "success") {
      // Stops the running countdown before the profile update is sent.
      mTimer.cancel()
      val customerId = appPreference.getString("customer_id")
      val userPhone = appPreference.getString("user_phone")
      val userCountryCode = appPreference.getString("user_country_code")
      // Sends the stored phone and country code, which are the values the code was checked
      // against.
      presenter.updateProfileAPI(customerId!!, userPhone!!, userCountryCode!!)
    } else {
      AppUtil.showAlertDialog(
        mainActivity, getString(R.string.app_name),
        commonResponse.message!!
      )
    }
  }

  /**
   * Shows a failure error as a Toast.
   *
   * @param error error message to show.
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

  override fun instantiatePresenter(): OTPEditPresenter {
    return OTPEditPresenter(this)
  }

  override fun afterViews() {
    mainActivity = activity as ProfileEditActivity
    appPreference = AppPreference.getInstance(mainActivity)
    phone = appPreference.getString("user_phone")!!
    val countryCode = appPreference.getString("user_country_code")!!
    // Joins '+', the country code and the phone with no separator, so "60" and "123456" display as
    // "+60123456".
    tv_otp_phone.text = "+$countryCode$phone"
    iv_back.setOnClickListener(this)
    tv_next.setOnClickListener(this)
    tv_skip_now.setOnClickListener(this)
    requestFocus(et_first_digit)

    // Chains the digit fields: typing moves focus forward and clearing moves it back. The fourth
    // field points to itself as next, so focus stays there, and the first has no previous field.
    textWatcherForOtp(et_first_digit, et_second_digit, null)
    textWatcherForOtp(et_second_digit, et_third_digit, et_first_digit)
    textWatcherForOtp(et_third_digit, et_fourth_digit, et_second_digit)
    textWatcherForOtp(et_fourth_digit, et_fourth_digit, et_third_digit)
    // A one-character limit means afterTextChanged only sees lengths 0 or 1 for each field.
    et_first_digit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
    et_second_digit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
    et_third_digit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
    et_fourth_digit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))

    val countryCode1 = phone.replace("+", "")
    presenter.startCounter(mainActivity, countryCode1)
    // Skip stays hidden on this screen, so its click branch is not reached through the UI.
    tv_skip_now.visibility = View.GONE
  }

  override fun onClick(v: View?) {
    when (v) {
      iv_back -> {
        mainActivity.onBackPressed()
      }
      tv_next -> {
        // Joins the fields in order, so 1, 2, 3, 4 gives "1234". An empty field adds nothing,
        // which yields a shorter code.
        val otp =
          et_first_digit.text.toString() + et_second_digit.text.toString() + et_third_digit.text.toString() + et_fourth_digit.text.toString()
        val userPhone = appPreference.getString("user_phone")
        val userCountryCode = appPreference.getString("user_country_code")
        presenter.verifyOTPAPI(userPhone!!, userCountryCode!!, otp)
      }
      tv_skip_now -> {
        mainActivity.supportFragmentManager.popBackStack()
      }
    }
  }

  private fun textWatcherForOtp(
    currentDigit: TextView,
    nextDigit: TextView,
    prevDigit: TextView?
  ) {

    currentDigit.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable) {
        // An emptied field hands focus to the previous one so the user can keep deleting.
        if (s.isEmpty()) {
          prevDigit?.requestFocus(View.FOCUS_DOWN)
        } else if (s.length == 1) {
          nextDigit.requestFocus()
        }

      }
    })

  }

  private fun requestFocus(view: View) {
    val imm =
      activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Toggles the soft keyboard so it shows when hidden before focus is given to the field.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)

    view.requestFocus()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Runs after the base teardown so the presenter learns the view is gone.
    presenter.onViewDestroyed()
  }

  override fun onTimerStarted(timer: CountDownTimer) {
    isTimerStarted = true
    // Keeps the timer so verifyOTPResponse can cancel it.
    mTimer = timer
  }

  override fun onTimerFinished() {
    isTimerStarted = false
    // Catches any exception from the view updates below and prints its stack trace instead of
    // crashing.
    try {
      tv_resend_code.visibility = View.INVISIBLE
      tv_resend.visibility = View.VISIBLE
      // Sets the listener again on each finish. The click requests a new code, and on success
      // sendOTPResponse hides the link and restarts the countdown.
      tv_resend.setOnClickListener {
        val userPhone = appPreference.getString("user_phone")
        val userCountryCode = appPreference.getString("user_country_code")
        presenter.getOTPAPI(userPhone!!, userCountryCode!!)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

}
