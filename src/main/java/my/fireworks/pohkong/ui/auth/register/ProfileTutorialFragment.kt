/*
 * Shows the profile tutorial layout for two seconds, then opens HomeChangesActivity with the same
 * steps as ProfileCompletedFragment: three first-time flags are set to true in AppPreference, and
 * the tid, type, status and sid extras of RegisterActivity's intent are forwarded.
 * SkipProfileFragment leads here, so this screen ends the path where profile completion is
 * skipped.
 */
package my.fireworks.pohkong.ui.auth.register

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.HomeChangesActivity
import my.fireworks.pohkong.ui.base.BaseFragment
import my.fireworks.pohkong.util.AppPreference

class ProfileTutorialFragment : BaseFragment() {
    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference
    /**
     * Stored so the countdown can be cancelled when the view goes away; otherwise onFinish would
     * still start the home screen.
     */
    private var timer: CountDownTimer? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_profile_tutorial, container, false)
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {

                val intent = Intent(mainActivity, HomeChangesActivity::class.java)
                appPreference.putBoolean("firstTime", true)
                appPreference.putBoolean("firstTimeBoxDetails", true)
                appPreference.putBoolean("firstTimeJewelBox", true)
                // With no extras at all, nothing is forwarded. With extras present, any absent key
                // comes through as a null string.
                if (mainActivity.intent.extras != null) {
                    intent.putExtra("tid", mainActivity.intent.extras!!.getString("tid"))
                    intent.putExtra("type", mainActivity.intent.extras!!.getString("type"))
                    intent.putExtra("status", mainActivity.intent.extras!!.getString("status"))
                    intent.putExtra("sid", mainActivity.intent.extras!!.getString("sid"))
                }
                mainActivity.startActivity(intent)
            }

        }.start()

        return rootView
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }
}
