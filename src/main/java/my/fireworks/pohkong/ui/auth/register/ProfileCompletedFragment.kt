/*
 * Displays the welcome-points layout for two seconds and then launches HomeChangesActivity. Before
 * launching, it sets three first-time flags in AppPreference and copies the tid, type, status and
 * sid extras from the activity's own intent. onDestroyView cancels the pending timer, so leaving
 * the screen early stops the launch.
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

class ProfileCompletedFragment : BaseFragment() {
    private lateinit var mainActivity: RegisterActivity
    private lateinit var appPreference: AppPreference
    /**
     * Kept so onDestroyView can cancel it; it is null until onCreateView runs.
     */
    private var timer: CountDownTimer? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_welcome_points, container, false)
        mainActivity = activity as RegisterActivity
        appPreference = AppPreference.getInstance(mainActivity)

        timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {

                val intent = Intent(mainActivity, HomeChangesActivity::class.java)
                // These flags are set to true on every completion, whatever their earlier value.
                appPreference.putBoolean("firstTime", true)
                appPreference.putBoolean("firstTimeBoxDetails", true)
                appPreference.putBoolean("firstTimeJewelBox", true)
                // Each of the four keys is read with getString, which gives null when the key is
                // absent, so a missing entry is passed on as a null extra.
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
