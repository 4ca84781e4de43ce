/*
 * Bottom sheet where the user types an email, NRIC or mobile number for the person to share with,
 * then sends it to the presenter's walletSharePeopleAPI. The left and right arrows cycle
 * selectedLoginType, which sets the input hint, keyboard and the field the text fills. Going right
 * runs 0 email, 1 mobile, 2 NRIC, then back to 0; going left runs the reverse. The presenter is
 * typed Any?, and only MyRewardDetailsPresenter or PhysicalPrizeDetailsPresenter receive the call.
 */
package my.fireworks.pohkong.ui.wallet.voucher

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailsPresenter
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsPresenter
import my.fireworks.pohkong.util.AppPreference

/**
 * The presenter comes in through a non-default constructor, which this lint rule would otherwise
 * flag.
 */
@SuppressLint("ValidFragment")
class VoucherFragment(private val presenter: Any?) : BottomSheetDialogFragment(), View.OnClickListener {

    /** The system recreates a sheet that was showing through this; without its presenter it closes. */
    constructor() : this(null)

    lateinit var appPreference: AppPreference

    /**
     * 0 is email, 1 mobile, 2 NRIC. It starts at 0, so text sent before any arrow tap goes into
     * the email field.
     */
    private var selectedLoginType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_voucher, container, false)
        appPreference = AppPreference.getInstance(activity!!)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissing before the listeners are attached leaves a recreated sheet with nothing to
        // send to.
        if (presenter == null) return dismiss()
        view.findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if (v == view?.findViewById<ImageView>(R.id.iv_right)) {

            // Each branch clears the field, so an entry typed for one type is never sent as
            // another. For example, from 0 a right tap sets the mobile hint, the numeric keyboard
            // and state 1.
            when (selectedLoginType) {
                0 -> {
                    view?.findViewById<EditText>(R.id.et_choose)!!.hint = getString(R.string.login_type_mobile)
                    view?.findViewById<EditText>(R.id.et_choose)!!.setText("")
                    view?.findViewById<EditText>(R.id.et_choose)!!.inputType = InputType.TYPE_CLASS_NUMBER

                    selectedLoginType = 1
                }

                1 -> {
                    view?.findViewById<EditText>(R.id.et_choose)!!.hint = getString(R.string.login_type_nric)
                    view?.findViewById<EditText>(R.id.et_choose)!!.setText("")
                    view?.findViewById<EditText>(R.id.et_choose)!!.inputType = InputType.TYPE_CLASS_TEXT

                    selectedLoginType = 2

                }

                2 -> {
                    view?.findViewById<EditText>(R.id.et_choose)!!.hint = getString(R.string.login_type_email)
                    view?.findViewById<EditText>(R.id.et_choose)!!.setText("")
                    view?.findViewById<EditText>(R.id.et_choose)!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                    selectedLoginType = 0
                }
            }

        } else if (v == view?.findViewById<ImageView>(R.id.iv_left)) {

            // The mirror of the right arrow. From 0 a left tap goes to NRIC, state 2.
            when (selectedLoginType) {
                0 -> {
                    view?.findViewById<EditText>(R.id.et_choose)!!.hint = getString(R.string.login_type_nric)
                    view?.findViewById<EditText>(R.id.et_choose)!!.setText("")

                    view?.findViewById<EditText>(R.id.et_choose)!!.inputType = InputType.TYPE_CLASS_TEXT

                    selectedLoginType = 2
                }

                1 -> {
                    view?.findViewById<EditText>(R.id.et_choose)!!.hint = getString(R.string.login_type_email)
                    view?.findViewById<EditText>(R.id.et_choose)!!.setText("")
                    view?.findViewById<EditText>(R.id.et_choose)!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                    selectedLoginType = 0

                }

                2 -> {
                    view?.findViewById<EditText>(R.id.et_choose)!!.hint = getString(R.string.login_type_mobile)
                    view?.findViewById<EditText>(R.id.et_choose)!!.setText("")

                    view?.findViewById<EditText>(R.id.et_choose)!!.inputType = InputType.TYPE_CLASS_NUMBER

                    selectedLoginType = 1
                }
            }
        } else if (v == view?.findViewById<TextView>(R.id.tv_send)) {
            val text = view?.findViewById<EditText>(R.id.et_choose)!!.text.toString()
            // Empty text keeps the sheet open and marks the field with an error instead.
            if (text.isNotEmpty()) {
                // The text goes into the field of the selected type: email, NRIC or mobile.
                val email = if (selectedLoginType == 0) text else ""
                val nric = if (selectedLoginType == 2) text else ""
                val mobile = if (selectedLoginType == 1) text else ""
                // Exactly one of email, nric and mobile holds the text. With a presenter of any
                // other type nothing is sent, but the sheet is still dismissed.
                when (presenter) {
                    is MyRewardDetailsPresenter -> presenter.walletSharePeopleAPI(email, nric, mobile)
                    is PhysicalPrizeDetailsPresenter -> presenter.walletSharePeopleAPI(email, nric, mobile)
                }
                dismiss()
            } else {
                view?.findViewById<EditText>(R.id.et_choose)!!.error = "Please choose"
            }
        } else if (v == view?.findViewById<ImageView>(R.id.iv_close)) {
            dismiss()
        }
    }
}
