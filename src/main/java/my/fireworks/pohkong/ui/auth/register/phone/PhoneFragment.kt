/*
 * Registration screen where the user picks a country calling code from a spinner and types a phone
 * number, then asks PhonePresenter to send an OTP. The spinner shows display labels, but once an
 * item is chosen its selected view is rewritten to the matching entry of the values list, and that
 * text becomes countryCode. On Next, the code without its plus sign and the number are saved to
 * AppPreference before the request, so afterViews and onResume can restore both fields later. The
 * presenter answers through sendOTPResponse, which moves on to OTPFragment on success.
 */
package my.fireworks.pohkong.ui.auth.register.phone

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import kotlinx.android.synthetic.main.fragment_enter_hp.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.auth.register.SkipProfileFragment
import my.fireworks.pohkong.ui.auth.register.otp.OTPFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations

import org.greenrobot.eventbus.EventBus

class PhoneFragment : BaseFragmentMVP<PhonePresenter>(), PhoneView, View.OnClickListener {

    /**
     * Set by casting the host activity in afterViews, so this fragment only works inside
     * RegisterActivity.
     */
    private lateinit var mainActivity: RegisterActivity

    private lateinit var appPreference: AppPreference

    /**
     * Filled only by the spinner selection listener with a value such as "+60"; it stays empty
     * until a selection callback runs.
     */
    private var countryCode: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_enter_hp

    override fun instantiatePresenter(): PhonePresenter {
        return PhonePresenter(this)
    }

    override fun afterViews() {

        mainActivity = activity as RegisterActivity

        appPreference = AppPreference.getInstance(mainActivity)

        iv_back.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_skip_now.setOnClickListener(this)

        val phoneCountryCodeAdapter =
            ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.getPhoneCountryCodeDisplay())

        sp_country_code.adapter = phoneCountryCodeAdapter

        sp_country_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Both lists are read with the same position, so the display list and the values
                // list must keep the same order and length.
                try {
                    (sp_country_code.getSelectedView() as TextView).setTextColor(resources.getColor(R.color.black))
                    (sp_country_code.getSelectedView() as TextView).textSize = 20f
                    (sp_country_code.getSelectedView() as TextView).setPadding(0, 0, 0, 0)
                    (sp_country_code.getSelectedView() as TextView).text =
                        AppUtil.getPhoneCountryCodeValues()[position]

                    countryCode = (sp_country_code.getSelectedView() as TextView).text.toString()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // A leading zero is not allowed in the phone number
                if (et_phone.text?.length == 1) {

                    if (et_phone.text.toString() == "0") {

                        et_phone.setText("")
                    }
                }
            }
        })

        if (!appPreference.getString("user_country_code").isNullOrEmpty()) {

            // The prefix is stored without "+", so it is added back before comparing. For example,
            // a stored "60" matches "+60". The loop does not break, so the last matching index is
            // selected.
            for (pos in 0..(AppUtil.getPhoneCountryCodeValues().size - 1)) {

                if ("+" + appPreference.getString("user_country_code") == AppUtil.getPhoneCountryCodeValues()[pos]) {
                    sp_country_code.setSelection(pos)
                }
            }
        }

        if (!appPreference.getString("user_phone").isNullOrEmpty()) {
            et_phone.setText(appPreference.getString("user_phone")!!)
        }

        // A stored social media token hides the back button and offers skipping. INVISIBLE keeps
        // the button's layout space.
        if (!appPreference.getString("socialmediatoken").isNullOrEmpty()) {
            iv_back.visibility = View.INVISIBLE
            tv_skip_now.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {

        when (v) {
            iv_back -> {
                mainActivity.finish()
            }
            tv_skip_now -> {
                mainActivity.changeFragment(SkipProfileFragment())
            }

            tv_next -> {

                // When validation fails, nothing is saved and no request is sent.
                if (!Validations.validatePhone(mainActivity, et_phone)) return

                val countryCodeWithoutPlus = countryCode.replace("+", "")
                // Despite its name, this holds only the typed number; the country code is passed
                // as a separate argument.
                val phoneWithCountryCode = et_phone.text.toString()
                // Saved before the request, so the entered values are restored on resume even if
                // the OTP call fails.
                appPreference.putString("user_country_code", countryCodeWithoutPlus)
                appPreference.putString("user_phone", et_phone.text.toString())

                getPresenter().getOTPAPI(phoneWithCountryCode, countryCodeWithoutPlus)
            }
        }
    }

    override fun sendOTPResponse(commonResponse: CommonResponse) {
        // Any status other than exactly "success" shows the server message in an alert titled with
        // the app name.
        if (commonResponse.status.equals("success")) {
            mainActivity.changeFragment(OTPFragment())
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    /**
     * Repeats the afterViews setup: it rebuilds the adapter and listener, then restores the saved
     * code, number and social-login button state each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()

        val phoneCountryCodeAdapter =
            ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.getPhoneCountryCodeDisplay())

        sp_country_code.adapter = phoneCountryCodeAdapter

        sp_country_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    (sp_country_code.getSelectedView() as TextView).setTextColor(resources.getColor(R.color.black))
                    (sp_country_code.getSelectedView() as TextView).textSize = 20f
                    (sp_country_code.getSelectedView() as TextView).setPadding(0, 0, 0, 0)
                    (sp_country_code.getSelectedView() as TextView).text =
                        AppUtil.getPhoneCountryCodeValues()[position]

                    countryCode = (sp_country_code.getSelectedView() as TextView).text.toString()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        if (!appPreference.getString("user_country_code").isNullOrEmpty()) {

            for (pos in 0..(AppUtil.getPhoneCountryCodeValues().size - 1)) {

                if ("+" + appPreference.getString("user_country_code") == AppUtil.getPhoneCountryCodeValues()[pos]) {
                    sp_country_code.setSelection(pos)
                }
            }
        }

        if (!appPreference.getString("user_phone").isNullOrEmpty()) {
            et_phone.setText(appPreference.getString("user_phone")!!)
        }

        if (!appPreference.getString("socialmediatoken").isNullOrEmpty()) {
            iv_back.visibility = View.INVISIBLE
            tv_skip_now.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Lets the presenter dispose of an OTP request still in flight, so its callbacks do not
        // reach a destroyed view.
        getPresenter().onViewDestroyed()
    }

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
