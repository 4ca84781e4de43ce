/*
 * Lets the user enter a phone number with a country code and requests an OTP for it. afterViews
 * wires the clicks and the country spinner, strips a leading zero from the number field and
 * prefills both from the AppPreference keys "user_country_code" and "user_phone"; onResume repeats
 * the spinner setup and prefill once after each afterViews. Next validates the number, stores the
 * code without its "+" and asks PhoneEditPresenter for an OTP. The presenter answers through
 * sendOTPResponse, which saves the number and moves to OTPEditFragment on success.
 */
package my.fireworks.pohkong.ui.profile.edit.phone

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
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.profile.edit.ProfileEditActivity
import my.fireworks.pohkong.ui.profile.edit.otp.OTPEditFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations

class PhoneEditFragment : BaseFragmentMVP<PhoneEditPresenter>(), PhoneEditView, View.OnClickListener {

    private lateinit var appPreference: AppPreference
    private lateinit var mainActivity: ProfileEditActivity
    /**
     * Holds the closed spinner's text, taken from phoneCountryCodeValues with its "+"; it stays
     * empty until the spinner reports a selection.
     */
    private var countryCode: String = ""
    /**
     * Set by afterViews and cleared by the first onResume after it, so the onResume setup runs at
     * most once per afterViews call.
     */
    private var restoreOnResume = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_enter_hp
    }

    override fun instantiatePresenter(): PhoneEditPresenter {
        return PhoneEditPresenter(this)
    }

    override fun afterViews() {
        mainActivity = activity as ProfileEditActivity
        appPreference = AppPreference.getInstance(mainActivity)
        restoreOnResume = true

        iv_back.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        tv_skip_now.setOnClickListener(this)

        // The dropdown lists display strings, but the selected view's text is swapped for the
        // value at the same position, so both AppUtil lists must align index by index: position 2
        // shows phoneCountryCodeDisplay[2] in the list, while the closed spinner shows and stores
        // phoneCountryCodeValues[2].
        sp_country_code.adapter = ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.phoneCountryCodeDisplay)
        sp_country_code.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?, itemView: View?, position: Int,
                id: Long
            ) {

                // If selectedView is null or not a TextView, the failure is caught and logged, and
                // countryCode keeps its previous value.
                try {
                    val view = sp_country_code.selectedView as TextView
                    view.setTextColor(resources.getColor(R.color.black))
                    view.textSize = 20f
                    view.setPadding(0, 0, 0, 0)
                    view.text = AppUtil.phoneCountryCodeValues[position]
                    countryCode = view.text.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        et_phone.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {

                // A leading "0" typed as the first digit is discarded
                et_phone.text?.let { str ->
                    if (str.length == 1)
                        // Typing "0" into an empty field clears it, and the cleared text re-enters
                        // this watcher with length 0, which ends the check; "60" is kept because
                        // only one-character text is tested.
                        if (et_phone.text?.toString() == "0")
                            et_phone.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // SET HP
        if (!appPreference.getString("user_country_code").isNullOrEmpty()) {
            // The stored code has no "+", so one is prepended: stored "60" matches "+60". The loop
            // does not break, so the last matching index wins, and no match leaves the spinner on
            // its default.
            for (i in 0 until AppUtil.phoneCountryCodeValues.size) {
                if ("+" + appPreference.getString("user_country_code") == AppUtil.phoneCountryCodeValues[i]) {
                    sp_country_code.setSelection(i)
                }
            }
        }

        if (!appPreference.getString("user_phone").isNullOrEmpty()) {
            // Dashes are removed and the cleaned number written back, so "12-345" is stored and
            // shown as "12345".
            val phone = appPreference.getString("user_phone")!!.replace("-", "")
            et_phone.setText(phone)
            appPreference.putString("user_phone", phone)
        }

        iv_back.visibility = View.VISIBLE
        tv_skip_now.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_back -> mainActivity.supportFragmentManager.popBackStack()
            tv_next -> {
                // A failed check returns before anything is stored or sent.
                if (!Validations.validatePhone(mainActivity, et_phone)) {
                    return
                }
                // "+60" becomes "60", the form the prefill loop expects; with no selection yet, an
                // empty code is stored and sent.
                val countryCodeWithOutPlus = countryCode.replace("+", "")
                appPreference.putString("user_country_code", countryCodeWithOutPlus)
                presenter.getOTPAPI(et_phone.text.toString(), countryCodeWithOutPlus)
            }
            tv_skip_now -> {
                mainActivity.supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped on later resumes until afterViews sets the flag again.
        if (!restoreOnResume) return
        restoreOnResume = false
        sp_country_code.adapter = ArrayAdapter(mainActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.phoneCountryCodeDisplay)
        sp_country_code.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?, itemView: View?, position: Int,
                id: Long
            ) {

                try {
                    val view = sp_country_code.selectedView as TextView
                    view.setTextColor(resources.getColor(R.color.black))
                    view.textSize = 20f
                    view.setPadding(0, 0, 0, 0)
                    view.text = AppUtil.phoneCountryCodeValues[position]
                    countryCode = view.text.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        // SET HP
        if (!appPreference.getString("user_country_code").isNullOrEmpty()) {
            for (i in 0 until AppUtil.phoneCountryCodeValues.size) {
                if ("+" + appPreference.getString("user_country_code") == AppUtil.phoneCountryCodeValues[i]) {
                    sp_country_code.setSelection(i)
                }
            }
        }

        if (!appPreference.getString("user_phone").isNullOrEmpty()) {
            // Shows the stored number as is, without stripping dashes a second time.
            et_phone.setText(appPreference.getString("user_phone")!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes a pending OTP request so its result does not reach this fragment after
        // destruction.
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

    override fun sendOTPResponse(commonResponse: CommonResponse) {
        // Only the exact status "success" saves the number and moves on; any other status shows
        // the server message in an alert. The country code was already stored when Next was
        // pressed.
        if (commonResponse.status == "success") {
            appPreference.putString("user_phone", et_phone.text.toString())
            mainActivity.changeFragment(OTPEditFragment())
        } else {
            AppUtil.showAlertDialog(mainActivity, getString(R.string.app_name), commonResponse.message!!)
        }
    }
}
