/*
 * Lists the customer's global inbox notifications and lets the user filter, open, archive or
 * unarchive them. Every request goes through GlobalInboxPresenter with the customer_id read from
 * AppPreference, and results come back through the GlobalInboxView callbacks. The read and archive
 * fields hold the current filter. onResume, the filter menu and both archive responses refetch
 * with that filter, so the list follows the last choice. Opening a notification first stores its
 * title and message, then marks it read, and only a "success" reply launches NotifDetailsActivity
 * with the stored texts.
 */
package my.fireworks.pohkong.ui.notification.global

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.notifications.Data
import my.fireworks.pohkong.data.remote.model.notifications.NotificationsResponse
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.notification.NotificationActivity
import my.fireworks.pohkong.ui.notification.details.NotifDetailsActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.view.adapter.NotificationAdapter
import my.fireworks.pohkong.view.listener.NotificationListener

import timber.log.Timber

class GlobalInboxFragment : BaseFragmentMVP<GlobalInboxPresenter>(), GlobalInboxView,
    NotificationListener, View.OnClickListener {

    companion object {
        fun newInstance(): GlobalInboxFragment {
            return GlobalInboxFragment()
        }
    }

    /**
     * Set by a cast in afterViews, so this fragment must be hosted by NotificationActivity or that
     * cast throws ClassCastException.
     */
    private lateinit var mainActivity: NotificationActivity
    /**
     * Replaced by a fresh list on each successful fetch. The positions passed to the click
     * callbacks index into whichever list the current adapter was built from.
     */
    private var notifList = ArrayList<Data>()
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var notifAdapter: NotificationAdapter
    private lateinit var appPreference: AppPreference

    /**
     * Current filter sent with every fetch. The menu sets archive to "" or "1" and read to "", "0"
     * or "1", and "All" clears both.
     */
    private var archive = ""
    private var read = ""
    /**
     * Kept between the click and readNotiResponse, because the read reply carries no notification
     * content to show.
     */
    private var title = ""
    private var description = ""

    override fun instantiatePresenter(): GlobalInboxPresenter {
        return GlobalInboxPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_global_inbox
    }

    override fun afterViews() {
        mainActivity = activity as NotificationActivity
        appPreference = AppPreference.getInstance(mainActivity)

        requireView().findViewById<TextView>(R.id.tv_filter_global).setOnClickListener(this)
    }

    override fun getNotifications(notificationsResponse: NotificationsResponse) {
        // A null status makes the safe call yield null, which is not true, so the empty state is
        // shown.
        if (notificationsResponse.status?.equals(getString(R.string.api_success)) == true) {
            if (notificationsResponse.globalInbox != null && notificationsResponse.globalInbox!!.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.GONE

                notifList = ArrayList()
                notifList.addAll(notificationsResponse.globalInbox!!)

                // With archive "1" every item is forced to archived. With archive "" neither
                // branch matches, and each item keeps the flag it was parsed with.
                for(i in notifList.indices) {
                    if(archive == "0") {
                        notifList[i].archived = false
                    } else if(archive == "1") {
                        notifList[i].archived = true
                    }
                }

                // A new adapter and layout manager are built on every successful fetch rather than
                // updating the existing ones.
                notifAdapter = NotificationAdapter(notifList, this)
                mLayoutManager = LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).layoutManager =
                    mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).adapter = notifAdapter
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).isNestedScrollingEnabled =
                    false
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets to the list view before fetching so an empty message from an earlier result does
        // not linger; getNotifications then sets the final state. This also runs on return from
        // NotifDetailsActivity, so the list reloads.
        requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.GONE

        // customer_id must be stored in preferences, otherwise the !! throws NullPointerException.
        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
    }

    override fun showError(error: String) {
        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading News")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading News")
        hideProgressDialog()
    }

    override fun onClickNotifications(pos: Int) {
        // Title and message must be non-null, or the !! throws before the read request is sent.
        title = notifList[pos].title!!
        description = notifList[pos].message!!
        presenter.readNotification(appPreference.getString("customer_id")!!, notifList[pos].id!!)
    }

    override fun onClickArchive(pos: Int) {
        presenter.archiveNotification(appPreference.getString("customer_id")!!, notifList[pos].id!!)
    }

    override fun onClickUnArchive(pos: Int) {
        presenter.unarchiveNotification(
            appPreference.getString("customer_id")!!,
            notifList[pos].id!!
        )
    }

    override fun readNotiResponse(commonResponse: CommonResponse) {
        // Any status other than "success" is ignored, so nothing opens and no error is shown.
        when (commonResponse.status) {
            "success" -> {
                val intent = Intent(mainActivity, NotifDetailsActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("description", description)
                startActivity(intent)
            }
        }
    }

    /**
     * The response status is not checked, and the list is refetched with the current filter either
     * way.
     */
    override fun archiveNotiResponse(commonResponse: CommonResponse) {
        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
    }

    override fun unarchiveNotiResponse(commonResponse: CommonResponse) {
        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
    }

    override fun onClick(v: View) {
        if (v == requireView().findViewById<View>(R.id.tv_filter_global)) {
            val popup = PopupMenu(mainActivity, v)
            popup.menuInflater.inflate(R.menu.inbox_sort_menu, popup.menu)
            // Each item sets both fields, so a read filter and an archive filter never combine.
            // For example, Unread sends read "0" and archive "". Returning true marks the click as
            // handled.
            popup.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.menu_all -> {
                        archive = ""
                        read = ""
                        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
                    }
                    R.id.menu_read -> {
                        archive = ""
                        read = "1"
                        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
                    }
                    R.id.menu_unread -> {
                        archive = ""
                        read = "0"
                        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
                    }
                    R.id.menu_archived -> {
                        archive = "1"
                        read = ""
                        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
                    }
                }
                true
            }
            popup.show()
        }
    }

}
