/*
 * Hosts the registration screens in one container, starting with SelectionFragment. Both change
 * methods replace the current fragment and push a back-stack entry. Back pops those entries one by
 * one until none remain, then closes the activity.
 */
package my.fireworks.pohkong.ui.auth.register

import androidx.fragment.app.Fragment
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.register.selection.SelectionFragment
import my.fireworks.pohkong.ui.base.BaseActivityMVP

class RegisterActivity : BaseActivityMVP<RegisterPresenter>(), RegisterView {
    override fun afterViews() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // This fragment is added without a back-stack entry, so pressing back on this first screen
        // finishes the activity.
        fragmentTransaction.add(R.id.container, SelectionFragment())
        fragmentTransaction.commit()
    }

    override fun instantiatePresenter() = RegisterPresenter(this)
    override fun getLayoutId() = R.layout.activity_sign_up


    fun changeFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Used by the timer-driven fragments, whose callbacks can run after the activity has saved its
     * state, when a plain commit would throw.
     */
    fun changeFragmentAllowingStateLoss(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        supportFragmentManager.findFragmentById(R.id.container)
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
