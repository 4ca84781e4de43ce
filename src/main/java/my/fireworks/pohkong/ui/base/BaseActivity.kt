/*
 * Fixes a startup order for subclass activities: onCreate sets the layout from
 * provideContentViewId first, then calls initPresenter, then prepare, so both hooks can look up
 * views; showMessage toasts a string resource.
 */
package my.fireworks.pohkong.ui.base

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    protected val TAG: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideContentViewId())
        initPresenter()
        prepare()
    }

    abstract fun provideContentViewId(): Int
    abstract fun initPresenter()
    abstract fun prepare()

    fun showMessage(id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }
}
