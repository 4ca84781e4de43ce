/*
 * Fetches the wallets that match an item, type and condition, lists them, and opens a reward
 * detail screen when one is tapped. Extras from startMultiWalletActivity are read in afterViews,
 * and every onResume asks the presenter for the list. The presenter answers through
 * mutltiWalletResponse, which builds the adapter, and row taps come back through
 * onClickMultiWallet as positions into wallets. When exactly one wallet is returned, the activity
 * clicks that row itself and finishes.
 */
package my.fireworks.pohkong.ui.wallet.multiwallet

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletItem
import my.fireworks.pohkong.data.remote.model.wallet.multiple.WalletMultipleResponse
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailActivity
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsActivity
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.wallet.MultiWalletAdapter
import my.fireworks.pohkong.view.listener.MultiWalletListener

import timber.log.Timber

class MultiWalletActivity : BaseActivityMVP<MultiWalletPresenter>(), MultiWalletView, MultiWalletListener,
    View.OnClickListener {

    /**
     * Set only from a successful, non-empty response. It is indexed by the same positions the
     * adapter reports.
     */
    lateinit var wallets: List<WalletItem>
    private var itemId = ""
    private var type = ""
    private var condition = ""
    /**
     * Marks a response that held exactly one wallet. It is reset on each resume before the list is
     * fetched again.
     */
    private var singleWallet = false

    override fun instantiatePresenter(): MultiWalletPresenter {
        return MultiWalletPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallet
    }

    override fun afterViews() {
        // Each of these three extras must be present or !! throws. startMultiWalletActivity puts
        // all three.
        itemId = intent.getStringExtra("item_id")!!
        type = intent.getStringExtra("type")!!
        condition = intent.getStringExtra("condition")!!

        findViewById<ImageView>(R.id.iv_back_arrow).setOnClickListener {
            onBackPressed()
            finish()
        }


    }

    override fun mutltiWalletResponse(walletMultipleResponse: WalletMultipleResponse) {
        // Status is compared with a string resource. Any other status shows the API message in a
        // dialog, and a successful but empty list leaves the screen without an adapter.
        if (walletMultipleResponse.status.equals(getString(R.string.api_success))) {
            if (!walletMultipleResponse.wallet!!.isEmpty()) {

                // set wallets
                wallets = walletMultipleResponse.wallet!!

                //set adapter
                val adapter = MultiWalletAdapter(wallets, this)
                findViewById<RecyclerView>(R.id.rv_wallet).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.rv_wallet).adapter = adapter
                findViewById<RecyclerView>(R.id.rv_wallet).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.rv_wallet).isNestedScrollingEnabled = false

                // if size is equal to 1, auto select first item and close this activity
                if (wallets.size == 1) {
                    singleWallet = true
                    // The 100 ms delay gives the RecyclerView time to bind row 0, because
                    // findViewHolderForAdapterPosition returns null for a row with no bound
                    // holder. finish() is called straight away, and the posted click still runs
                    // later on this thread's looper.
                    Handler().postDelayed(
                        {
                            val holder = findViewById<RecyclerView>(R.id.rv_wallet)
                                .findViewHolderForAdapterPosition(0)
                            holder!!.itemView.performClick()
                        },
                        100
                    )
                    this.finish()
                }

            }
        } else {
            // show API Message
            AppUtil.showAlertDialog(
                this,
                getString(R.string.app_name),
                walletMultipleResponse.message!!
            )

        }

    }

    /**
     * Picks the screen from the wallet's physical flag. Null, empty or "0" opens
     * MyRewardDetailActivity, "1" opens PhysicalPrizeDetailsActivity, and any other value opens
     * nothing. The single-wallet and normal branches route the same way.
     */
    override fun onClickMultiWallet(pos: Int, imageView: ImageView, imageUrl: Bitmap) {
        if (singleWallet) {
            if (wallets[pos].physical == null || wallets[pos].physical!!.isEmpty())
                MyRewardDetailActivity.startMyRewardDetailActivity(
                    this, wallets[pos].id!!,
                    wallets[pos].type!!, null, null
                )
            else if (wallets[pos].physical == "0")
                MyRewardDetailActivity.startMyRewardDetailActivity(
                    this, wallets[pos].id!!,
                    wallets[pos].type!!, null, null
                )
            else if (wallets[pos].physical == "1")
                PhysicalPrizeDetailsActivity.startPhysicalPrizeDetailActivity(
                    this,
                    wallets[pos].id!!, wallets[pos].type!!, null, null
                )
        } else {
            if (wallets[pos].physical == null || wallets[pos].physical!!.isEmpty())
                MyRewardDetailActivity.startMyRewardDetailActivity(
                    this, wallets[pos].id!!,
                    wallets[pos].type!!, null, null
                )
            else if (wallets[pos].physical == "0")
                MyRewardDetailActivity.startMyRewardDetailActivity(
                    this, wallets[pos].id!!,
                    wallets[pos].type!!, null, null
                )
            else if (wallets[pos].physical == "1")
                PhysicalPrizeDetailsActivity.startPhysicalPrizeDetailActivity(
                    this,
                    wallets[pos].id!!, wallets[pos].type!!, null, null
                )
        }


    }

    /**
     * Presenter errors appear as a long toast, while API status failures use a dialog.
     */
    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Multi Wallet")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Multi Wallet")
        hideProgressDialog()
    }

    override fun onClick(view: View) {}

    override fun onResume() {
        super.onResume()
        // Cleared before each fetch so that a list of several wallets, loaded after a
        // single-wallet one, is not treated as single.
        singleWallet = false
        // Refetches on every resume, including the return from a detail screen. customer_id and
        // merchant_id must already be stored in preferences, since !! throws when either is
        // missing.
        presenter.getMultiWallet(
            mPreference.getString("customer_id")!!,
            mPreference.getString("merchant_id")!!,
            type,
            itemId,
            condition
        )
    }

    companion object {
        /**
         * Packs the three values under the extra keys that afterViews reads.
         */
        fun startMultiWalletActivity(
            mContext: Context,
            id: String,
            type: String,
            condition: String
        ) {
            mContext.startActivity(Intent(mContext, MultiWalletActivity::class.java)
                .putExtra("item_id", id)
                .putExtra("type", type)
                .putExtra("condition", condition))
        }
    }


}
