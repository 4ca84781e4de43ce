/*
 * A bottom sheet that lists years from the current one downward and hands the chosen year to the
 * listener it was given. It is the listener of its own TransactionYearAdapter: a row tap returns
 * through onClickTransaction, which closes the sheet and forwards year[pos] via onClickYear. The
 * list is built in onCreate from the device clock and must exist before onViewCreated creates the
 * adapter.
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
import java.util.Calendar

import my.fireworks.pohkong.R
import my.fireworks.pohkong.view.adapter.transaction.TransactionYearAdapter
import my.fireworks.pohkong.view.listener.TransactionListener

class TransactionYearFragment(private val listener: TransactionListener?) : BottomSheetDialogFragment(), TransactionListener {
    /**
     * Holds the newest year first, so position 0 is always the current year.
     */
    lateinit var year: ArrayList<String>

    /** The system recreates a sheet that was showing through this; without its listener it closes. */
    constructor() : this(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
        // Counts down from the current year and stops before 2017, which is never added. For
        // example, a current year of 2024 yields 2024 through 2018, seven entries.
        var currentYear = Calendar.getInstance().get(Calendar.YEAR)
        year = ArrayList()
        while (!currentYear.toString().equals("2017")) {
            year!!.add(currentYear.toString())
            currentYear--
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
        requireView().findViewById<RecyclerView>(R.id.rv_item).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true
        // Passing this as the adapter's listener brings row taps back to onClickTransaction below.
        val adapter = TransactionYearAdapter(year, this)
        requireView().findViewById<RecyclerView>(R.id.rv_item).adapter = adapter
        // No loading happens, so the loading text is hidden and the list is shown immediately.
        requireView().findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_item).visibility = View.VISIBLE
    }

    /**
     * Only pos is used. It indexes the same list the adapter shows, so position 1 forwards the
     * previous year.
     */
    override fun onClickTransaction(pos: Int, transId: String, transReason: String, type: String, status: String) {
        dismiss()
        listener?.onClickYear(year[pos])
    }

    /**
     * These callbacks have no role here, because choices leave only through the outer listener's
     * onClickYear.
     */
    override fun onClickMonth(month: String) {}
    override fun onClickYear(year: String) {}
    override fun onClickUnArchive(pos: Int, transId: String) {}
    override fun onClickHeader(pos: Int) {}
    override fun onClickArchive(pos: Int, transId: String) {}
}
