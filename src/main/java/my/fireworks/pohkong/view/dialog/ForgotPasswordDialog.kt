/*
 * Lets a user ask for a password reset by either email or phone number. The two choice buttons
 * turn the same layout into an email form or a phone form and set bySms, which the submit handler
 * reads to decide which field to check. In the phone form, a spinner listener keeps countryCode in
 * step with the chosen entry. When the input is valid, the dialog closes and passes the email, or
 * the phone number and country code, to the presenter's forgotPassword if the presenter falls
 * through to the LoginPresenter branch.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import kotlinx.android.synthetic.main.dialog_forgot_pw.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.invite.invitelogin.LoginInvitePresenter
import my.fireworks.pohkong.ui.auth.login.LoginPresenter
import my.fireworks.pohkong.ui.profile.password.ProfilePasswordPresenter
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.adapter.base.SpinnerFlagAdapter

class ForgotPasswordDialog(activity: Activity, presenter: Any?): Dialog(activity) {

    var mActivity = activity
    /**
     * Typed Any? so several presenter kinds can be passed in; the submit handler checks the
     * runtime type before acting on it.
     */
    var mPresenter = presenter
    /**
     * Set to true only by the SMS button, and read by submit to choose between the phone path and
     * the email path.
     */
    var bySms = false
    /**
     * Holds the dialing code without its plus sign; the spinner listener overwrites it whenever an
     * entry is selected.
     */
    var countryCode = "6"
    var dialogTitle = ""

    /**
     * A non-empty title here makes onCreate replace the layout's title and hide the description
     * text.
     */
    constructor(activity: Activity, presenter: Any?, title: String) : this(activity, presenter) {
        dialogTitle = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_forgot_pw)

        if (dialogTitle.isNotEmpty()){
            tv_title.text = dialogTitle
            tv_pw_description.visibility = View.GONE
        }

        btn_send_email.setOnClickListener {
            tv_pw_description.text = mActivity.getString(R.string.forgot_pw_keyin_email)
            tv_pw_desc_black.visibility = View.GONE
            et_pw_email.visibility = View.VISIBLE
            et_pw_email.requestFocus()
            // toggleSoftInput flips the keyboard's state, so it opens when it was hidden as the
            // field takes focus.
            val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
            btn_submit.visibility = View.VISIBLE
            btn_send_email.visibility = View.GONE
            btn_send_sms.visibility = View.GONE
        }

        btn_send_sms.setOnClickListener {
            bySms = true
            tv_pw_description.text = mActivity.getString(R.string.forgot_pw_keyin_phone)
            tv_pw_desc_black.visibility = View.GONE
            btn_send_email.visibility = View.GONE
            btn_send_sms.visibility = View.GONE
            sp_pw_country_code.visibility = View.VISIBLE
            btn_submit.visibility = View.VISIBLE
            et_pw_phone.visibility = View.VISIBLE
            et_pw_phone.requestFocus()
            val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)

            val countryCodes = arrayOf("+60")
            val flags = arrayOf(R.drawable.malaysia_flag)

            SpinnerFlagAdapter(mActivity, countryCodes, flags)
            // The spinner lists AppUtil's display strings, and onItemSelected looks up the value
            // at the same position in AppUtil's value list, so the two lists must line up by
            // index.
            sp_pw_country_code.adapter = ArrayAdapter(mActivity, R.layout.spinner_arrow_down_black_with_padding, AppUtil.getPhoneCountryCodeDisplay())
            sp_pw_country_code.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Failures such as a null or non-TextView selected view, or a position outside
                    // the value list, are only printed, and countryCode keeps its previous value.
                    try {
                        val item = sp_pw_country_code.selectedView as TextView
                        item.setTextColor(mActivity.resources.getColor(R.color.black))
                        item.setPadding(0, 0, 0, 0)
                        item.text = AppUtil.getPhoneCountryCodeValues()[position]
                        // For example, a value of "+60" becomes countryCode "60".
                        countryCode = item.text.toString().replace("+", "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
        
        btn_submit.setOnClickListener {
            // The field that was never shown goes unchecked: the phone path reads only
            // et_pw_phone, and the email path reads only et_pw_email.
            if (bySms) {
                if (!Validations.validatePhone(mActivity, et_pw_phone)) {
                    et_pw_phone.error = mActivity.getString(R.string.phone_invalid_format)
                } else {
                    val phone = et_pw_phone.text.toString()
                    AppUtil.hideKeyboard(mActivity)
                    // The dialog closes before the presenter call, so a request failure cannot
                    // surface as a field error here.
                    dismiss()
                    // Any presenter that is neither of the first two types is cast to
                    // LoginPresenter, and a null or other type throws at that cast.
                    if (mPresenter is LoginInvitePresenter){

                    } else if (mPresenter is ProfilePasswordPresenter){

                    } else {
                        (mPresenter as LoginPresenter).forgotPassword("", phone, countryCode)
                    }
                }
            }
            else {         //email
                if (!Validations.validateEmail(mActivity, et_pw_email)) {
                    et_pw_email.error = mActivity.getString(R.string.email_invalid_format)
                } else {
                    AppUtil.hideKeyboard(mActivity)
                    dismiss()
                    // The email path sends empty strings for both the phone number and the country
                    // code.
                    if (mPresenter is LoginInvitePresenter){

                    } else if (mPresenter is ProfilePasswordPresenter){

                    } else {
                        (mPresenter as LoginPresenter).forgotPassword(et_pw_email.text.toString(), "", "")
                    }
                }
            }
        }
    }
}
