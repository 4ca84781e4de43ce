/*
 * Shows a bottom sheet of four wallet filters and reports the chosen position to the caller's
 * listener. The caller passes the currently selected index and a listener. The sheet hands itself
 * to the adapter as WalletListener, so a tap in the list arrives at onClickSort, which closes the
 * sheet and forwards the position.
 */
package my.fireworks.pohkong.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.adapter.wallet.WalletSortAdapter
import my.fireworks.pohkong.view.listener.WalletListener

class WalletSortFragment(private val currentSelected: Int, private val listener: WalletListener?): BottomSheetDialogFragment(),
    WalletListener {

    /**
     * Labels in display order. Indexes 0 to 3 are the positions sent to onClickSort and matched
     * against currentSelected.
     */
    lateinit var sort: ArrayList<String>

    /** The system recreates a sheet that was showing through this; without its listener it closes. */
    constructor() : this(0, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated sheet has no listener to report to, so it closes itself instead of showing
        // choices that would reach no one.
        if (listener == null) dismiss()

        sort = ArrayList()
        with(sort) {
            add(getString(R.string.text_news_all))
            add(getString(R.string.text_rewards_available))
            add(getString(R.string.text_rewards_used))
            add(getString(R.string.text_rewards_expired))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_item).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true

        val adapter = WalletSortAdapter(sort, currentSelected, this)
        requireView().findViewById<RecyclerView>(R.id.rv_item).adapter = adapter

        // The layout starts with a loading text. The list is filled synchronously just above, so
        // the view switches straight to the list.
        requireView().findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_item).visibility = View.VISIBLE

    }

    override fun onClickSort(pos: Int) {
        dismiss()
        listener?.onClickSort(pos)
    }

    override fun onClickWallet(pos: Int) {
        // Do nothing
    }
}
