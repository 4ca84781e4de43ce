/*
 * Entry screen that lets the user choose between logging in, registering and getting help, and
 * opens the matching activity. It implements the view callbacks its presenter can call: a progress
 * dialog for loading and a long toast for errors. It also serves as the click listener for its
 * three text views. Teardown is handed to the presenter on both pause and destroy.
 */
package my.fireworks.pohkong.ui.auth.invite.selection

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.login.LoginActivity
import my.fireworks.pohkong.ui.auth.register.RegisterActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.support.GeneralActivity
import my.fireworks.pohkong.ui.support.general.SupportActivity
import timber.log.Timber

class LoginSelectionFragment : BaseFragmentMVP<LoginSelectionPresenter>(), LoginSelectionView, View.OnClickListener {


    override fun hideLoading() {
        Timber.i("hide Loading News")
        hideProgressDialog()
    }

    override fun showLoading() {
        Timber.i("show Loading News")
        showProgressDialog()
    }

    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }
    override fun getLayoutId(): Int = R.layout.fragment_login_methods

    override fun instantiatePresenter(): LoginSelectionPresenter {
        return LoginSelectionPresenter(this)
    }

    /**
     * The layout must contain tv_login, tv_sign_up and tv_problem, because the non-null casts
     * throw if any lookup returns null.
     */
    override fun afterViews() {
        (view?.findViewById<TextView>(R.id.tv_login) as TextView).setOnClickListener(this)
        (view?.findViewById<TextView>(R.id.tv_sign_up) as TextView).setOnClickListener(this)
        (view?.findViewById<TextView>(R.id.tv_problem) as TextView).setOnClickListener(this)

    }



    override fun onClick(p0: View?) {
        // Matches the clicked view by comparing it with a fresh lookup of each id. A click from
        // any other view starts nothing.
        if (p0 == view?.findViewById<TextView>(R.id.tv_login)) {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        else if (p0 == view?.findViewById<TextView>(R.id.tv_sign_up))
            startActivity(Intent(activity, RegisterActivity::class.java))
        else if (p0 == view?.findViewById<TextView>(R.id.tv_problem)) {
            // The flag is set before GeneralActivity is started, so it already holds true when
            // that screen is created.
            SupportActivity.notLoggedIn = true
            startActivity(Intent(activity, GeneralActivity::class.java))
        }
    }

    /**
     * The dialog is closed here directly, and the presenter is told to tear down when the screen
     * is merely paused, not only when it is destroyed.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

}
