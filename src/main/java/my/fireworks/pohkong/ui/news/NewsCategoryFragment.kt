/*
 * Shows a bottom sheet listing three news categories and reports the picked index to the listener
 * given at construction. The category labels are built in onCreate, which runs before
 * onViewCreated. onViewCreated hands the labels to NewsCategoryAdapter with this fragment as its
 * listener. Adapter clicks therefore land in onClickNewsCategory here and are forwarded on.
 */
package my.fireworks.pohkong.ui.news

import android.graphics.Bitmap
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
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.adapter.news.NewsCategoryAdapter
import my.fireworks.pohkong.view.listener.NewsListener

class NewsCategoryFragment(private val listener: NewsListener?, private var currentSelected: Int) :
    BottomSheetDialogFragment(), NewsListener {

    /** The system recreates a sheet that was showing through this; without its listener it closes. */
    constructor() : this(null, 0)

    lateinit var recyclerAdapter: NewsCategoryAdapter
    /**
     * Index order is all, news, promotions; NewsFragment maps 0, 1 and 2 to the all, event and
     * promotion API categories.
     */
    lateinit var category: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        category = ArrayList()
        category.add(getString(R.string.text_news_all))
        category.add(getString(R.string.text_news_news))
        category.add(getString(R.string.text_news_promotions))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `return dismiss()` closes the sheet and ends setup, so recyclerAdapter is never
        // initialized in that case.
        if (listener == null) return dismiss()
        val ivClose = requireView().findViewById<AppCompatImageView>(R.id.iv_close)
        val rvCategory = requireView().findViewById<RecyclerView>(R.id.rv_item)
        val tvLoading = requireView().findViewById<TextView>(R.id.tv_loading)
        ivClose.setOnClickListener { dismiss() }
        rvCategory.layoutManager = LinearLayoutManager(context)
        rvCategory.isNestedScrollingEnabled = true
        recyclerAdapter = NewsCategoryAdapter(category, currentSelected, this)
        rvCategory.adapter = recyclerAdapter
        // The categories are local strings, so the loading text is hidden at once and the list
        // shown.
        tvLoading.visibility = View.GONE
        rvCategory.visibility = View.VISIBLE
    }



    override fun onClickNews(pos: Int, imageView: RoundRectCornerImageView, imageUrl: Bitmap) {

    }

    override fun onClickNewsCategory(pos: Int) {
        // Closes the sheet first, then forwards pos unchanged.
        dismiss()
        listener?.onClickNewsCategory(pos)
    }


}
