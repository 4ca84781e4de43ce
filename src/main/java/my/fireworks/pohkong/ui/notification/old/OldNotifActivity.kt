/*
 * Shows the customer's past notifications in a vertical list. afterViews reads the stored
 * customer_id and asks the presenter for the history. The presenter then calls back
 * getNotifications with the response, and calls showLoading, hideLoading and showError, which map
 * to the base activity's progress dialog and a long toast. The back icon closes the screen, and
 * the adapter's row callbacks do nothing here.
 */
package my.fireworks.pohkong.ui.notification.old

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_notification_old.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.oldnotif.Data
import my.fireworks.pohkong.data.remote.model.oldnotif.NotificationsResponse
import my.fireworks.pohkong.services.PohKongDBOpenHelper
import my.fireworks.pohkong.ui.base.BaseActivityMVP
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.view.adapter.OldNotifAdapter
import my.fireworks.pohkong.view.listener.NotificationListener

import timber.log.Timber

class OldNotifActivity : BaseActivityMVP<OldNotifPresenter>(), OldNotifView, View.OnClickListener,
    NotificationListener {

    lateinit var helper:PohKongDBOpenHelper
    private lateinit var appPreference: AppPreference
    private var notifList: ArrayList<Data> = ArrayList()
    private lateinit var notifAdapter: OldNotifAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun getNotifications(notificationsResponse: NotificationsResponse) {
        // Status is compared with the api_success string resource. Any other status, including a
        // null one, hides the list and shows the empty-state text.
        if (notificationsResponse.status.equals(getString(R.string.api_success))) {
            // A successful response whose data is null or empty leaves the visibility of both
            // views unchanged.
            if (notificationsResponse.data != null && notificationsResponse.data?.isNotEmpty()!!) {
                rv_notification.visibility = View.VISIBLE
                tv_empty_notification.visibility = View.GONE
                // A fresh list and adapter are built on every successful call, so a repeated
                // response replaces the shown items instead of appending to them.
                notifList = ArrayList()
                notifList.addAll(notificationsResponse.data!!)
                //set adapter
                notifAdapter = OldNotifAdapter(notifList, this)
                mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                rv_notification.layoutManager = mLayoutManager
                rv_notification.adapter = notifAdapter
                // Fixed size tells the RecyclerView that item changes never resize the view
                // itself. Nested scrolling is turned off so the list does not take part in a
                // scrolling parent's nested scroll.
                rv_notification.setHasFixedSize(true)
                rv_notification.isNestedScrollingEnabled = false
            }
        } else {
            //request failed, show the empty notification view
            rv_notification.visibility = View.GONE
            tv_empty_notification.visibility = View.VISIBLE
        }
    }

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

    override fun instantiatePresenter(): OldNotifPresenter {
        return OldNotifPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_old
    }

    override fun afterViews() {
        //get pref
        appPreference = AppPreference.getInstance(this)
        iv_notification_back.setOnClickListener(this)
        // The !! throws if no customer_id is stored in preferences, before any request is made.
        presenter.getNotifications(appPreference.getString("customer_id")!!)
    }

    override fun onClick(v: View?) {
        // Only the back icon is registered with this listener here, so a click on any other view
        // does nothing.
        if (v == iv_notification_back) {
            finish()
        }
    }

    /**
     * Required by NotificationListener for the adapter's row callbacks. This screen takes no
     * action on tap, archive or unarchive.
     */
    override fun onClickNotifications(pos: Int) {
        //nothing
    }

    override fun onClickArchive(pos: Int) {
        //nothing
    }

    override fun onClickUnArchive(pos: Int) {
        //nothing
    }
}
