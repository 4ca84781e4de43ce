/*
 * Shows a two-step intro of change images, picking the drawable set by AppUtil.language. Tapping
 * the first image hides it and shows the second. Tapping the second opens MainActivity, passing on
 * four extras from the launching intent, and closes this screen. The TransactionView callbacks
 * satisfy the presenter's view type, but they are empty, so presenter results have no effect here.
 */
package my.fireworks.pohkong.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionDetailResponse
import my.fireworks.pohkong.data.remote.model.transaction.TransactionResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.transaction.TransactionPresenter
import my.fireworks.pohkong.ui.transaction.TransactionView
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil

class HomeChangesActivity  : BaseActivityMVP<TransactionPresenter>(),TransactionView {
    private lateinit var appPreference: AppPreference

    /**
     * The presenter receives this activity as its TransactionView. Every callback below is a
     * no-op, so nothing the presenter reports changes the screen.
     */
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

    override fun getLayoutId(): Int =R.layout.activity_home_changes

    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)
        // "ms" and "zh" each pick their own pair of images. Any other language value falls back to
        // the default pair, so both image views always get a drawable.
        if(AppUtil.language.equals("ms")){
            findViewById<ImageView>(R.id.changes_1).setImageResource(R.drawable.release2_changes_1_bm)
            findViewById<ImageView>(R.id.changes_2).setImageResource(R.drawable.release2_changes_2_bm)
        }else if(AppUtil.language.equals("zh")){
            findViewById<ImageView>(R.id.changes_1).setImageResource(R.drawable.release2_changes_1_zh)
            findViewById<ImageView>(R.id.changes_2).setImageResource(R.drawable.release2_changes_2_zh)
        }else{
            findViewById<ImageView>(R.id.changes_1).setImageResource(R.drawable.release2_changes_1)
            findViewById<ImageView>(R.id.changes_2).setImageResource(R.drawable.release2_changes_2)
        }
        // The first tap moves the intro forward one step. changes_2 becomes visible in the same
        // click that hides changes_1.
        findViewById<ImageView>(R.id.changes_1).setOnClickListener {
            findViewById<ImageView>(R.id.changes_1).visibility= View.GONE
            findViewById<ImageView>(R.id.changes_2).visibility=View.VISIBLE
        }

        findViewById<ImageView>(R.id.changes_2).setOnClickListener {

            val intent = Intent(this, MainActivity::class.java)
            // forward the extras this screen was opened with
            val extras = this@HomeChangesActivity.intent.extras
            // If the screen was opened without extras, MainActivity starts with none. A key that
            // is missing from the bundle gives null from getString, and that null is what gets
            // forwarded.
            if (extras != null) {
                intent.putExtra("tid", extras.getString("tid"))
                intent.putExtra("type", extras.getString("type"))
                intent.putExtra("status", extras.getString("status"))
                intent.putExtra("sid", extras.getString("sid"))

            }

            startActivity(intent)
            // Finishing here means pressing back in MainActivity cannot return to this intro.
            finish()

        }

    }

    override fun archiveTransactionResponse(commonResponse: CommonResponse) {

    }

    override fun unarchiveTransactionResponse(commonResponse: CommonResponse) {

    }

}
