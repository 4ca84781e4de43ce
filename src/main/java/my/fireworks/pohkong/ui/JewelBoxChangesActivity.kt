/*
 * Shows one change image, chosen from the stored "language" preference, and treats a tap on it as
 * a back press. Both the tap and the system back go through onBackPressed. That method closes the
 * screen and then saves two flags: firstTimeJewelBox becomes false and isJewelList becomes true.
 * The TransactionView callbacks are empty and exist only to fit the presenter's view type.
 */
package my.fireworks.pohkong.ui

import android.annotation.SuppressLint
import android.widget.ImageView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.transaction.TransactionPresenter
import my.fireworks.pohkong.ui.transaction.TransactionView
import my.fireworks.pohkong.util.AppPreference

class JewelBoxChangesActivity  : BaseActivityMVP<TransactionPresenter>(),TransactionView {
    private lateinit var appPreferences: AppPreference
    override fun instantiatePresenter(): TransactionPresenter =TransactionPresenter(this)
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(error: String) {

    }

    override fun transactionAPIResponse(transactionResponse: TransactionResponse) {

    }

    override fun transactionDetailResponse(transactionDetailResponse: TransactionDetailResponse) {

    }

    override fun getLayoutId(): Int =R.layout.activity_jewelbox_changes

    @SuppressLint("ClickableViewAccessibility")
    override fun afterViews() {
        appPreferences = AppPreference.getInstance(this)

        // "ms" and "zh" each select a localized image. Any other stored value, including a missing
        // one, selects the default image.
        if(appPreferences.getString("language").equals("ms")){
            findViewById<ImageView>(R.id.changes_3).setImageResource(R.drawable.release2_changes_3_bm)
        }
        else{
            if(appPreferences.getString("language").equals("zh")){
                findViewById<ImageView>(R.id.changes_3).setImageResource(R.drawable.release2_changes_3_zh)
            }else{
                findViewById<ImageView>(R.id.changes_3).setImageResource(R.drawable.release2_changes_3)
            }
        }
        // The tap is routed through onBackPressed rather than calling finish. This way a tap and
        // the back key store the same preference flags.
        findViewById<ImageView>(R.id.changes_3).setOnClickListener{
            onBackPressed()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // These writes run after super.onBackPressed has started finishing the activity. They
        // still execute, because finishing does not stop the rest of this method.
        appPreferences.putBoolean("firstTimeJewelBox", false)
        appPreferences.putBoolean("isJewelList", true)

    }

    override fun archiveTransactionResponse(commonResponse: CommonResponse) {

    }

    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {

    }

}
