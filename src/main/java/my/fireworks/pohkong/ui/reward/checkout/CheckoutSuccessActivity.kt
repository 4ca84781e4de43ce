/*
 * Shows the result screen after a reward redemption and routes the user onward.
 * startCheckoutSuccessActivity packs the item name, image URL, redeem points, qr and type into
 * intent extras, and afterViews reads them back to fill the views and pop a congratulations
 * dialog. The buttons either pass the stored qr to UseVoucherActivity or return to MainActivity
 * while clearing the task. As a RewardDetailView it receives RewardDetailPresenter callbacks, but
 * only the two voucher-sharing ones do any work.
 */
package my.fireworks.pohkong.ui.reward.checkout

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.activity_checkout_success.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CheckOutResponse
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.reward.detail.RewardDetailResponse
import my.fireworks.pohkong.data.remote.model.wallet.voucher.SharePeopleResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.reward.detail.RewardDetailPresenter
import my.fireworks.pohkong.ui.reward.detail.RewardDetailView
import my.fireworks.pohkong.ui.wallet.voucher.UseVoucherActivity
import my.fireworks.pohkong.ui.wallet.voucher.VoucherShareFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.dialog.NormalTextDialog

class CheckoutSuccessActivity : BaseActivityMVP<RewardDetailPresenter>(), RewardDetailView, View.OnClickListener {
    /**
     * Set at the start of afterViews and read there for the balance line.
     */
    lateinit var appPreference: AppPreference

    override fun getLayoutId() = R.layout.activity_checkout_success

    override fun instantiatePresenter() = RewardDetailPresenter(this)

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun rewardDetailResponse(rewardDetailResponse: RewardDetailResponse) {
    }

    override fun rewardCheckoutResponse(checkOutResponse: CheckOutResponse) {
    }

    override fun verifyPassword(commonResponse: CommonResponse) {
    }

    override fun voucherPeopleShareResponse(peopleResponse: SharePeopleResponse) {
        // A success status with an empty list falls through to the same retry alert as a failed
        // status.
        if (peopleResponse.status.equals(getString(R.string.api_success))) {
            if (peopleResponse.result!!.isNotEmpty()) {
                // Only the first person in the result is used, and its id and name are kept in
                // AppUtil's shared fields before the share fragment is shown with this screen's
                // presenter.
                AppUtil.shareRecipientid = peopleResponse.result[0]!!.custid!!
                AppUtil.shareFriName = peopleResponse.result[0]!!.name!!
                val voucherShareFragment = VoucherShareFragment(getPresenter())
                voucherShareFragment.show(supportFragmentManager, voucherShareFragment.tag)
            } else {
                AppUtil.showAlertDialog(this, getString(R.string.app_name), "Please try again.")
            }
        } else {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), "Please try again.")
        }
    }

    override fun voucherShareApiResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {
            AppUtil.showAlertDialog(this, getString(R.string.app_name), "You have shared the reward successfully")
        } else {
            // On failure the server's own message is shown unchanged.
            AppUtil.showAlertDialog(this, getString(R.string.app_name), commonResponse.message!!)
        }
    }

    override fun showError(error: String) {
    }

    /**
     * Filled from the "qr" extra in afterViews and handed to UseVoucherActivity when the
     * use-voucher button is clicked.
     */
    private var qr = ""
    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)


        iv_back_arrow.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
            startActivity(intent)
            // finishAffinity closes this activity and the ones below it in the task, so pressing
            // back from MainActivity does not return here.
            finishAffinity()
        }


        // The companion launcher always puts this extra, and a launch without it throws here.
        qr = intent.getStringExtra("qr")!!


        tv_checkout_name.text = intent.getStringExtra("item_name")
        // The placeholder shows while loading and also replaces a failed or missing image.
        Glide.with(this).load(intent.getStringExtra("item_image")).apply(
            RequestOptions().placeholder(R.drawable.pk_placeholder).error(R.drawable.pk_placeholder)
        )
            .into(iv_checkout_success)

        val redeemPoint = intent.getStringExtra("redeem_point")


        // The paid amount comes from mPreference's "redeem_point" entry, while the line below
        // shows the intent's redeem_point extra and the balance uses appPreference's "point".
        tv_paid_point.text =
            getString(R.string.text_paid) + " : " + mPreference.getString("redeem_point") + " " + getString(R.string.text_points)
        tv_redeem_point.text = redeemPoint
        tv_balance_point.text =
            getString(R.string.text_your_balance) + " : " + appPreference.getString("point") + " " + getString(
                R.string.text_points
            )

        tv_use_vocher.setOnClickListener(this)
        share_to_friend.setOnClickListener(this)
        tv_back.setOnClickListener(this)
        // The window background is made transparent so only the dialog's own layout is visible,
        // and setCancelable(true) lets back or an outside tap dismiss it.
        NormalTextDialog(
            this,
            getString(R.string.text_congratulations),
            getString(R.string.text_redemption_success)
        ).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
            setCancelable(true)
        }
    }

    override fun onClick(v: View?) {
        // Clicks are matched by comparing the view against the synthetic view references.
        if (v == tv_use_vocher) {
            UseVoucherActivity.startRedeemScanActivity(this, qr)
            // Only this activity is finished here, unlike the other two branches, which clear the
            // whole task.
            finish()
        } else if (v == share_to_friend) {
            val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
            startActivity(intent)
            finishAffinity()

        } else if (v == tv_back) {
            val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
            startActivity(intent)
            finishAffinity()
        }
    }

    companion object {
        /**
         * The type extra is written, but nothing in this class reads it.
         */
        fun startCheckoutSuccessActivity(
            mContext: Context,
            itemName: String,
            itemImage: String,
            redeemPoint: String,
            qr: String,
            type: Int
        ) {
            val intent = Intent(mContext, CheckoutSuccessActivity::class.java)
                .putExtra("item_name", itemName)
                .putExtra("item_image", itemImage)
                .putExtra("redeem_point", redeemPoint)
                .putExtra("qr", qr)
                .putExtra("type", type)

            mContext.startActivity(intent)
        }
    }
}
