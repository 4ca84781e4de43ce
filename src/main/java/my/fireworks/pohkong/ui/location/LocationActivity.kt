/*
 * Runs a store locator screen inside a drawer-navigation activity, where the user picks a state,
 * then an area, and then sees that area's branches. afterViews asks the presenter for states.
 * statesResponse fills the state spinner, and choosing a state requests its areas. areasResponse
 * fills the area spinner, and choosing an area requests branches for that area and the chosen
 * state. branchesResponse shows the results in a RecyclerView, and tapping a row opens
 * LocationDetailsActivity. The spinner positions are only meaningful while the name lists stay
 * index-aligned with the result lists they were built from.
 */
package my.fireworks.pohkong.ui.location

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.branch.areas.AreaResult
import my.fireworks.pohkong.data.remote.model.branch.areas.AreasResponse
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchResult
import my.fireworks.pohkong.data.remote.model.branch.branches.BranchesResponse
import my.fireworks.pohkong.data.remote.model.branch.states.StateResult
import my.fireworks.pohkong.data.remote.model.branch.states.StatesResponse
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.ui.location.details.LocationDetailsActivity
import my.fireworks.pohkong.ui.notification.NotificationActivity
import my.fireworks.pohkong.ui.notification.old.OldNotifActivity
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.directory.StoreLocationAdapter
import my.fireworks.pohkong.view.listener.StoreLocationListener

import timber.log.Timber

/**
 * Receives the presenter's callbacks as LocationView and branch row taps as StoreLocationListener,
 * and handles the drawer menu entries declared by the base class.
 */
class LocationActivity : BaseNavActivityMVP<LocationPresenter>(R.id.drawer_location), LocationView,
    StoreLocationListener {

    /**
     * Runs the default body from the LocationView interface; the qualified super call names which
     * supertype's implementation is used.
     */
    override fun showError(message: Int) {
        super<LocationView>.showError(message)
    }

    lateinit var toolbarNav: Toolbar

    /**
     * stateNameList is rebuilt from stateList in the same order, so a spinner position p refers to
     * stateList[p]; areaList and areaNameList follow the same rule.
     */
    private val stateList = ArrayList<StateResult>()
    private val stateNameList = ArrayList<String>()
    private var state: String = ""
    /**
     * Holds the id of the last selected state; every branch request sends it together with the
     * area id.
     */
    private var stateId: String = ""
    private val areaList = ArrayList<AreaResult>()
    private val areaNameList = ArrayList<String>()
    private var area: String = ""
    private var areaId: String = ""
    /**
     * This same list instance is given to StoreLocationAdapter and indexed by
     * onCLickStoreLocation, so it is cleared and refilled in place rather than replaced.
     */
    private val branchList = ArrayList<BranchResult>()
    /**
     * First assigned in branchesResponse; the empty-result paths of the state and area callbacks
     * check isInitialized before using it.
     */
    private lateinit var storeLocationAdapter: StoreLocationAdapter
    /**
     * Request code passed with the fine-location permission request in afterViews.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE: Int = 1
    /**
     * Filled from preferences in afterViews and sent with the screen-view analytics event; both
     * stay empty when the preference is missing or empty.
     */
    private var name: String = ""
    private var email: String = ""

    override fun init() {
        // The store locator layout is inflated into the content frame of the drawer layout
        // returned by getLayoutId.
        layoutInflater.inflate(
            R.layout.activity_store_location,
            findViewById<View>(R.id.content) as FrameLayout
        )
        toolbarNav = findViewById(R.id.tb_nav)

        setSupportActionBar(toolbarNav)

        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)

        // The burger icon calls onBackButtonPressed, which has an empty body here, and then opens
        // the drawer from the start edge.
        toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur).setOnClickListener {
            onBackButtonPressed()
            drawerLayout.openDrawer(Gravity.START)
        }

        toolbarNav.findViewById<ImageView>(R.id.iv_notification).setOnClickListener {
            // AppUtil.isInbox decides which of the two notification screens opens.
            if (AppUtil.isInbox())
                startActivity(Intent(this, NotificationActivity::class.java))
            else
                startActivity(Intent(this, OldNotifActivity::class.java))
        }

        // The !! throws if the preference returns null. When appPreference holds a non-empty name,
        // the header shows the value read from getMPreference() instead; otherwise it shows an
        // empty string.
        var userName = appPreference.getString("user_name")!!
        if (userName.isNotEmpty())
            userName = getMPreference().getString("user_name")!!
        else
            userName = ""

        // The points header value follows the same two-store rule as the user name.
        var points = appPreference.getString("point")!!
        if (points.isNotEmpty())
            points = getMPreference().getString("point")!!
        else
            points = ""

        setNavHeader(userName, points)
    }

    override fun onClickHome() {
        // Only this activity is finished, so any activities below it in the task remain.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


    override fun onClickNews() {
        // The News, Reward, Wallet and Profile entries start MainActivity with the numbers 1, 2, 3
        // and 4 respectively in the extra. Each then calls finishAffinity, which closes this
        // activity and those below it that share its affinity.
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            ).putExtra("", 1)
        )
        finishAffinity()
    }

    override fun onClickReward() {
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            ).putExtra("", 2)
        )
        finishAffinity()
    }

    override fun onClickWallet() {
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            ).putExtra("", 3)
        )
        finishAffinity()
    }

    override fun onClickProfile() {
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            ).putExtra("", 4)
        )
        finishAffinity()
    }

    /**
     * The drawer entries for back, RSVP and Directory take no action on this screen.
     */
    override fun onBackButtonPressed() {
    }

    override fun onClickRSVP() {

    }

    override fun onClickDirectory() {

    }

    override fun instantiatePresenter(): LocationPresenter {
        return LocationPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.drawer_layout
    }

    override fun afterViews() {
        // States are requested before the permission check, so the state spinner loads whether or
        // not the permission is granted.
        super.afterViews()

        presenter.getStates()

        // Check for location permissions
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )

            // Without permission this returns early, so the screen-view event below is skipped.
            // States were already requested above.
            return
        }

        val userName = appPreference.getString("user_name")
        if (!userName.isNullOrEmpty())
            name = userName

        val userEmail = appPreference.getString("user_email")
        if (!userEmail.isNullOrEmpty())
            email = userEmail

        // Logs a view_screen action under the code PK010 for the Store Locator screen, attaching
        // the stored name and email.
        AppUtil.braroTroAddAction(this, "PK010", "Store Locator", "view_screen", name, email)
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Directory")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Directory")
        hideProgressDialog()
    }

    override fun statesResponse(response: StatesResponse) {
        Log.d("MC_", "state responses is --> " + response.results.size)

        // An empty state list leaves the spinner and its listener as they were and only resets the
        // count and branch list.
        if (response.results.isNotEmpty()) {
            stateList.clear()
            stateNameList.clear()

            stateList.addAll(response.results)
            for (item in stateList)
                stateNameList.add(item.state)

            // A new ArrayAdapter is built on every non-empty response, over the freshly rebuilt
            // name list.
            val stateAdapter = ArrayAdapter(this, R.layout.spinner_arrow_down_black, stateNameList)
            findViewById<Spinner>(R.id.sp_location_state).adapter = stateAdapter
            // look for Kuala Lumpur from state list and select by default
            for (i in stateNameList.indices)
                if (stateNameList[i] == "Kuala Lumpur")
                    findViewById<Spinner>(R.id.sp_location_state).setSelection(i)

            // The listener is attached after setSelection. The area request therefore comes from
            // the spinner reporting its current selection to this listener, not from setSelection
            // itself.
            findViewById<Spinner>(R.id.sp_location_state).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapter: AdapterView<*>?,
                        adapterView: View?,
                        position: Int,
                        l: Long
                    ) {
                        // The cast assumes the spinner row layout is a TextView. Any exception
                        // here is only printed, leaving state and stateId unchanged and requesting
                        // no areas.
                        try {
                            (findViewById<Spinner>(R.id.sp_location_state).selectedView as TextView).apply {
                                setTextColor(resources.getColor(R.color.black))
                                setPadding(0, 0, 0, 0)
                            }
                            state = stateList[position].state
                            stateId = stateList[position].id
                            // For example, selecting position 2 stores stateList[2].id and asks
                            // the presenter for that state's areas.
                            presenter.getAreas(stateId)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onNothingSelected(adapter: AdapterView<*>?) {}
                }
        } else {
            // With zero states the count reads the results label followed by " (0)", and the
            // branch list is emptied.
            findViewById<TextView>(R.id.tv_result_count).text =
                getString(R.string.text_location_results) + " (" + response.results.size + ")"
            branchList.clear()
            // the adapter only exists once branches have been loaded
            if (::storeLocationAdapter.isInitialized)
                storeLocationAdapter.notifyDataSetChanged()
        }
    }

    override fun areasResponse(response: AreasResponse) {
        Log.d("MC_", "area responses is --> " + response.results.size)

        // A non-empty area list rebuilds both area lists and the spinner adapter in the same way
        // as the state callback.
        if (response.results.isNotEmpty()) {
            areaList.clear()
            areaNameList.clear()

            areaList.addAll(response.results)
            for (item in areaList)
                areaNameList.add(item.area)

            val areaAdapter = ArrayAdapter(this, R.layout.spinner_arrow_down_black, areaNameList)
            findViewById<Spinner>(R.id.sp_location_area).adapter = areaAdapter
            // Attaching the listener lets the spinner report its initial selection, so the first
            // area's branches load without a tap.
            findViewById<Spinner>(R.id.sp_location_area).onItemSelectedListener =

                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapter: AdapterView<*>?,
                        adapterView: View?,
                        position: Int,
                        l: Long
                    ) {
                        try {
                            (findViewById<Spinner>(R.id.sp_location_area).selectedView as TextView).apply {
                                setTextColor(resources.getColor(R.color.black))
                                setPadding(0, 0, 0, 0)
                            }
                            area = areaList[position].area
                            areaId = areaList[position].id
                            // The branch request pairs the chosen area's id with the stateId
                            // stored by the most recent state selection.
                            presenter.getBranches(areaId, stateId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onNothingSelected(adapter: AdapterView<*>?) {}
                }
        } else {
            // An empty area result shows "(0)" and empties the branch list and the area spinner.
            areaList.clear()
            areaNameList.clear()
            // Clearing areaId keeps an id from an earlier area list from being paired with a state
            // that has no areas.
            areaId = ""
            findViewById<Spinner>(R.id.sp_location_area).adapter =
                ArrayAdapter(this, R.layout.spinner_arrow_down_black, areaNameList)
            findViewById<TextView>(R.id.tv_result_count).text =
                getString(R.string.text_location_results) + " (" + response.results.size + ")"
            branchList.clear()
            // the adapter only exists once branches have been loaded
            if (::storeLocationAdapter.isInitialized)
                storeLocationAdapter.notifyDataSetChanged()
        }
    }

    override fun branchesResponse(branchesResponse: BranchesResponse) {
        Log.d("MC_", "branch response is " + branchesResponse.results.size)

        // The adapter is created and attached before the result is checked, so the lateinit field
        // is set on both the empty and the non-empty path.
        storeLocationAdapter = StoreLocationAdapter(branchList, this)
        findViewById<RecyclerView>(R.id.rv_store_location).adapter = storeLocationAdapter

        if (branchesResponse.results.isNotEmpty()) {
            branchList.clear()
            branchList.addAll(branchesResponse.results)
            if (branchList.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_no_location).visibility = View.GONE
                // For example, three branches make the count read the results label followed by "
                // (3)".
                findViewById<TextView>(R.id.tv_result_count).text =
                    getString(R.string.text_location_results) + " (" + branchList.size + ")"

                // A second adapter over the same branchList replaces the first, and the vertical
                // LinearLayoutManager is installed along with it.
                storeLocationAdapter = StoreLocationAdapter(branchList, this)
                findViewById<RecyclerView>(R.id.rv_store_location).layoutManager =
                    LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                findViewById<RecyclerView>(R.id.rv_store_location).adapter = storeLocationAdapter
                // Fixed size tells the RecyclerView that its own dimensions do not change with
                // adapter content, and nested scrolling is turned off for this list.
                findViewById<RecyclerView>(R.id.rv_store_location).setHasFixedSize(true);
                findViewById<RecyclerView>(R.id.rv_store_location).isNestedScrollingEnabled = false
            } else
                findViewById<TextView>(R.id.tv_no_location).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_result_count).text =
                getString(R.string.text_location_results) + " (" + branchesResponse.results.size + ")"
            // With no branches, the no-location message shows, the count reads " (0)" after the
            // label, and the list is emptied before the adapter is notified.
            findViewById<TextView>(R.id.tv_no_location).visibility = View.VISIBLE
            branchList.clear()
            storeLocationAdapter.notifyItemChanged(0)
        }
    }


    /**
     * pos indexes branchList, so it must come from the adapter built over the current contents of
     * that list.
     */
    override fun onCLickStoreLocation(pos: Int) {
        val intent = Intent(this, LocationDetailsActivity::class.java)
        intent.putExtra("lat", branchList[pos].latitude)
        intent.putExtra("lng", branchList[pos].longitude)
        intent.putExtra("title", branchList[pos].title)
        intent.putExtra("address", branchList[pos].address)
        intent.putExtra("contact", branchList[pos].contact)
        intent.putExtra("hours", branchList[pos].hours)
        startActivity(intent)
    }

    override fun onDestroy() {
        // The presenter is told the view is going away before the activity's own teardown runs.
        presenter.onViewDestroyed()
        super.onDestroy()
    }
}
