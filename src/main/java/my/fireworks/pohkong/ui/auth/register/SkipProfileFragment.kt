/*
 * Shows the complete-profile layout for two seconds, then replaces itself with
 * ProfileTutorialFragment inside RegisterActivity, adding a back-stack entry.
 */
package my.fireworks.pohkong.ui.auth.register

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.base.BaseFragment

class SkipProfileFragment : BaseFragment() {
    private lateinit var mainActivity: RegisterActivity
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_complete_profile, container, false)
        mainActivity = activity as RegisterActivity

        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                // The state-loss commit lets this run even if the activity has already saved its
                // state when the timer ends.
                mainActivity.changeFragmentAllowingStateLoss(ProfileTutorialFragment())
            }

        }.start()
        return rootView
    }
}
