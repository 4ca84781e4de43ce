/*
 * Bottom sheet that lists floors, with a leading "All" row, and reports the user's choice. It
 * receives a mutable floor list and an outer listener through its constructor. When the view is
 * created it inserts the "All" row if it is missing, binds the list, and passes itself to the
 * adapter as the click listener. A tap closes the sheet and sends the outer listener the tapped
 * position minus one, as a string.
 */
package my.fireworks.pohkong.ui.directory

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
import my.fireworks.pohkong.data.remote.model.directory.floor.Floor
import my.fireworks.pohkong.view.adapter.directory.DirectoryFloorAdapter
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryFloorFragment(
        floor: ArrayList<Floor>,
        listener: DirectoryListener?
) :
        BottomSheetDialogFragment(), DirectoryListener {

    /**
     * The caller's ArrayList is stored by reference, not copied, so the insertion below also
     * changes the caller's list.
     */
    private var floor = floor
    private var listener: DirectoryListener? = listener

    /** The system recreates a sheet that was showing through this; without its list and listener it closes. */
    constructor() : this(ArrayList(), null)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Past this guard, floor[0] is read, so any caller that supplies a listener must also
        // supply at least one floor.
        if (listener == null) return dismiss()
        requireView().findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_item).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        // Prepend an "All" entry once; clicks report position - 1, so it maps to -1
        if (!floor[0].floorName.equals("All")) {
            // The check above compares the first name exactly, case-sensitive, with "All".
            // Reopening the sheet on the same list, which already starts with this entry,
            // therefore adds no second one.
            val allFloor = Floor(
                    "All",
                    -1
            )
            // Shifts every real floor down one index. [G, L1] becomes [All, G, L1].
            floor.add(0, allFloor)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_item).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true
        // Adapter clicks come back to this fragment, which translates the position before
        // forwarding it.
        val adapter = DirectoryFloorAdapter(floor, this)
        requireView().findViewById<RecyclerView>(R.id.rv_item).adapter = adapter
    }

    override fun onClickDirectoryFloor(pos: Int) {
        this@DirectoryFloorFragment.dismiss()
        // The value sent is the position minus one, as a string, not a floor name. With [All, G,
        // L1], tapping G (position 1) sends "0" and tapping L1 sends "1".
        listener?.onSortDirectoryFloor((pos - 1).toString())
    }

    /**
     * Callbacks unrelated to floors are ignored.
     */
    override fun onClickDirectory(pos: Int) {

    }

    override fun onClickDirectoryCategory(pos: Int) {

    }

    override fun onSortDirectoryFloor(floor: String) {

    }


}
