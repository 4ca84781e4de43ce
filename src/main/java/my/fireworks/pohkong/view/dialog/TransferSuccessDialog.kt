/*
 * Shows a confirmation dialog summarising the recipient of an ownership transfer and, when
 * confirmed, asks a presenter to carry out the transfer. The constructor copies the recipient and
 * purchase details into fields, and onCreate fills the name, mobile and email rows from them and
 * wires three buttons. The confirm button acts only when the supplied presenter is a
 * TransferOwnershipPresenter, and it reads the customer id from AppPreference, which onCreate
 * initialises first.
 */
package my.fireworks.pohkong.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.jewelbox.transfer.TransferOwnershipPresenter
import my.fireworks.pohkong.util.AppPreference

/**
 * A null activity throws NullPointerException here, before the dialog exists.
 */
class TransferSuccessDialog(
    activity: Activity?,
    fname: String,
    lname: String,
    countrycode: String,
    purchaseId: String,
    mobile: String,
    email: String,
    showprice: String,
    presenter: Any?,
) : Dialog(activity!!) {

    var mActivity: Activity = activity!!
    var mPresenter: Any? = presenter
    var sName = fname + " " + lname
    /**
     * Country code and number are joined after a plus sign with no separator, so "60" and
     * "123456789" give "+60123456789".
     */
    var sMobile = "+$countrycode$mobile"
    var sEmail = email
    var sPurchaseId = purchaseId
    var sFirstName = fname
    var sLastName = lname
    var sCountryCode = countrycode
    var sPhone = mobile
    var sShowPrice = showprice
    private lateinit var appPreference: AppPreference
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_transfer_success)
        appPreference = AppPreference.getInstance(mActivity)
        if (!sName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_name_value).text = sName
        }
        if (!sMobile.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_mobile_value).text = sMobile
        }
        // Without an email, both the label and its value are hidden rather than left blank.
        if (!sEmail.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_email_value).text = sEmail
        } else {
            findViewById<TextView>(R.id.tv_email).visibility = View.GONE
            findViewById<TextView>(R.id.tv_email_value).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_ok_understand).setOnClickListener {
            // With any other presenter the tap does nothing, and this button never dismisses the
            // dialog itself.
            if (mPresenter is TransferOwnershipPresenter) {
                val presenter = mPresenter as TransferOwnershipPresenter
                // If the preference returns null, the !! throws NullPointerException inside the
                // click handler.
                val customerId = appPreference.getString("customer_id")!!
                presenter.transferOwnership(
                    customerId,
                    sPurchaseId,
                    sFirstName,
                    sLastName,
                    sEmail,
                    sPhone,
                    sCountryCode,
                    sShowPrice
                )
            }

        }

        findViewById<TextView>(R.id.tv_e_warranty).setOnClickListener {
            dismiss()
        }


        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }


    }
}
