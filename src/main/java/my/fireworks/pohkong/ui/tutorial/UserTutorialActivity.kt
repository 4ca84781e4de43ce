/*
 * Hosts a five-page ViewPager with a circle indicator. Pages 0 to 3 are UserTutorialFragment
 * instances built with their index, and page 4 is LoginTypeFragment.
 */
package my.fireworks.pohkong.ui.tutorial

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.viewpagerindicator.CirclePageIndicator

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.auth.invite.LoginTypeFragment

class UserTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_tutorial)

        val adapter = UserHelpPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_tutorial).adapter = adapter

        // The indicator is bound after the adapter is set, so it can read the page count from the
        // pager.
        findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.vp_tutorial))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that go off screen and rebuild them later
     * through getItem, so getItem must return a new fragment on every call.
     */
    class UserHelpPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            // Because getCount returns 5, index 4 is the last page, and the login choice always
            // comes after the four tutorial images.
            return if (position == 4) {
                LoginTypeFragment()
            } else {
                UserTutorialFragment(position)
            }
        }

        override fun getCount(): Int {
            return 5
        }
    }
}
