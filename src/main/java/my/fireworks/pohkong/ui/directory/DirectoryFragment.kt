/*
 * Shows a list of directory items that the user narrows by category or by floor, with a presenter
 * supplying the data through the callbacks below. Each time the fragment becomes visible it
 * requests floors and the unfiltered directory. The floor reply fills the floor list on the filter
 * screen and then asks for categories, and the category reply fills the category list and clears
 * firstTime. Tapping a floor or category hides floor_filter_layout, shows floor_results, and
 * either refetches by category or filters the cached list into directoryTmp. The header labels
 * double as state: onClickDirectory reads them to pick a list, and loadFirstScreen keeps results
 * after returning from the detail screen.
 */
package my.fireworks.pohkong.ui.directory

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.Comparator
import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.directory.DirectoryItem
import my.fireworks.pohkong.data.remote.model.directory.DirectoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.DirectoryCategoryResponse
import my.fireworks.pohkong.data.remote.model.directory.category.ResultItem
import my.fireworks.pohkong.data.remote.model.directory.floor.DirectoryFloorResponse
import my.fireworks.pohkong.data.remote.model.directory.floor.Floor
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.view.adapter.directory.DirectoryAdapter
import my.fireworks.pohkong.view.adapter.directory.DirectoryCategoryAdapter
import my.fireworks.pohkong.view.adapter.directory.DirectoryFloorAdapter
import my.fireworks.pohkong.view.listener.DirectoryListener
import timber.log.Timber

class DirectoryFragment : BaseFragmentMVP<DirectoryPresenter>(), DirectoryView, DirectoryListener, View.OnClickListener {
    /**
     * Floor-filtered view of directory; right after a directory reply it is the same list object,
     * and onSortDirectoryFloor replaces it with a new list.
     */
    lateinit var directoryTmp: ArrayList<DirectoryItem>
    /**
     * Last list delivered by directoryResponse, sorted in place by title; reading it before the
     * first reply throws because it is lateinit.
     */
    lateinit var directory: ArrayList<DirectoryItem>
    lateinit var directoryFloor: ArrayList<Floor>
    lateinit var directoryCategory: List<ResultItem>
    lateinit var appPreference: AppPreference
    lateinit var homeActivity: MainActivity

    /**
     * Last value passed to setUserVisibleHint; onResume reloads only while this is true.
     */
    private var mAttachOrNot: Boolean = false
    /**
     * Category used when a floor of "All" refetches the directory; empty until a category is
     * tapped.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var floorLevel: String = ""
    /**
     * True while the filter screen still has to be filled; the floor and category replies use it
     * to fill the lists in place instead of showing a picker fragment.
     */
    private var firstTime: Boolean = true
    /**
     * Set to false just before opening the detail screen so the next onResume or visibility change
     * keeps the current results instead of resetting; those callbacks set it back to true.
     */
    private var loadFirstScreen: Boolean = true

    /**
     * Uses the default showError(Int) body inherited from the DirectoryView interface.
     */
    override fun showError(errorCode: Int) {
        super<DirectoryView>.showError(errorCode)
    }

    override fun directoryResponse(directoryResponse: DirectoryResponse) {
        // A reply can arrive after the view is gone; without this check requireView in
        // displayListWithItemsCreated would throw.
        if (view != null) {
            // Throws if the reply has no list.
            directory = directoryResponse.directorys!!
            // Both fields share one list here, so sorting in displayListWithItemsCreated orders
            // both.
            directoryTmp = directory
            displayListWithItemsCreated(directory)
        }
    }

    override fun getDirectoryCategoryResponse(directoryCategoryResponse: DirectoryCategoryResponse) {
        // Success is a string match against R.string.api_success; any other status text is shown
        // to the user as is.
        if (directoryCategoryResponse.status == getString(R.string.api_success)) {
            // Keeps the latest category reply in a shared static field.
            AppUtil.categoryResponse = directoryCategoryResponse
            directoryCategory = directoryCategoryResponse.result!!

            val fragment = DirectoryCategoryFragment(directoryCategory, this)
            // On the first load, or while the filter screen is still showing, the list goes into
            // rv_categories. Otherwise the reply came from tapping the category header on the
            // results screen, so a DirectoryCategoryFragment is shown through the activity's
            // fragment manager.
            if (firstTime) {
                startScreenLoadCategories(directoryCategory)
                firstTime = false
            } else {
                if (requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility != View.VISIBLE) {
                    fragment.show(requireActivity().supportFragmentManager, fragment.tag)
                } else {
                    startScreenLoadCategories(directoryCategory)
                    firstTime = false
                }
            }
        } else {
            AppUtil.showAlertDialog(requireActivity(), getString(R.string.app_name), directoryCategoryResponse.status!!)
        }
    }

    override fun getDirectoryFloorResponse(directoryFloorResponse: DirectoryFloorResponse) {
        // Only the first floor reply is kept in the shared field; later replies do not replace it.
        if (AppUtil.floorResponse == null) {
            AppUtil.floorResponse = directoryFloorResponse;
        }
        directoryFloor = ArrayList<Floor>()
        directoryFloor.clear()
        if (directoryFloorResponse.results != null) {
            directoryFloor = directoryFloorResponse.results

            val fragment = DirectoryFloorFragment(directoryFloor, this)
            // firstTime is left true here on purpose, so the category reply requested next also
            // fills its list in place. That reply is what clears the flag.
            if (firstTime) {
                startScreenLoadDirectory(directoryFloor)
                presenter.getDirectoryCategory(mPreference.getString("merchant_id")!!)
            } else {
                if (requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility != View.VISIBLE) {
                    fragment.show(requireActivity().supportFragmentManager, fragment.tag)
                } else {
                    startScreenLoadDirectory(directoryFloor)
                    presenter.getDirectoryCategory(mPreference.getString("merchant_id")!!)
                }
            }
        } else {
            // A reply with no results shows a toast, and categories are not requested.
            showError("Could not load, please try again later")
        }
    }

    /**
     * Mutates the given list: an "All" entry with id -1 goes to the front unless one is already
     * there, so reloading the same list does not add a second one. An empty list throws at
     * floor[0].
     */
    fun startScreenLoadDirectory(floor: ArrayList<Floor>) {
        if (floor[0].floorName != "All") {
            floor.add(0, Floor("All", -1))
        }
        requireView().findViewById<RecyclerView>(R.id.rv_floor).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_floor).isNestedScrollingEnabled = true
        val adapter = DirectoryFloorAdapter(floor, this)
        requireView().findViewById<RecyclerView>(R.id.rv_floor).adapter = adapter
    }

    /**
     * Builds a new adapter each time, so the category list always shows exactly the given list.
     */
    fun startScreenLoadCategories(category: List<ResultItem>) {
        requireView().findViewById<RecyclerView>(R.id.rv_categories).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_categories).isNestedScrollingEnabled = true
        val adapter = DirectoryCategoryAdapter(category, this)
        requireView().findViewById<RecyclerView>(R.id.rv_categories).adapter = adapter
    }

    /**
     * Chooses which list pos refers to by reading the two header labels. Category "All" with level
     * "All" uses directory. Category "All" with another level uses directoryTmp. Otherwise
     * directory is used when the category label is "By Category Level" or the level label is "By
     * Floor Level" or "All", and directoryTmp in every other case.
     */
    override fun onClickDirectory(pos: Int) {
        if (requireView().findViewById<TextView>(R.id.tv_directory_category).text == "All") {
            if (requireView().findViewById<TextView>(R.id.tv_directory_level).text == "All") {
                loadFirstScreen = false
                DirectoryDetailActivity.startDirectoryDetailActivity(requireActivity() , directory[pos].id!!)
                return
            }
        }
        if (requireView().findViewById<TextView>(R.id.tv_directory_category).text == "All") {
            loadFirstScreen = false
            DirectoryDetailActivity.startDirectoryDetailActivity(requireActivity() , directoryTmp[pos].id!!)
            return
        }
        if (requireView().findViewById<TextView>(R.id.tv_directory_category).text == "By Category Level"
                || requireView().findViewById<TextView>(R.id.tv_directory_level).text == "By Floor Level"
                || requireView().findViewById<TextView>(R.id.tv_directory_level).text == "All") {
            loadFirstScreen = false
            DirectoryDetailActivity.startDirectoryDetailActivity(requireActivity() , directory[pos].id!!)
            return
        }
        loadFirstScreen = false
        DirectoryDetailActivity.startDirectoryDetailActivity(requireActivity() , directoryTmp[pos].id!!)
    }

    /**
     * Switches from the filter screen to the results screen if needed, then fetches the directory
     * for the tapped category and resets the level label to "All".
     */
    override fun onClickDirectoryCategory(pos: Int) {
        if (requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility == View.VISIBLE) {
            requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.floor_results).visibility = View.VISIBLE
        }

        categoryId = directoryCategory[pos].id!!
        categoryName = directoryCategory[pos].title!!
        requireView().findViewById<TextView>(R.id.tv_directory_category).text = categoryName
        requireView().findViewById<TextView>(R.id.tv_directory_level).text = "All"

        presenter.getDirectory(categoryId)
    }

    override fun onClickDirectoryFloor(pos: Int) {
        if (requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility == View.VISIBLE) {
            requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.floor_results).visibility = View.VISIBLE
        }

        // The floor id is passed as text, so the "All" row added in startScreenLoadDirectory
        // arrives as "-1".
        onSortDirectoryFloor(directoryFloor[pos].floorId!!.toString())
    }

    /**
     * Rebuilds directoryTmp for the given floor id. "-1" or "All" refetches the directory for the
     * current category. Any other id filters the cached directory by an exact case-insensitive
     * match on the item's floor. The level label comes from the when table, and ids not listed
     * there leave it empty.
     */
    override fun onSortDirectoryFloor(floor: String) {
        var floorGot: String = ""
        // Starting from an empty list keeps results from an earlier floor out; on the refetch path
        // it stays empty until directoryResponse points it back at directory.
        directoryTmp = ArrayList<DirectoryItem>()
        if (floor == "-1" || floor == "All") {
            requireView().findViewById<TextView>(R.id.tv_directory_level).text = "All"
            presenter.getDirectory(categoryId)
        } else {
            when (floor) {
                "1" -> floorGot = "Concourse"
                "2" -> floorGot = "Ground"
                "3" -> floorGot = "First"
                "4" -> floorGot = "Second"
                "5" -> floorGot = "Third"
                "6" -> floorGot = "Sixth"
                "0" -> floorGot = "Basement"
            }
            // A floor can be tapped before any directory reply has arrived; in that case only the
            // label changes.
            if(this::directory.isInitialized) {
                for (i in directory.indices) {
                    if (directory[i].floor!!.equals(floor, ignoreCase = true)) {
                        directoryTmp.add(directory[i])
                    }
                }
                displayListWithItemsCreated(directoryTmp)
            }
            requireView().findViewById<TextView>(R.id.tv_directory_level).text = floorGot
        }
    }

    /**
     * Orders items by title with String.compareTo, which is case-sensitive: "Zoo" sorts before
     * "apple" because uppercase letters have lower code points. A null title throws.
     */
    inner class DirectoryComparator : Comparator<DirectoryItem> {

        override fun compare(member1: DirectoryItem, member2: DirectoryItem): Int {
            val firstTitle = member1.title!!
            val secondTitle = member2.title!!
            return firstTitle.compareTo(secondTitle)
        }
    }

    /**
     * Sorts the given list in place before handing it to a new adapter, so the caller's list is
     * reordered too.
     */
    private fun displayListWithItemsCreated(dirItems: List<DirectoryItem>) {
        //  set the directory list
        Collections.sort<DirectoryItem>(dirItems, DirectoryComparator())
        val adapter = DirectoryAdapter(dirItems, this)

        requireView().findViewById<RecyclerView>(R.id.rv_directory).layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_directory).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_directory).setHasFixedSize(true)
        // Scrolling is left to the enclosing NestedScrollView.
        requireView().findViewById<RecyclerView>(R.id.rv_directory).isNestedScrollingEnabled = false
    }

    /**
     * Runs once the view exists: keeps the hosting activity, which must be a MainActivity, and
     * makes both header labels open their pickers.
     */
    override fun afterViews() {
        homeActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(context)

        requireView().findViewById<TextView>(R.id.tv_directory_category).text = "By Category"
        requireView().findViewById<TextView>(R.id.tv_directory_level).text = "By Floor Level"

        requireView().findViewById<TextView>(R.id.tv_directory_category).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_directory_level).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_directory_category).text = "By Category"
        requireView().findViewById<TextView>(R.id.tv_directory_level).text = "By Floor Level"
    }

    override fun onClick(clicked: View) {
        // Views are matched by identity with the ones found in this fragment's layout. The
        // category header asks for categories for the stored merchant id, and the level header
        // asks for floors. Each reply then fills a list or shows a picker according to firstTime
        // and the filter screen's visibility.
        when {
            clicked === requireView().findViewById<TextView>(R.id.tv_directory_category) -> // if directory category clicked
                presenter.getDirectoryCategory(mPreference.getString("merchant_id")!!)
            clicked === requireView().findViewById<TextView>(R.id.tv_directory_level) -> presenter.getDirectoryFloor()
        }
    }

    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Directory")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Directory")
        hideProgressDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_directory
    }

    override fun instantiatePresenter(): DirectoryPresenter {
        return DirectoryPresenter(this)
    }

    /**
     * Dismisses any progress dialog and detaches the presenter so replies stop arriving while the
     * fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    override fun onResume() {
        // Captured before the flag is reset below, so returning from the detail screen keeps both
        // the results screen and the current list.
        val keepResults = !loadFirstScreen
        if (loadFirstScreen) {
            firstTime = true
            requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.floor_results).visibility = View.GONE
        } else {
            loadFirstScreen = true
        }
        // Reloads only when the fragment is marked visible and is not returning from the detail
        // screen, restoring the default labels and fetching floors plus the directory for an empty
        // category id.
        if (mAttachOrNot && !keepResults) {
            requireView().findViewById<TextView>(R.id.tv_directory_category).text = "By Category"
            requireView().findViewById<TextView>(R.id.tv_directory_level).text = "By Floor Level"
            presenter.getDirectoryFloor()
            presenter.getDirectory("")
        }
        super.onResume()

    }

    /**
     * Visibility can change before the view exists, so every view access is guarded. The flag is
     * stored first because onResume reads it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null) {
            if (loadFirstScreen) {
                firstTime = true
                requireView().findViewById<NestedScrollView>(R.id.floor_filter_layout).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.floor_results).visibility = View.GONE
            } else {
                loadFirstScreen = true
            }
        }
        mAttachOrNot = isVisibleToUser
        if (isVisibleToUser) {
            if (view != null) {
                requireView().findViewById<TextView>(R.id.tv_directory_category).text = "By Category"
                requireView().findViewById<TextView>(R.id.tv_directory_level).text = "By Floor Level"
                presenter.getDirectoryFloor()
                presenter.getDirectory("")
            }
        }
    }

    /**
     * Repeats the pause cleanup in case the fragment is destroyed without onPause running after a
     * new request.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }
}
