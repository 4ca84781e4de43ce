/*
 * Shows one receipt image full screen and closes when the back icon is tapped. The image reference
 * arrives as the "image" intent extra, set by startViewReceiptActivity, and afterViews passes it
 * to Glide with pk_placeholder shown while loading and on error. The activity implements
 * TransactionView because BaseActivityMVP requires a presenter, but it leaves every view callback
 * empty.
 */
package my.fireworks.pohkong.ui.transaction

import android.app.Activity
import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP

class ViewReceiptActivity : BaseActivityMVP<TransactionPresenter>(), TransactionView {
    override fun instantiatePresenter(): TransactionPresenter {
        return TransactionPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view_receipt
    }

    override fun afterViews() {
        // The key must match the one written in startViewReceiptActivity.
        val image = intent.getStringExtra("image")
        Glide.with(this)
                .load(image)
                .apply(
                        RequestOptions()
                                .placeholder(R.drawable.pk_placeholder)
                                .error(R.drawable.pk_placeholder)
                )
                .into(findViewById<ImageView>(R.id.iv_receipt))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Packs the image reference into the intent under the "image" key that afterViews reads
         * back.
         */
        fun startViewReceiptActivity(activity: Activity, image: String) {
            val i = Intent(activity, ViewReceiptActivity::class.java)
                    .putExtra("image", image)
            activity.startActivity(i)
        }
    }

    /**
     * The presenter exists only to satisfy the base class; nothing here reacts to its callbacks.
     */
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showError(error: String) {}
    override fun transactionAPIResponse(transactionResponse: TransactionResponse) {}
    override fun archiveTransactionResponse(commonResponse: CommonResponse) {}
    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {}
    override fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse) {}

}
