/*
 * Sets up a login-selection screen inside its own container. afterViews calls clear on the
 * preference store, then adds a LoginSelectionFragment to main_container through the child
 * fragment manager if nothing is there yet. Error text appears as a long toast, and loading is
 * shown and hidden through the base class progress dialog. The presenter is created through
 * instantiatePresenter and is told when the fragment is destroyed.
 */
package my.fireworks.pohkong.ui.auth.invite

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.invite.selection.LoginSelectionFragment
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.util.AppPreference

class LoginTypeFragment : BaseFragmentMVP<LoginTypePresenter>(), LoginTypeView, View.OnClickListener {
    override fun afterViews() {
        // clear runs on every afterViews call, so whatever it removes is gone before the selection
        // fragment appears.
        appPreference = AppPreference.getInstance(activity!!)
        appPreference.clear()
        val transaction: FragmentTransaction
        val loginSelectionFragment = LoginSelectionFragment()
        // The page's own fragment manager: its selection fragment goes and comes back with the page.
        val fragmentManager = childFragmentManager
        // After recreation the child manager restores the earlier fragment into the container, so
        // this check stops a second selection fragment from being stacked on top.
        if (fragmentManager.findFragmentById(R.id.main_container) == null) {
            transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.main_container, loginSelectionFragment)
            transaction.commit()
        }
    }

    /**
     * Assigned in afterViews; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var appPreference: AppPreference


    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    public override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    private lateinit var loginTypePresenter: LoginTypePresenter

    override fun instantiatePresenter(): LoginTypePresenter {
        // The created presenter is also kept in this field, and the same instance is returned.
        loginTypePresenter = LoginTypePresenter(this)
        return loginTypePresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication_method
    }

    override fun onClick(v: View?) {

    }

}
