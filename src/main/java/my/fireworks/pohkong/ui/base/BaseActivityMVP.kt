/*
 * Base for MVP activities that also act as the BaseView their presenter talks to. onCreate builds
 * a MobileMessaging instance, creates the presenter, sets the layout, loads the AppPreference
 * instance and only then calls afterViews, so subclasses can use the presenter, views and
 * preferences there. Earlier still, attachBaseContext passes the base context through
 * LocaleHelper.onAttach with the language from AppUtil.getLanguage. One optional Dialog in pd
 * backs the progress spinner that showProgressDialog and hideProgressDialog share.
 */
package my.fireworks.pohkong.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import my.fireworks.pohkong.R
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.LocaleHelper

import org.brarotro.mobile.messaging.MobileMessaging

import timber.log.Timber

abstract class BaseActivityMVP<P : BasePresenter<out BaseView>> : AppCompatActivity(), BaseView {

    /**
     * JvmName renames the generated accessors so they don't clash on the JVM with the explicit
     * getPresenter method below.
     */
    @get:JvmName("presenterField") @set:JvmName("presenterFieldSet")
    lateinit var presenter: P
    lateinit var progressBar: ProgressBar
    lateinit var constraintLayout: ConstraintLayout
    @get:JvmName("mPreferenceField") @set:JvmName("mPreferenceFieldSet")
    lateinit var mPreference: AppPreference
    var pd: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileMessaging.Builder(application).build()
        presenter = instantiatePresenter()
        setContentView(getLayoutId())
        mPreference = AppPreference.getInstance(this)
        afterViews()
    }

    override fun getContext(): Context {
        return this
    }

    fun getPresenter(): P = presenter

    fun getMPreference(): AppPreference = mPreference

    protected abstract fun afterViews()

    protected abstract fun getLayoutId(): Int

    protected abstract fun instantiatePresenter(): P

    protected fun showProgressDialog() {
        Timber.i("show Loading Base")
        try {
            // Dismisses any earlier dialog first, so repeated calls leave one spinner rather than
            // a stack of them.
            if (pd != null) {
                pd!!.dismiss()
            }
            pd = Dialog(this)
            pd!!.setContentView(R.layout.dialog_custom_progress)
            // Not cancelable, so only hideProgressDialog closes it.
            pd!!.setCancelable(false)
            val window: Window? = pd!!.window
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.CENTER)
                // The transparent background leaves only the custom progress layout visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            pd!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun hideProgressDialog() {
        if (pd != null) {
            pd!!.dismiss()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val sp = AppUtil.getLanguage()
        // newBase!! throws if the framework passes null.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!, sp))
    }
}
