/*
 * Bottom sheet that confirms sharing a wallet item with a friend. It shows the name in
 * AppUtil.shareFriName and, on confirm, calls the presenter's walletShareAPI. The call uses the
 * stored customer and merchant ids and the recipient, event type, coupon and item ids kept in
 * AppUtil. Those AppUtil fields must be set before the sheet is shown, because they are read at
 * view creation and on confirm. Only MyRewardDetailsPresenter or PhysicalPrizeDetailsPresenter
 * receive the call, and the close icon just dismisses.
 */
package my.fireworks.pohkong.ui.wallet.voucher

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailsPresenter
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsPresenter
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

@SuppressLint("ValidFragment")
class VoucherShareFragment(private val presenter: Any?) : BottomSheetDialogFragment(), View.OnClickListener {

    /** The system recreates a sheet that was showing through this; without its presenter it closes. */
    constructor() : this(null)

    lateinit var appPreference: AppPreference

    private var selectedLoginType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share_voucher, container, false)
        appPreference = AppPreference.getInstance(activity!!)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated sheet has no presenter to send through, so it closes before showing a name
        // or taking clicks.
        if (presenter == null) return dismiss()
        view.findViewById<TextView>(R.id.tv_friend_name).text = AppUtil.shareFriName
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if (v == view?.findViewById<TextView>(R.id.tv_confirm)) {
            // Shares the wallet item that the detail screen stored in AppUtil with the member
            // found by the search.
            val custId = appPreference.getString("customer_id")!!
            // Both preferences must exist; a missing customer_id or merchant_id throws here before
            // anything is sent.
            val merchantId = appPreference.getString("merchant_id")!!
            // With a presenter of any other type nothing is sent, but the sheet is still
            // dismissed.
            when (presenter) {
                is MyRewardDetailsPresenter -> presenter.walletShareAPI(custId, merchantId, AppUtil.shareRecipientid, "",
                        AppUtil.shareEventType, AppUtil.shareCouponId, AppUtil.shareItemId)
                is PhysicalPrizeDetailsPresenter -> presenter.walletShareAPI(custId, merchantId, AppUtil.shareRecipientid, "",
                        AppUtil.shareEventType, AppUtil.shareCouponId, AppUtil.shareItemId)
            }
            dismiss()
        } else if (v == view?.findViewById<ImageView>(R.id.iv_close)) {
            dismiss()
        }
    }
}
