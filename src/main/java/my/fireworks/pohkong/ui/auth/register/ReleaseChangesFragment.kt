/*
 * Steps through four stacked images in the profile tutorial layout, one per tap, and after the
 * last tap opens MainActivity and closes the registration activity. There is no timer here, so
 * progress depends only on taps. The launch forwards the tid, type, status and sid extras from
 * RegisterActivity's intent when that intent has any.
 */
package my.fireworks.pohkong.ui.auth.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragment

class ReleaseChangesFragment : BaseFragment() {
    private lateinit var mainActivity: RegisterActivity
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_profile_tutorial, container, false)
        mainActivity = activity as RegisterActivity

        // These four ids must exist in fragment_profile_tutorial; otherwise findViewById returns
        // null and assigning it to the non-null ImageView declarations fails.
        val r1: ImageView = rootView.findViewById(R.id.r1)
        val r2: ImageView = rootView.findViewById(R.id.r2)
        val r3: ImageView = rootView.findViewById(R.id.r3)
        val r4: ImageView = rootView.findViewById(R.id.r4)

        // Each tap reveals the next page; the last one opens the main screen
        r1.setOnClickListener {
            r1.visibility = View.GONE
            r2.visibility = View.VISIBLE
        }
        r2.setOnClickListener {
            r2.visibility = View.GONE
            r3.visibility = View.VISIBLE
        }
        r3.setOnClickListener {
            r3.visibility = View.GONE
            r4.visibility = View.VISIBLE
        }
        r4.setOnClickListener {
            var intent: Intent
            intent = Intent(mainActivity, MainActivity::class.java)
            if (mainActivity.intent.extras != null) {

                intent.putExtra("tid", mainActivity.intent.extras!!.getString("tid"))
                intent.putExtra("type", mainActivity.intent.extras!!.getString("type"))
                intent.putExtra("status", mainActivity.intent.extras!!.getString("status"))
                intent.putExtra("sid", mainActivity.intent.extras!!.getString("sid"))
            }
            startActivity(intent)
            // Finishing RegisterActivity removes the registration screens, so pressing back from
            // MainActivity does not return here.
            mainActivity.finish()
        }

        return rootView
    }
}
