/*
 * A bottom sheet that lists a header entry and the twelve month names from string resources, and
 * passes the chosen entry to the listener it was given. It acts as the listener of its own
 * TransactionMonthAdapter, so a row tap comes back through onClickTransaction. There the position
 * indexes the same list the adapter was built from, the sheet closes, and the string goes out
 * through onClickMonth. onCreate fills the list before onViewCreated builds the adapter, and the
 * fragment lifecycle runs them in that order.
 */
package my.fireworks.pohkong.ui.transaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.adapter.transaction.TransactionMonthAdapter
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionMonthFragment(private val listener: TransactionListener?) : BottomSheetDialogFragment(), TransactionListener {
    /**
     * Index 0 holds the text_month entry and indices 1 to 12 hold January to December, so position
     * 3 maps to March. It is unset until onCreate runs.
     */
    lateinit var month: ArrayList<String>

    /** The system recreates a sheet that was showing through this; without its listener it closes. */
    constructor() : this(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
        month = ArrayList()
        // Putting this header first shifts each month one place, so a month's list position equals
        // its calendar number.
        month.add(getString(R.string.text_month))
        month.add(getString(R.string.January))
        month.add(getString(R.string.February))
        month.add(getString(R.string.March))
        month.add(getString(R.string.April))
        month.add(getString(R.string.May))
        month.add(getString(R.string.June))
        month.add(getString(R.string.July))
        month.add(getString(R.string.August))
        month.add(getString(R.string.September))
        month.add(getString(R.string.October))
        month.add(getString(R.string.November))
        month.add(getString(R.string.December))
    }

    /**
     * Both pickers inflate the shared bottom_sheet layout, which holds the close icon, the list
     * and a loading text.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing here reports nothing to the listener.
        requireView().findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rv_item).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true
        // Passing this as the adapter's listener routes row taps back into onClickTransaction
        // below.
        val adapter = TransactionMonthAdapter(month, this)
        requireView().findViewById<RecyclerView>(R.id.rv_item).adapter = adapter
        // The list is built locally and ready at once, so the loading text is hidden and the list
        // is shown in the same pass.
        requireView().findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_item).visibility = View.VISIBLE
    }

    /**
     * Only pos is used. The sheet closes first, then month[pos] is forwarded, so position 0
     * forwards the header text itself. A null listener means nothing is reported.
     */
    override fun onClickTransaction(pos: Int, transId: String, transReason: String, type: String, status: String) {
        dismiss()
        listener?.onClickMonth(month[pos])
    }

    /**
     * The sheet only receives its own adapter's taps, and month choices leave through the outer
     * listener, so these stay empty.
     */
    override fun onClickMonth(month: String) {}
    override fun onClickYear(year: String) {}
    override fun onClickUnArchive(pos: Int, transId: String) {
        TODO("not implemented")
    }
    override fun onClickHeader(pos: Int) {
        TODO("not implemented")
    }
    override fun onClickArchive(pos: Int, transId: String) {
        TODO("not implemented")
    }
}
