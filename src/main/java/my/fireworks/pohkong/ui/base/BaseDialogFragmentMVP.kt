/*
 * Bottom-sheet counterpart of the MVP activity base. onCreate creates the presenter and loads
 * AppPreference from the host activity. onCreateView inflates getLayoutId and keeps the root in
 * viewFragment. onViewCreated then calls afterViews, so the presenter, preferences and view are
 * all set before subclass setup runs.
 */
package my.fireworks.pohkong.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import my.fireworks.pohkong.util.AppPreference

abstract class BaseDialogFragmentMVP<P : BasePresenter<out BaseView>> : BottomSheetDialogFragment(), BaseView {

    // Attributes
    protected lateinit var presenter: P
    /**
     * Built from activity!!, so onCreate throws if the fragment has no host activity.
     */
    lateinit var mPreference: AppPreference
    lateinit var viewFragment: View
    lateinit var progressBar: ProgressBar
    lateinit var coordinatorLayout: CoordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = instantiatePresenter()
        mPreference = AppPreference.getInstance(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewFragment = inflater.inflate(getLayoutId(), container, false)
        return viewFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        afterViews()
    }

    protected fun getFragmentView(): View {
        return viewFragment
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun afterViews()

    protected abstract fun instantiatePresenter(): P

    protected fun showProgressDialog() {

    }

    protected fun hideProgressDialog() {

    }

    override fun getContext(): Context {
        // Gives the fragment's host context, and throws when the fragment is
        // detached.
        return super.getContext()!!
    }

}
