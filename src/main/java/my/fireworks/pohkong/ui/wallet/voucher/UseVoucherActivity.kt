/*
 * Shows a voucher code as text and as a QR image. Callers start it through
 * startRedeemScanActivity, which puts the code under the "qr" extra, and the back arrow finishes
 * it.
 */
package my.fireworks.pohkong.ui.wallet.voucher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_redeem_scan.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class UseVoucherActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var appPreference: AppPreference
    private var qr : String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_scan)
        iv_back_arrow.setOnClickListener(this)
        // The "qr" extra must be present, because a missing extra throws here.
        qr = intent.getStringExtra("qr")!!
        tv_qr_code.text = qr

        // An empty code skips QR generation and leaves the image as the layout defines it.
        if (qr.isNotEmpty()) {
            AppUtil.generateQrCode(this, qr, iv_reward_qr)
        }


    }

    override fun onClick(v: View?) {
        if (v == iv_back_arrow) {
            finish()
        }
    }

    companion object {
        fun startRedeemScanActivity(mContext: Context, qr: String) {
            val intent = Intent(mContext, UseVoucherActivity::class.java)
            // The key must match the one onCreate reads.
            intent.putExtra("qr", qr)

            mContext.startActivity(intent)
        }
    }
}
