/*
 * Shows the account-created layout for two seconds, then moves the registration flow inside the
 * hosting RegisterActivity to its next screen. The next screen is chosen only when the timer
 * finishes, by reading the stored "socialmediatoken" preference, so the choice uses its value at
 * that moment and not at creation.
 */
package my.fireworks.pohkong.ui.auth.register

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.register.phone.PhoneFragment
import my.fireworks.pohkong.ui.auth.register.securityinfo.SecurityInfoFragment
import my.fireworks.pohkong.ui.base.BaseFragment
import my.fireworks.pohkong.util.AppPreference

class AccountCreatedFragment : BaseFragment() {
    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_account_created, container, false)
        // The cast throws if any other activity hosts this fragment. Both fields are filled here
        // before the timer starts, and onFinish relies on them.
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Without a social media token the user still has to set up security info
                if (appPreference.getString("socialmediatoken").isNullOrEmpty()) {
                    mainActivity.changeFragmentAllowingStateLoss(SecurityInfoFragment())
                }else{
                    mainActivity.changeFragmentAllowingStateLoss(PhoneFragment())
                }

            }

        }.start()

        return rootView
    }
}
