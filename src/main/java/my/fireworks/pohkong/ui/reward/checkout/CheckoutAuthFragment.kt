/*
 * Shows a bottom sheet that asks for a password before a reward is redeemed. newInstance stores
 * the item id, quantity and type in the fragment arguments, and onViewCreated reads them back.
 * When redeem is tapped with a non-empty password, the sheet closes. For type 0 it then sends the
 * stored customer id and the password to verifyPassword on the presenter. The presenter is kept
 * only in a field, so a sheet built through the empty constructor holds null and the safe cast
 * skips the call.
 */
package my.fireworks.pohkong.ui.reward.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.reward.detail.RewardDetailPresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class CheckoutAuthFragment : BottomSheetDialogFragment, View.OnClickListener {
    private var itemId = String()
    private var quantity = String()
    private var type = 0

    /**
     * Typed as Any and cast to RewardDetailPresenter only at the moment of redemption.
     */
    private var presenter: Any? = null

    /**
     * Used when the system re-creates the fragment, which leaves presenter null.
     */
    constructor()

    constructor(presenter: Any) {
        this.presenter = presenter
    }

    companion object {
        fun newInstance(
            presenter: Any,
            itemId: String,
            quantity: String,
            type: Int
        ): CheckoutAuthFragment {
            val args = Bundle()
            // These keys must match the ones read in onViewCreated.
            args.putString("coupon_id", itemId)
            args.putString("quantity", quantity)
            args.putInt("type", type)
            val fragment = CheckoutAuthFragment(presenter)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var appPreference: AppPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_checkout_auth, container, false)
        // Assigned here so onClick can read customer_id; activity!! throws if the fragment is not
        // attached.
        appPreference = AppPreference.getInstance(activity!!)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws when the sheet was created without the arguments from newInstance.
        itemId = arguments?.getString("coupon_id")!!
        quantity = arguments?.getString("quantity")!!
        type = arguments!!.getInt("type")
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_reward_redeem).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        // The tapped view is compared by identity with the view looked up again from the inflated
        // layout.
        if (p0 == view?.findViewById<AppCompatImageView>(R.id.iv_close)) {
            dismiss()
        } else if (p0 == view?.findViewById<TextView>(R.id.tv_reward_redeem)) {
            AppUtil.hideKeyboard(activity!!)
            val password = view?.findViewById<EditText>(R.id.et_password)!!.text.toString()

            // The only check is for emptiness, so any non-empty text is sent on.
            if (password.length > 0) {
                dismiss()
                // Any type other than 0 only closes the sheet.
                if (type == 0) {
                    (presenter as? RewardDetailPresenter)?.verifyPassword(
                        appPreference.getString("customer_id")!!,
                        password
                    )
                }
            } else {
                Toast.makeText(
                    activity!!,
                    "Please input your password to continue",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onPause() {
        // Runs before super so the keyboard is hidden while the activity is still available.
        AppUtil.hideKeyboard(activity!!)
        super.onPause()
    }
}
