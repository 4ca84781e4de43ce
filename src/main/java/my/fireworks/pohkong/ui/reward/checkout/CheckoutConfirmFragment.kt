/*
 * Shows a bottom sheet that confirms a reward checkout before it runs. It displays the item name,
 * the chosen quantity, the current balance from the stored "point" preference and a total. The
 * total comes from the stored REWARD_POINT value, and is shown as free when that value is 0. As a
 * side effect, onViewCreated saves the shown total to the "redeem_point" preference. Proceed
 * closes the sheet and calls rewardCheckout on the presenter with the item id, the stored customer
 * id and the quantity.
 */
package my.fireworks.pohkong.ui.reward.checkout

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.reward.detail.RewardDetailPresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class CheckoutConfirmFragment : BottomSheetDialogFragment, View.OnClickListener {
    private var itemId = String()
    private var quantity = String()
    private var type = 0

    private var presenter: Any? = null

    /**
     * A sheet built this way has no presenter, so onClick falls back to the presenter of the
     * hosting BaseActivityMVP.
     */
    constructor()

    constructor(presenter: Any) {
        this.presenter = presenter
    }

    companion object {
        fun newInstance(
            presenter: Any,
            itemId: String,
            itemName: String,
            quantity: String,
            redeemPoint: String,
            type: Int
        ): CheckoutConfirmFragment {
            val args = Bundle()
            // The quantity is stored as text, and onViewCreated converts it to a number only when
            // REWARD_POINT is not 0.
            args.putString("coupon_id", itemId)
            args.putString("item_name", itemName)
            args.putString("quantity", quantity)
            args.putString("redeem_point", redeemPoint)
            args.putInt("type", type)
            val fragment = CheckoutConfirmFragment(presenter)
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
        val view = inflater.inflate(R.layout.fragment_checkout_confirmation, container, false)
        // Assigned before onViewCreated, which reads and writes preferences right away.
        appPreference = AppPreference.getInstance(activity!!)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        view.findViewById<TextView>(R.id.tv_reward_name).text = bundle?.getString("item_name")
        // The !! throws when the sheet was created without the arguments from newInstance.
        itemId = bundle?.getString("coupon_id")!!
        quantity = bundle?.getString("quantity")!!
        type = arguments!!.getInt("type")
        // The label is built by concatenation, which is why the SetTextI18n lint check is
        // suppressed.
        view.findViewById<TextView>(R.id.tv_reward_status).text =
            getString(R.string.text_quantity) + " : " + quantity
        view.findViewById<TextView>(R.id.tv_current_balance).text =
            getString(R.string.text_current_balance) + " : " + appPreference.getString("point") + " " + getString(
                R.string.text_points
            )

        val redeemPoint = bundle?.getString("redeem_point")
        val rewardPoint = appPreference.getInt("REWARD_POINT")

        // A stored REWARD_POINT of 0 shows the free text and saves "0" instead of a computed
        // total.
        if (rewardPoint == 0) {
            view.findViewById<TextView>(R.id.tv_total_point).text =
                getString(R.string.text_total) + " : " + getString(R.string.text_free)
            appPreference.putString("redeem_point", "0")
        } else {
            // Total is the stored per-item reward points times the chosen quantity
            val total = rewardPoint * quantity.toInt()
            // For example, 150 points per item with a quantity of "2" gives 300, which is
            // formatted from its text form. A quantity that is not an integer would already have
            // thrown NumberFormatException at toInt.
            val totalCurrency = AppUtil.getCurrencyFormattedString(total.toString())
            view.findViewById<TextView>(R.id.tv_total_point).text =
                getString(R.string.text_total) + " : " + totalCurrency + " " + getString(R.string.text_points)
            // Saves the formatted string rather than the raw number, so anything reading
            // "redeem_point" later gets the display format.
            appPreference.putString("redeem_point", totalCurrency)
        }

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_reward_proceed).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        // The tapped view is compared by identity with the view looked up again from the layout.
        if (p0 == view?.findViewById<AppCompatImageView>(R.id.iv_close)) {
            dismiss()
        } else if (p0 == view?.findViewById<TextView>(R.id.tv_reward_proceed)) {
            // The sheet closes before checkout. Checkout uses the itemId and quantity read in
            // onViewCreated, and casting the presenter (the activity's, once the sheet is re-created)
            // throws if it is not a RewardDetailPresenter.
            dismiss()
            ((presenter ?: (activity as BaseActivityMVP<*>).getPresenter()) as RewardDetailPresenter).rewardCheckout(
                itemId,
                appPreference.getString("customer_id")!!,
                quantity
            )
        }
    }
}
