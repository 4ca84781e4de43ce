/*
 * Bottom sheet that lists directory categories and reports which one the user picked. It receives
 * the category list and an outer listener through its constructor. It passes itself to the adapter
 * as the click listener, so a tap first closes the sheet and then forwards the row position to the
 * outer listener. The other listener callbacks do nothing here.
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
import my.fireworks.pohkong.data.remote.model.directory.category.ResultItem
import my.fireworks.pohkong.view.adapter.directory.DirectoryCategoryAdapter
import my.fireworks.pohkong.view.listener.DirectoryListener

class DirectoryCategoryFragment(
        category: List<ResultItem>,
        listener: DirectoryListener?
) :
        BottomSheetDialogFragment(), DirectoryListener {

    /**
     * Both are kept only in memory and are not written to the arguments bundle, so a recreated
     * instance starts from the no-arg constructor's empty values.
     */
    private var category: List<ResultItem> = category
    private var listener: DirectoryListener? = listener

    /** The system recreates a sheet that was showing through this; without its list and listener it closes. */
    constructor() : this(emptyList(), null)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss() returns Unit, so this exits before any row is bound.
        if (listener == null) return dismiss()
        // Hides the loading text and shows the list in its place.
        requireView().findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_item).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rv_item).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true
        // The fragment, not the outer listener, receives adapter clicks, so it can close the sheet
        // before forwarding them.
        val adapter = DirectoryCategoryAdapter(category, this)
        requireView().findViewById<RecyclerView>(R.id.rv_item).adapter = adapter
    }

    /**
     * The position is forwarded unchanged, so it indexes the same category list that was passed
     * in.
     */
    override fun onClickDirectoryCategory(pos: Int) {
        this@DirectoryCategoryFragment.dismiss()
        listener?.onClickDirectoryCategory(pos)
    }

    /**
     * The adapter may invoke any DirectoryListener method; the ones unrelated to categories are
     * deliberately ignored.
     */
    override fun onClickDirectory(pos: Int) {

    }

    override fun onClickDirectoryFloor(pos: Int) {

    }

    override fun onSortDirectoryFloor(floor: String) {

    }

}
