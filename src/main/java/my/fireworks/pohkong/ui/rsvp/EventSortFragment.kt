/*
 * Bottom sheet that offers two sort choices and highlights the one at currentSelected. Picking a
 * row closes the sheet and forwards the row index to the given listener, which applies the sort.
 * The sheet also acts as the listener for its own adapter, so row clicks reach its onClickSort.
 */
package my.fireworks.pohkong.ui.rsvp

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
import my.fireworks.pohkong.view.adapter.rsvp.RSVPSortAdapter
import my.fireworks.pohkong.view.listener.EventListener

class EventSortFragment(private val currentSelected: Int, private val listener: EventListener?) :
    BottomSheetDialogFragment(), EventListener {

    lateinit var sort: ArrayList<String>

    /** The system recreates a sheet that was showing through this; without its listener it closes. */
    constructor() : this(0, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet rebuilt with no listener has nowhere to send a choice, so it closes at once.
        if (listener == null) dismiss()
        sort = ArrayList()

        // Order sets the indices. 0 = "All" and 1 = "Latest", matching the 0 case in
        // EventFragment.onClickSort.
        sort.add("All")
        sort.add("Latest")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_close.setOnClickListener {
            dismiss()
        }

        rv_item.layoutManager = LinearLayoutManager(context)
        rv_item.isNestedScrollingEnabled = true
        // Passing this routes row taps to onClickSort below, not straight to the outer listener.
        var rsvpAdapter = RSVPSortAdapter(sort, currentSelected, this)
        rv_item.adapter = rsvpAdapter
        // The list is ready at once, so the loading text is hidden and the rows are shown.
        tv_loading.visibility = View.GONE
        rv_item.visibility = View.VISIBLE
    }

    override fun onClickEvent(pos: Int, imageView: ImageView, imageUrl: Bitmap) {
    }

    override fun onClickSort(category: Int) {
        // Closes before forwarding, so the caller's reset runs with the sheet already gone.
        dismiss()
        listener?.onClickSort(category)
    }
}
