/*
 * Notification screen with a back button and a two-tab pager of global and private inboxes.
 * afterViews reads the stored name and email, passes them to AppUtil.braroTroAddAction with a
 * "view_screen" action, creates both inbox fragments, then binds the pager adapter and labels the
 * tabs. The presenter's loading and error calls map onto the base progress dialog and a long
 * Toast, while the listener callbacks and getNotifications have empty bodies.
 */
package my.fireworks.pohkong.ui.notification

import android.view.View
import android.widget.Toast
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_notification.*
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.notifications.Data
import my.fireworks.pohkong.data.remote.model.oldnotif.NotificationsResponse
import my.fireworks.pohkong.services.PohKongDBOpenHelper
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.ui.notification.global.GlobalInboxFragment
import my.fireworks.pohkong.ui.notification.privateinbox.PrivateInboxFragment
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.InboxTabPagerAdapter
import my.fireworks.pohkong.view.adapter.NotificationAdapter
import my.fireworks.pohkong.view.listener.NotificationListener
import androidx.recyclerview.widget.LinearLayoutManager
import timber.log.Timber

class NotificationActivity : BaseActivityMVP<NotificationPresenter>(), NotificationView, View.OnClickListener, NotificationListener {
    private var mLayoutManager: LinearLayoutManager? = null
    private var notifAdapter: NotificationAdapter? = null
    private var notifList: ArrayList<Data> = ArrayList()
    private lateinit var appPreference: AppPreference
    private var name = ""
    private var email = ""

    lateinit var helper: PohKongDBOpenHelper

    lateinit var globalFragment: GlobalInboxFragment
    lateinit var privateFragment: PrivateInboxFragment

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading News")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading News")
        hideProgressDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }


    override fun afterViews() {
        appPreference = AppPreference.getInstance(this)
        iv_notification_back!!.setOnClickListener(this)
        // Both keys must already be stored; a missing value makes !! throw before the screen
        // finishes setting up.
        name = appPreference.getString("FULLNAME")!!
        email = appPreference.getString("user_email")!!
        AppUtil.braroTroAddAction(this, "PK013", "Notifications", "view_screen", name, email)

        // create instance for global and private fragment
        globalFragment = GlobalInboxFragment.newInstance()
        privateFragment = PrivateInboxFragment.newInstance()

        tab_layout.tabGravity = TabLayout.GRAVITY_FILL

        // Both fragments are assigned above, before this adapter is created from the activity and
        // its fragment manager.
        val tabmodel = InboxTabPagerAdapter(this, supportFragmentManager!!)
        pager.adapter = tabmodel
        pager.setSwipePagingEnabled(false)

        tab_layout.setupWithViewPager(pager!!)

        // Labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter; the adapter must offer at least two pages, or getTabAt returns null and !!
        // throws.
        tab_layout.getTabAt(0)!!.text = "GLOBAL"
        tab_layout.getTabAt(1)!!.text = "PRIVATE"
    }

    override fun onClickNotifications(pos: Int) {


    }

    override fun onClick(view: View?) {
        // The back icon is the only view this activity registers itself on, so clicks on any other
        // view are ignored.
        if (view == iv_notification_back){
            finish()
        }
    }

    override fun onClickArchive(pos: Int) {

    }

    override fun onClickUnArchive(pos: Int) {


    }

    override fun getNotifications(notificationsResponse: NotificationsResponse) {
    }

    override fun instantiatePresenter(): NotificationPresenter {
        return NotificationPresenter(this)
    }
}
