/*
 * Shows the user's private notifications in a list and lets them filter, archive, unarchive and
 * open each one. Every change goes through the presenter, whose results come back through the
 * PrivateInboxView callbacks. A fetch rebuilds the list, while archive and unarchive results
 * trigger a new fetch with the same filters. A tap first asks the presenter to mark the item read,
 * and only a successful response opens the details screen. That screen uses the title and message
 * saved at tap time.
 */
package my.fireworks.pohkong.ui.notification.privateinbox

import android.content.Intent
import android.view.MenuInflater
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

class PrivateInboxFragment : BaseFragmentMVP<PrivateInboxPresenter>(), PrivateInboxView,
    NotificationListener, View.OnClickListener {

    private lateinit var mainActivity: NotificationActivity
    private lateinit var appPreference: AppPreference
    /**
     * Both filter values are sent to the presenter exactly as stored. The popup sets each one to
     * "", "0" or "1", and "All" clears both to "".
     */
    private var archive: String = ""
    private var read: String = ""
    /**
     * These hold the most recently tapped item's text until readNotiResponse uses it. A second tap
     * before that response arrives overwrites them.
     */
    private var title = ""
    private var description = ""

    private lateinit var notifAdapter: NotificationAdapter
    /**
     * Click positions from the adapter index into this list, so it must be the same list the
     * adapter was built from.
     */
    private var notifList: ArrayList<Data> = arrayListOf()

    private lateinit var mLayoutManager: LinearLayoutManager

    companion object {
        fun newInstance(): PrivateInboxFragment {
            return PrivateInboxFragment()
        }
    }

    override fun instantiatePresenter(): PrivateInboxPresenter {
        return PrivateInboxPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_private_inbox
    }

    override fun afterViews() {
        // The host must be NotificationActivity, or this cast throws. It then serves as the
        // context for preferences, toasts, the popup and intents.
        mainActivity = activity as NotificationActivity
        appPreference = AppPreference.getInstance(mainActivity)

        // The fragment is its own click listener, and onClick tells this view apart by comparing
        // the clicked view.
        requireView().findViewById<TextView>(R.id.tv_filter_global).setOnClickListener(this)
    }

    override fun getNotifications(notificationsResponse: NotificationsResponse) {
        // Success is matched against a string resource here, but against the literal "success" in
        // readNotiResponse.
        if (notificationsResponse.status == getString(R.string.api_success)) {
            // A null list and an empty list both show the empty-state text.
            if (notificationsResponse.privateInbox != null && notificationsResponse.privateInbox!!.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.GONE
                // A fresh list on each load, so items from the previous fetch never stay behind.
                notifList = arrayListOf()
                notifList.addAll(notificationsResponse.privateInbox!!)

                // Mark items according to the active archive filter
                for (i in 0..notifList.size - 1) {
                    // When archive is "" (read, unread or all), each item keeps the archived flag
                    // the server sent. With archive "1", every item is shown as archived.
                    if (archive == "0") {
                        notifList[i].archived = false
                    } else if (archive == "1") {
                        notifList[i].archived = true
                    }
                }

                // Each load builds a new adapter and layout manager rather than updating the
                // existing ones.
                notifAdapter = NotificationAdapter(notifList, this)

                mLayoutManager = LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).adapter = notifAdapter
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).isNestedScrollingEnabled = false
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.VISIBLE
        }
    }

    /**
     * Reloads with the current filters so the list shows the item's new archive state. The
     * customer_id preference must exist, or the !! throws.
     */
    override fun archiveNotiResponse(commonResponse: CommonResponse) {
        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
    }

    override fun unarchiveNotiResponse(commonResponse: CommonResponse) {
        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
    }

    /**
     * The details screen opens only on success. Any other status does nothing, leaving title and
     * description stored.
     */
    override fun readNotiResponse(commonResponse: CommonResponse) {
        if (commonResponse.status == "success") {
            val intent = Intent(mainActivity, NotifDetailsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("description", description)
            startActivity(intent)
        }
    }

    /**
     * The list is made visible again before each reload, and the reload runs on every resume,
     * including the return from the details screen.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<RecyclerView>(R.id.rv_global_inbox).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty_global).visibility = View.GONE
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

    /**
     * The title and message must be non-null, or the !! throws before the read request is sent.
     */
    override fun onClickNotifications(pos: Int) {
        title = notifList[pos].title!!
        description = notifList[pos].message!!
        presenter.readNotification(appPreference.getString("customer_id")!!, notifList[pos].id!!)
    }

    override fun onClickArchive(pos: Int) {
        presenter.archiveNotification(appPreference.getString("customer_id")!!, notifList[pos].id!!)
    }

    override fun onClickUnArchive(pos: Int) {
        presenter.unarchiveNotification(appPreference.getString("customer_id")!!, notifList[pos].id!!)
    }

    /**
     * Each menu choice sets both filters and then reloads. The listener returns true for any item,
     * including ids not matched below.
     */
    override fun onClick(v: View?) {
        if (v == view?.findViewById<TextView>(R.id.tv_filter_global)) {
            val popup = PopupMenu(mainActivity, v)
            val inflater: MenuInflater = popup.getMenuInflater()
            inflater.inflate(R.menu.inbox_sort_menu, popup.getMenu())
            popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
                when (item.itemId) {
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

                    R.id.menu_all -> {
                        archive = ""
                        read = ""
                        presenter.getNotifications(appPreference.getString("customer_id")!!, read, archive)
                    }
                }
                true
            })
            popup.show()
        }
    }

}
