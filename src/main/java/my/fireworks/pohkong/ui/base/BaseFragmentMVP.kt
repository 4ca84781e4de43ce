/*
 * Subclasses supply a layout id, a presenter factory and an afterViews hook, and the base calls
 * them in lifecycle order: onCreate, then onCreateView, then onViewCreated. The presenter and
 * preference store are set once per fragment instance, so they outlive view recreation. The
 * progress dialog belongs to the view and is dismissed with it.
 */
package my.fireworks.pohkong.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment

import my.fireworks.pohkong.R
import my.fireworks.pohkong.util.AppPreference

import timber.log.Timber

/**
 * BaseDialogFragmentMVP's design on a plain Fragment, for screens placed in a container or a
 * ViewPager: presenter and preferences in onCreate, the layout in onCreateView, afterViews once the
 * view exists.
 */
abstract class BaseFragmentMVP<P : BasePresenter<out BaseView>> : Fragment(), BaseView {

    /**
     * The JvmName renames keep the property's generated accessors from clashing on the JVM with
     * the explicit getPresenter() below.
     */
    @get:JvmName("presenterField") @set:JvmName("presenterFieldSet")
    lateinit var presenter: P
    /**
     * Renamed for the same reason as presenter, because getMPreference() is declared explicitly.
     */
    @get:JvmName("mPreferenceField") @set:JvmName("mPreferenceFieldSet")
    lateinit var mPreference: AppPreference
    var pd: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading presenter before this line runs throws UninitializedPropertyAccessException,
        // since it is lateinit.
        presenter = instantiatePresenter()
        mPreference = AppPreference.getInstance(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time a view is created, so afterViews runs again when the view is
        // rebuilt, for example on returning from the back stack.
        afterViews()
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not outlive its view; clearing pd makes the
        // next show build a fresh dialog.
        pd?.dismiss()
        pd = null
        super.onDestroyView()
    }

    override fun getContext(): Context {
        // Non-null for the presenters; throws while the fragment is detached.
        return super.getContext()!!
    }

    fun getPresenter(): P = presenter

    fun getMPreference(): AppPreference = mPreference

    protected abstract fun getLayoutId(): Int

    protected abstract fun afterViews()

    protected abstract fun instantiatePresenter(): P

    protected fun showProgressDialog() {
        Timber.i("show Loading Base")
        try {
            // Any dialog already showing is dismissed first, so repeated calls leave only one on
            // screen.
            pd?.dismiss()
            pd = Dialog(requireActivity())
            pd!!.setContentView(R.layout.dialog_custom_progress)
            pd!!.setCancelable(false)
            pd!!.window?.apply {
                setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            pd!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun hideProgressDialog() {
        // pd is kept, and the next showProgressDialog dismisses and replaces it.
        pd?.dismiss()
    }
}
