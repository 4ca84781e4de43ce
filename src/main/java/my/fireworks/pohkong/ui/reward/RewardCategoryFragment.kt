/*
 * Shows a list of reward categories in a bottom sheet and passes the tapped category back to the
 * screen that opened it. The list, the listener and the index of the current selection all come in
 * through the constructor. Taps from the adapter come back to this sheet, which closes itself and
 * then forwards the position.
 */
package my.fireworks.pohkong.ui.reward

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.bottom_sheet.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.reward.category.RewardCategory
import my.fireworks.pohkong.view.adapter.reward.RewardCategoryAdapter
import my.fireworks.pohkong.view.listener.RewardListener

/**
 * The category list and the selected index are handed unchanged to the adapter, so positions
 * reported back index this same list.
 */
class RewardCategoryFragment(private val category: List<RewardCategory>, private val listner: RewardListener?, private val currentSelected: Int) :
    BottomSheetDialogFragment(), RewardListener {

    /** The system recreates a sheet that was showing through this; without its list and listener it closes. */
    constructor() : this(emptyList(), null, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet without a listener could not report a choice, so it closes before any views are
        // set up.
        if (listner == null) return dismiss()
        tv_loading.visibility = View.GONE
        rv_item.visibility = View.VISIBLE
        iv_close.setOnClickListener {
            dismiss()
        }
        rv_item.layoutManager = LinearLayoutManager(context)
        rv_item.isNestedScrollingEnabled = true
        // The sheet passes itself as the adapter's listener so it can dismiss before the caller
        // reacts to the tap.
        val adapter = RewardCategoryAdapter(category, currentSelected, this)
        rv_item.adapter = adapter
    }

    /**
     * Closes first, then hands the position to the caller's listener, which looks up the category
     * in its own copy of the list.
     */
    override fun onClickCategory(pos: Int) {
        dismiss()
        listner?.onClickCategory(pos)
    }

    override fun onClickReward(pos: Int, imageView: ImageView, imageUrl: Bitmap) {

    }


}
