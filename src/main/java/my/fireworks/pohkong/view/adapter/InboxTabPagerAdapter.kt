/*
 * Supplies the two fragments of a tab pager by taking them from the host NotificationActivity
 * instead of creating new ones.
 */
package my.fireworks.pohkong.view.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import my.fireworks.pohkong.ui.notification.NotificationActivity

class InboxTabPagerAdapter(
  var act: Activity,
  fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

  override fun getItem(pos: Int): Fragment {
    // Throws ClassCastException if act is not a NotificationActivity.
    val mNotificationAct = act as NotificationActivity

    return when (pos) {
      0 -> mNotificationAct.globalFragment
      // Any position past 1 falls back to the global fragment, though getCount limits positions to
      // 0 and 1.
      1 -> mNotificationAct.privateFragment
      else -> mNotificationAct.globalFragment
    }
  }

  override fun getCount(): Int = 2
}
