/*
 * Collects a new owner's name, email and phone for a purchase and hands them, with the presenter,
 * to a confirmation dialog. afterViews reads the purchase id and receipt number from the intent,
 * logs a screen view with the stored user name and email, fills the country-code spinner and
 * clears a lone zero from the phone field. Tapping transfer checks the fields in order and stops
 * at the first failure. The presenter reports back through transferOwnershipResponse, which on
 * success returns to MainActivity.
 */
package my.fireworks.pohkong.ui.jewelbox.transfer

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_transfer_ownership.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.Validations
import my.fireworks.pohkong.view.dialog.TransferSuccessDialog

class TransferOwnershipActivity : BaseActivityMVP<TransferOwnershipPresenter>(), TransferOwnershipView, View.OnClickListener {

    private var receiptNo: String = ""
    private var lastName : String=""
    private var firstName : String=""
    private var email : String=""
    private var phone : String=""
    /**
     * Set only by the spinner callback and kept with its plus sign, which is removed on submit.
     */
    private var countryCode : String=""
    /**
     * Stays empty when the intent carries no extras, and is then passed to the dialog as is.
     */
    private var purchaseid:String = ""
    private var showprice : String =""
    private var name : String =""
    private var emailnew : String =""
    override fun showError(errorResId: Int) {
        super.showError(errorResId)
    }

    private lateinit var transferOwnershipPresenter: TransferOwnershipPresenter
    private lateinit var appPreference: AppPreference

    override fun transferOwnershipResponse(commonResponse: CommonResponse) {
        // The comparison is case sensitive, so only an exact match with the api_success string
        // counts as success.
        if (commonResponse.status.equals(getString(R.string.api_success), false)) {
            AppUtil.showDialogWithCallBack(
                this,
                getString(R.string.text_transfer_ownership),
                if (null != commonResponse.message) commonResponse.message!! else "Transfer Success",
                object : AppUtil.AlertInterface {
                    // A missing message falls back to a fixed success text; after OK, MainActivity
                    // starts and finishAffinity closes this activity and those below it in the
                    // task.
                    override fun onOkCLick() {
                        startActivity(Intent(this@TransferOwnershipActivity, MainActivity::class.java).putExtra("",3))
                        finishAffinity()
                    }
                })
        } else {
            // Unlike the success branch, this one has no fallback and requires a non-null message.
            AppUtil.showAlertDialog(
                this@TransferOwnershipActivity,
                getString(R.string.app_name),
                commonResponse.message!!
            )
        }
    }

    override fun showError(error: String) {
        Toast.makeText(this@TransferOwnershipActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()

    }

    override fun hideLoading() {
        hideProgressDialog()

    }

    /**
     * The instance is also kept in a field because the confirmation dialog receives it directly.
     */
    override fun instantiatePresenter(): TransferOwnershipPresenter {
        transferOwnershipPresenter = TransferOwnershipPresenter(this)
        return transferOwnershipPresenter

    }

    override fun getLayoutId(): Int = R.layout.activity_transfer_ownership

    override fun afterViews() {
        appPreference = AppPreference.getInstance(this@TransferOwnershipActivity)

        iv_back.setOnClickListener(this)
        tv_transfer_now.setOnClickListener(this)
        tv_agree_dpa.setOnClickListener(this)

        // Blank or missing preferences leave name and emailnew empty, and the analytics call below
        // still runs with those values.
        if(!appPreference.getString("user_name").isNullOrEmpty()){
            name = appPreference.getString("user_name")!!
        }
        if(!appPreference.getString("user_email").isNullOrEmpty()){
            emailnew = appPreference.getString("user_email")!!
        }
        AppUtil.braroTroAddAction(this@TransferOwnershipActivity,"PK006",  "Jewel Box Transfer",
                "view_screen",name ,emailnew)

        // When any extras exist, both purchaseid and receiptNo must be among them, or the non-null
        // assertions throw.
        if(intent.extras !=null){
            purchaseid = intent.getStringExtra("purchaseid")!!
            receiptNo = intent.getStringExtra("receiptNo")!!
            tv_receipt_number_value.text = receiptNo
        }


        sp_country_code.adapter = ArrayAdapter(
                this@TransferOwnershipActivity, R.layout.spinner_arrow_down_black_with_padding,
                AppUtil.getPhoneCountryCodeDisplay()
        )

        sp_country_code.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    // The display list fills the spinner, but the selected view's text and
                    // countryCode are replaced with the entry at the same index of the value list,
                    // so both lists must stay aligned.
                    val tv = sp_country_code.selectedView as TextView
                    tv.setTextColor(resources.getColor(R.color.black))
                    tv.setTextSize(20F)
                    tv.setPadding(0, 0, 0, 0);
                    tv.text = AppUtil.getPhoneCountryCodeValues()[position]
                    countryCode = tv.text.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // A leading zero is dropped; the country code is chosen separately.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Only a field holding exactly "0" is cleared, so a zero after other digits, or
                // pasted with them as in "012", stays.
                if (et_phone.text!=null && et_phone.text.length == 1 && et_phone.text.toString() == "0")
                    et_phone.setText("")
            }

        })


    }

    override fun onClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_agree_dpa -> {
                // Opens the terms page in the in-app web view, passing the current language as the
                // lang query parameter.
                val url = "https://loyalty.example/tnc.php?app_view=1&lang=" +AppUtil.getLanguage()
                CommonWebviewActivity.startCommonWebviewActivity(
                        this@TransferOwnershipActivity,
                        getString(R.string.terms_and_conditions), url
                )
            }
            tv_transfer_now -> {

                firstName = et_first_name.text.toString()
                lastName = et_last_name.text.toString()
                email = et_register_email.text.toString()
                phone = et_phone.text.toString()
                // For instance "+12" becomes "12" before it goes to the dialog.
                val code = countryCode.replace("+","")
                // A checked box sends "0" and an unchecked one "1".
                showprice = if(cb_show_price.isChecked) {
                    "0"
                }else{
                    "1"
                }

                // Email is not among the checks; only the first failing check shows its error, and
                // the agreement box is tested last, after the phone format.
                if (firstName.isEmpty()) {
                    et_first_name.error = getString(R.string.signup_first_name_error)

                } else if (lastName.isEmpty()) {
                    et_last_name.error = getString(R.string.signup_last_name_error)

                }
                else if (phone.isEmpty()) {
                    et_phone.error = getString(R.string.signup_empty_error)
                }else if (!Validations.validatePhone(this@TransferOwnershipActivity, et_phone)) {
                    et_phone.error = getString(R.string.phone_invalid_format2)
                }

                else if (!cb_agree_dpa.isChecked) {
                    Toast.makeText(
                            this@TransferOwnershipActivity,
                            getString(R.string.text_agree_transfer),
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                        // The dialog receives the collected values and the presenter, and cancel
                        // is turned off right after showing, so back presses and outside taps do
                        // not dismiss it.
                        var dialog = TransferSuccessDialog(this,firstName,lastName,code,purchaseid,phone,email,showprice,transferOwnershipPresenter)
                        dialog.show()
                        dialog.setCancelable(false)

                }
            }
        }
    }
}
