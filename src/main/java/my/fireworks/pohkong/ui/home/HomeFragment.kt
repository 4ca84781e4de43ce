/*
 * Runs the member dashboard screen as the view half of an MVP pair with HomePresenter. afterViews
 * wires the shortcut tiles to onClick and requests the dashboard. The presenter answers through
 * dashboardAPIResponse, profileResponse, gameUrlAPIResponse and ratePurchaseResponse. The
 * dashboard callback stores each non-empty list in a field and binds it to the image slider or a
 * RecyclerView; the adapters later call back with a position into that same field. Becoming
 * visible, resuming, or confirming a purchase rating refetches both dashboard and profile. IDs are
 * read from AppPreference with !!, so login must have stored them before any fetch runs.
 */
package my.fireworks.pohkong.ui.home

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.glide.slider.library.SliderLayout
import com.glide.slider.library.animations.DescriptionAnimation
import com.glide.slider.library.slidertypes.DefaultSliderView
import com.glide.slider.library.transformers.BaseTransformer

import android.content.Intent

import my.fireworks.pohkong.R
import my.fireworks.pohkong.data.remote.model.CommonResponse
import my.fireworks.pohkong.data.remote.model.GameURLResponse
import my.fireworks.pohkong.data.remote.model.dashboard.DashboardResponse
import my.fireworks.pohkong.data.remote.model.dashboard.EventsItem
import my.fireworks.pohkong.data.remote.model.dashboard.PurchaseNoRatingItem
import my.fireworks.pohkong.data.remote.model.dashboard.RewardsItem
import my.fireworks.pohkong.data.remote.model.dashboard.TenantItem
import my.fireworks.pohkong.data.remote.model.news.NewsItem
import my.fireworks.pohkong.data.remote.model.profile.ProfileResponse
import my.fireworks.pohkong.data.remote.model.profile.picture.UserInfoResponse
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.GameWebviewActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseFragmentMVP
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailActivity
import my.fireworks.pohkong.ui.location.LocationActivity
import my.fireworks.pohkong.ui.membercenter.MemberCenterActivity
import my.fireworks.pohkong.ui.news.detail.NewsDetailActivity
import my.fireworks.pohkong.ui.reward.detail.RewardDetailActivity
import my.fireworks.pohkong.util.AppPreference
import my.fireworks.pohkong.util.AppUtil
import my.fireworks.pohkong.util.RoundRectCornerImageView
import my.fireworks.pohkong.view.adapter.MembersNewsAdapter
import my.fireworks.pohkong.view.adapter.RatePurchaseAdapter
import my.fireworks.pohkong.view.adapter.home.reward.RewardHomeAdapter
import my.fireworks.pohkong.view.adapter.news.NewsAdapter
import my.fireworks.pohkong.view.dialog.RatePurchaseDialog
import my.fireworks.pohkong.view.listener.MembersNewsListener
import my.fireworks.pohkong.view.listener.NewsListener
import my.fireworks.pohkong.view.listener.RatePurchaseListener
import my.fireworks.pohkong.view.listener.RewardHomeListener
import my.fireworks.pohkong.view.listener.TenantListener

import timber.log.Timber

/**
 * One instance serves as the listener for its adapters, the rate dialog and every shortcut view.
 * onClick tells clicks apart by comparing the sender with views it looks up again on each click.
 */
class HomeFragment : BaseFragmentMVP<HomePresenter>(), HomeView, RatePurchaseListener,
    RewardHomeListener, NewsListener, TenantListener, MembersNewsListener, View.OnClickListener,
    RatePurchaseDialog.RatePurchaseCallback {
    /**
     * Holds the same instance that instantiatePresenter returns to the base class. It is kept
     * under its own name so openRatePurchaseDialog can hand it to RatePurchaseDialog, and it is
     * only assigned when the base class calls instantiatePresenter.
     */
    private lateinit var homePresenter: HomePresenter
    /**
     * Assigned in afterViews from the hosting activity. Every read of customer_id, merchant_id,
     * user_token, FULLNAME and user_email in this class goes through it.
     */
    lateinit var appPreference: AppPreference
    private var mainNewsItem1 = ""
    private var mainNewsItem2 = ""
    private var mainEventItem1 = ""
    private var mainEventItem2 = ""
    /**
     * Set true once a successful dashboard response has been bound, and cleared before each
     * refetch in onResume and setUserVisibleHint.
     */
    private var onClickNews = false
    /**
     * Mirrors the last value passed to setUserVisibleHint. onResume refetches only while it is
     * true, so resuming while another page is showing makes no network calls.
     */
    private var mAttachOrNot = false
    /**
     * Cast in afterViews. The cast throws ClassCastException if any activity other than
     * MainActivity hosts this fragment.
     */
    lateinit var homeActivity: MainActivity
    private var newsHome: ArrayList<NewsItem>? = null
    /**
     * The lateinit lists below stay unset until a dashboard response carries data for their
     * section. That is also the point where the matching adapter is attached, so click callbacks
     * index the list the adapter was built from.
     */
    lateinit var news: ArrayList<NewsItem>
    lateinit var banners: ArrayList<NewsItem>
    lateinit var membersHome: ArrayList<NewsItem>
    lateinit var rewardHome: ArrayList<RewardsItem>
    lateinit var purchases: ArrayList<PurchaseNoRatingItem>
    lateinit var tenants: ArrayList<TenantItem>
    lateinit var eventHome: ArrayList<EventsItem>
    /**
     * Taken from the FULLNAME and user_email preferences on each refresh and sent with
     * braroTroAddAction. A key that is empty keeps the previous value, and profileResponse also
     * overwrites email with the profile's email.
     */
    private var name = ""
    private var email = ""



    /**
     * Requires the layout to exist, since requireView throws IllegalStateException otherwise.
     * homeActivity and appPreference must be set first because the lines after them use both. Only
     * the dashboard is fetched here; the profile arrives through the refresh in onResume or
     * setUserVisibleHint.
     */
    override fun afterViews() {
        homeActivity = activity as MainActivity
        appPreference = AppPreference.getInstance(
            homeActivity
        )
        homeActivity.setBottomNavigation(1)
        requireView().findViewById<ImageView>(R.id.iv_top_rounded).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_spin_win).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_invite).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_transfer).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_events).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_whats_new).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_new_rewards).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_store_location).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_faq).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_member_center).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_join_us).setOnClickListener(this)

        // The !! throws NullPointerException when no customer_id or merchant_id has been stored,
        // so this screen must not open before login saves them.
        val memberId: String = appPreference.getString(
            "customer_id"
        )!!
        val merchantId: String = appPreference.getString(
            "merchant_id"
        )!!
        presenter.dashboardAPI(memberId, merchantId)
    }

    /**
     * Every banner must carry a featuredImg, otherwise !! throws before any slide is added. Slides
     * replace those of the last dashboard, in banner order.
     */
    fun setSliderViews(bannerList: ArrayList<NewsItem>) {
        val list: ArrayList<String> = ArrayList<String>()
        requireView().findViewById<SliderLayout>(R.id.imageSlider).removeAllSliders()

        for (eventsItem in bannerList) {
            list.add(eventsItem.featuredImg!!)
        }
        for (name in list) {
            val sliderView = DefaultSliderView(homeActivity)
            sliderView
                .image(name)
                .setRequestOption(RequestOptions().centerCrop())
                .setProgressBarVisible(true)
            // The empty listener means tapping a banner does nothing.
            sliderView.setOnSliderClickListener { }
            requireView().findViewById<SliderLayout>(R.id.imageSlider).addSlider(sliderView)
        }
        requireView().findViewById<SliderLayout>(R.id.imageSlider)
            .setPresetTransformer(SliderLayout.Transformer.Default)
        requireView().findViewById<SliderLayout>(R.id.imageSlider)
            .setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        requireView().findViewById<SliderLayout>(R.id.imageSlider)
            .setCustomAnimation(DescriptionAnimation())
        if (list.size <= 1) {
            // A single banner does not cycle or animate
            requireView().findViewById<SliderLayout>(R.id.imageSlider).stopAutoCycle()
            requireView().findViewById<SliderLayout>(R.id.imageSlider)
                .setPagerTransformer(false, object : BaseTransformer() {
                    override fun onTransform(page: View, position: Float) {
                    }
                })
        }
    }

    /**
     * A view whose id matches no branch is ignored. iv_top_rounded, tv_whats_new, tv_new_rewards
     * and tv_events start a new MainActivity with an int extra (4, 2, 1 or 1) and then finish the
     * current one, so the back stack does not hold two copies. tv_whats_new and tv_events send the
     * same value.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ImageView>(R.id.iv_top_rounded)) {
            startActivity(
                Intent(homeActivity, MainActivity::class.java)
                    .putExtra("", 4)
            )
            homeActivity.finish()
        } else if (v == requireView().findViewById<TextView>(R.id.tv_whats_new)) {
            startActivity(
                Intent(homeActivity, MainActivity::class.java)
                    .putExtra("", 1)
            )
            homeActivity.finish()
        } else if (v == requireView().findViewById<TextView>(R.id.tv_new_rewards)) {
            startActivity(
                Intent(homeActivity, MainActivity::class.java)
                    .putExtra("", 2)
            )
            homeActivity.finish()
        } else if (v == requireView().findViewById<TextView>(R.id.tv_spin_win)) {

            // Offline taps get an alert and send no request. Otherwise the game URL is requested
            // and the reply is handled in gameUrlAPIResponse.
            if (!AppUtil.isInternetAvailable(homeActivity)) {
                val title = homeActivity.resources.getString(R.string.app_name)
                val message = homeActivity.resources.getString(R.string.error_no_internet)
                AppUtil.showAlertDialog(homeActivity, title, message)
                return
            }

            val memberId: String = appPreference.getString(
                "customer_id"
            )!!
            // Both the member ID and the stored user_token are required here; !! throws if either
            // is missing.
            val authToken = appPreference.getString(
                "user_token"
            )!!
            presenter.gameUrlAPI(memberId, authToken)
        } else if (v == requireView().findViewById<TextView>(R.id.tv_invite)) {

            // Opens the system share sheet with the localized share text as plain text, using a
            // chooser with no title.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_intent))
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, null))

        } else if (v == requireView().findViewById<View>(R.id.tv_transfer)) {

            // tv_transfer and tv_store_location both open LocationActivity.
            startActivity(Intent(homeActivity, LocationActivity::class.java))

        } else if (v == requireView().findViewById<TextView>(R.id.tv_events)) {
            startActivity(
                Intent(homeActivity, MainActivity::class.java)
                    .putExtra("", 1)
            )
            homeActivity.finish()

        } else if (v == requireView().findViewById<TextView>(R.id.tv_store_location)) {
            startActivity(Intent(homeActivity, LocationActivity::class.java))

        } else if (v == requireView().findViewById<TextView>(R.id.tv_faq)) {

            // The page address is a fixed base followed by the current app language.
            // CommonWebviewActivity then opens it under the localized FAQ title; the join-us
            // branch below works the same way with the benefits title.
            var url =
                "https://loyalty.example/app/faqs.php?app_view=1&lang=" + AppUtil.getLanguage()

            val title: String = homeActivity.getContext().getString(R.string.text_faq)

            CommonWebviewActivity.startCommonWebviewActivity(homeActivity, title, url)

        } else if (v == requireView().findViewById<TextView>(R.id.tv_member_center)) {
            startActivity(Intent(homeActivity, MemberCenterActivity::class.java))
        } else if (v == requireView().findViewById<TextView>(R.id.tv_join_us)) {
            var url =
                "https://loyalty.example/app/why_join_us.php?app_view=1&lang=" + AppUtil.getLanguage()

            val title: String = homeActivity.getContext().getString(R.string.text_benefits)

            CommonWebviewActivity.startCommonWebviewActivity(homeActivity, title, url)
        }
    }


    /**
     * pos indexes news, the same list given to NewsAdapter. The tapped image view and its bitmap
     * are passed on to the detail screen, and a news item without an id throws at !!.
     */
    override fun onClickNews(pos: Int, imageView: RoundRectCornerImageView, imageUrl: Bitmap) {
        var newListItemModel = news.get(pos)
        NewsDetailActivity.startNewsDetailActivity(
            requireActivity(),
            newListItemModel.id!!, imageView, imageUrl
        )
    }

    /**
     * Category taps are ignored on this screen.
     */
    override fun onClickNewsCategory(pos: Int) {

    }

    /**
     * pos indexes membersHome, the list bound to MembersNewsAdapter. Like onClickNews, it requires
     * the item to have an id.
     */
    override fun onClickMembersNews(pos: Int, imageView: RoundRectCornerImageView, imageUrl: Bitmap) {
        var newListItemModel = membersHome.get(pos)
        NewsDetailActivity.startNewsDetailActivity(
            requireActivity(),
            newListItemModel.id!!, imageView, imageUrl
        )
    }


    /**
     * pos indexes rewardHome, the list bound to RewardHomeAdapter. A reward without an id throws
     * at !!.
     */
    override fun onClickReward(pos: Int, imageView: ImageView, imageUrl: Bitmap) {
        var rewardItem = rewardHome.get(pos)
        RewardDetailActivity.startRewardDetailActivity(
            requireActivity(),
            rewardItem.id!!, imageView, imageUrl
        )
    }


    /**
     * pos indexes tenants, and the tenant's tenantId is required.
     */
    override fun onClickTenant(pos: Int) {
        var categoryItem = tenants.get(pos)
        DirectoryDetailActivity.startDirectoryDetailActivity(
            requireActivity(),
            categoryItem.tenantId!!
        )
    }

    /**
     * The dialog gets the purchase at pos and the presenter itself, so its rating request runs
     * through the presenter and the result comes back in ratePurchaseResponse.
     * setRatedCallback(this) lets the dialog call onRated. setCancelable is applied after show and
     * governs later back presses and outside taps.
     */
    override fun openRatePurchaseDialog(pos: Int) {
        var model = purchases.get(pos)
        var dialog = RatePurchaseDialog(requireActivity(), model, homePresenter)
        dialog.setRatedCallback(this)
        dialog.show()
        dialog.setCancelable(true)

    }

    /**
     * There are three outcomes. A status equal to the api_success string binds the header and nav
     * drawer. One exact server message shows an alert and logs the user out. Any other message is
     * shown as an alert. Because the logout case compares the whole text, any change in its
     * wording falls through to the plain alert.
     */
    override fun profileResponse(profileResponse: ProfileResponse) {

        if (profileResponse.status.equals(getString(R.string.api_success))) {
            // A success response without a profile returns here and leaves the header as it was.
            val profileItem = profileResponse.profile ?: return
            //set title name
            if (profileItem.name.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_user_name)
                    .text = profileItem.fname + " " + profileItem.lname
            } else {
                requireView().findViewById<TextView>(R.id.tv_user_name)
                    .text = profileItem.name
            }


            requireView().findViewById<TextView>(R.id.tv_user_id).text =
                homeActivity.getContext()
                    .getString(R.string.trans_id) + ": " + profileItem.cardno
            // Points are shown as sent, for example "120" followed by a space and the localized
            // points label.
            requireView().findViewById<TextView>(R.id.tv_user_points).text =
                profileItem.points + " " + homeActivity.getContext()
                    .getString(R.string.text_points)
            // custType is required; !! throws if it is null. It is shown in lower case.
            requireView().findViewById<TextView>(R.id.tv_user_type).text =
                profileItem.custType!!.toLowerCase()

            // set icon
            val type: String = profileItem.custType!!.toLowerCase()
            // Substring checks run in the listed order and the first match wins. For example,
            // "Silver Star" lowercases to "silver star" and gets ic_silver, not ic_star. A type
            // matching none of them leaves the current drawable unchanged.
            when {
                type.contains("classic") -> {
                    requireView().findViewById<TextView>(R.id.tv_user_type)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_classic,
                            0,
                            0,
                            0
                        )
                }
                type.contains("silver") -> {
                    requireView().findViewById<TextView>(R.id.tv_user_type)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_silver,
                            0,
                            0,
                            0
                        )
                }
                type.contains("gold") -> {
                    requireView().findViewById<TextView>(R.id.tv_user_type)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_gold,
                            0,
                            0,
                            0
                        )
                }
                type.contains("guest") -> {
                    requireView().findViewById<TextView>(R.id.tv_user_type)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_guest,
                            0,
                            0,
                            0
                        )
                }
                type.contains("star") -> {
                    requireView().findViewById<TextView>(R.id.tv_user_type)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_star,
                            0,
                            0,
                            0
                        )
                }
                type.contains("diamond") -> {
                    requireView().findViewById<TextView>(R.id.tv_user_type)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_diamond_wrapped,
                            0,
                            0,
                            0
                        )
                }
            }
            // email and points are required at this point; a missing name falls back to first and
            // last name, as on the profile screen. The null-or-empty checks below only guard fname,
            // lname, phone and email for the braroTro call.
            this@HomeFragment.email = profileItem.email!!
            // Stores the points under the point key before setNavHeader, whose !! on points throws
            // if they are absent.
            appPreference.putString("point", profileItem.points)
            // The nav header uses name whenever it is not null, while the title above also treats
            // an empty name as missing. For example, name "" with fname "Ann" and lname "Lee"
            // gives the title "Ann Lee" but an empty nav name.
            homeActivity.setNavHeader(profileItem.name ?: "${profileItem.fname} ${profileItem.lname}", profileItem.points!!)
            // Unlike the other reads of customer_id, this one falls back to an empty string
            // instead of throwing.
            val memberId: String = if (appPreference.getString(
                    "customer_id").isNullOrEmpty()) {
                ""
            } else{
                appPreference.getString(
                "customer_id")!!
            }
            val fName: String = if (profileItem.fname.isNullOrEmpty()) { "" } else { profileItem.fname!! }
            val lName: String = if (profileItem.lname.isNullOrEmpty()) { "" } else { profileItem.lname!! }
            // Phone is sent only when both the country code and the number are present, joined
            // with no separator: "60" and "123456" become "60123456".
            val phone: String = if (profileItem.phone.isNullOrEmpty() || profileItem.countryCode.isNullOrEmpty()) { "" } else {
                profileItem.countryCode!! + profileItem.phone!! }
            val email: String = if (profileItem.email.isNullOrEmpty()) {  "" } else {
                profileItem.email!!
            }
            AppUtil.braroTroAddUser(
                homeActivity, memberId, fName, lName, phone, email)
        } else if (profileResponse.message == "Member ID does not found in Database. We will redirect you to the login page.") {
            val title: String = getString(R.string.app_name)
            val message: String = profileResponse.message!!
            AppUtil.showAlertDialog(homeActivity, title, message)
            AppUtil.logoutUser(homeActivity)
        } else {
            val title: String = getString(R.string.app_name)
            val message: String = profileResponse.message!!
            AppUtil.showAlertDialog(homeActivity, title, message)
        }
    }

    /**
     * On success the rate dialog is shown, and its OK button calls onRated, which refetches
     * dashboard and profile. A failure shows the server message, which !! requires to be present.
     */
    override fun ratePurchaseResponse(commonResponse: CommonResponse) {
        if (commonResponse.status.equals(getString(R.string.api_success))) {
            commonResponse.message
            AppUtil.showRateDialogWithCallBack(
                homeActivity,
                object : AppUtil.AlertInterface {
                    override fun onOkCLick() {
                        onRated()
                    }
                })
        } else {
            val title: String = getString(R.string.app_name)
            val message: String = commonResponse.message!!
            AppUtil.showAlertDialog(homeActivity, title, message)
        }
    }

    /**
     * A response can arrive after the view is gone; the view check stops requireView from throwing
     * then. Each section with data gets a new adapter and layout manager, replacing any from the
     * previous fetch. Reassigning the backing field at the same time keeps click positions in step
     * with what is on screen. An empty banner list leaves the slider as it was instead of hiding
     * it.
     */
    override fun dashboardAPIResponse(dashboardResponse: DashboardResponse) {
        if (view != null) {
            if (dashboardResponse.status.equals(getString(R.string.api_success))) {

                requireView().findViewById<ConstraintLayout>(R.id.cs_home).visibility = View.VISIBLE

                if (!dashboardResponse.banners.isNullOrEmpty()) {
                    banners = dashboardResponse.banners!!
                    setSliderViews(banners)
                    requireView().findViewById<View>(R.id.sliderBackground).visibility =
                        View.VISIBLE
                }
                if (!dashboardResponse.purchaseNoRating.isNullOrEmpty()) {
                    purchases = dashboardResponse.purchaseNoRating!!
                    // Passing this as listener routes a tap on a purchase to
                    // openRatePurchaseDialog.
                    val purchaseAdapter = RatePurchaseAdapter(purchases, this)
                    requireView().findViewById<RecyclerView>(R.id.rv_rate_purchases).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rv_rate_purchases).adapter =
                        purchaseAdapter
                    requireView().findViewById<RecyclerView>(R.id.rv_rate_purchases)
                        .setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_rate_purchases)
                        .isNestedScrollingEnabled = false
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_home_review).visibility =
                        View.GONE
                }
                if (!dashboardResponse.news.isNullOrEmpty()) {
                    news = dashboardResponse.news!!
                    val newsAdapter = NewsAdapter(news, 0, this)
                    requireView().findViewById<RecyclerView>(R.id.rv_whats_new).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rv_whats_new).adapter =
                        newsAdapter
                    requireView().findViewById<RecyclerView>(R.id.rv_whats_new)
                        .setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_whats_new)
                        .isNestedScrollingEnabled = false
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_whats_new).visibility =
                        View.GONE
                }
                if (!dashboardResponse.rewards.isNullOrEmpty()) {
                    rewardHome = dashboardResponse.rewards!!
                    val rewardAdapter = RewardHomeAdapter(rewardHome, 0, this)
                    // Rewards scroll vertically, while the other three lists scroll horizontally.
                    requireView().findViewById<RecyclerView>(R.id.rv_reward_home).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rv_reward_home).adapter =
                        rewardAdapter
                    requireView().findViewById<RecyclerView>(R.id.rv_reward_home)
                        .setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_reward_home)
                        .isNestedScrollingEnabled = false
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_new_rewards).visibility =
                        View.GONE
                }
                if (!dashboardResponse.members.isNullOrEmpty()) {
                    membersHome = dashboardResponse.members!!
                    val membersAdapter = MembersNewsAdapter(membersHome, 1, this)
                    requireView().findViewById<RecyclerView>(R.id.rv_members_news).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rv_members_news).adapter =
                        membersAdapter
                    requireView().findViewById<RecyclerView>(R.id.rv_members_news)
                        .setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_members_news)
                        .isNestedScrollingEnabled = false

                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_members_news).visibility =
                        View.GONE
                }

                onClickNews = true

                // A null showGame leaves cl_home_items at whatever visibility it already had.
                val showGame = dashboardResponse.showGame
                if (showGame != null) {
                    if (showGame) {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_home_items).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_home_items).visibility =
                            View.GONE
                    }
                }

            } else {
                // A failed dashboard shows the server message in an alert; !! requires that
                // message to be present.
                val title: String = getString(R.string.app_name)
                val message: String = dashboardResponse.message!!
                AppUtil.showAlertDialog(requireActivity(), title, message)
            }
        }
    }


    /**
     * No status is checked here, so the response must carry a url or !! throws. The game page
     * opens under the localized spin-and-win title.
     */
    override fun gameUrlAPIResponse(gameURLResponse: GameURLResponse) {

        val title = homeActivity.resources.getString(R.string.text_spin_win)
        val url: String = gameURLResponse.url!!

        GameWebviewActivity.startCommonWebviewActivity(homeActivity, title, url)
    }

    override fun userInfoResponse(userInfoResponse: UserInfoResponse) {

    }

    /**
     * Shows the raw error text as a long toast.
     */
    override fun showError(error: String) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Defers to HomeView's own default implementation of the resource-id variant.
     */
    override fun showError(resourceId: Int) {
        super<HomeView>.showError(resourceId)
    }

    override fun showLoading() {
        Timber.i("show Loading Home")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Home")
        hideProgressDialog()
    }

    /**
     * Runs the same teardown as onDestroy, hiding the progress dialog and calling onViewDestroyed
     * on the presenter, on every pause.
     */
    override fun onPause() {
        super.onPause()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    /**
     * Called from the OK button in ratePurchaseResponse and through the callback registered on
     * RatePurchaseDialog. It refetches dashboard and profile so the rated purchase and the new
     * points show up.
     */
    override fun onRated() {
        val memberId: String = appPreference.getString(
            "customer_id"
        )!!
        val merchantId: String = appPreference.getString(
            "merchant_id"
        )!!
        presenter.dashboardAPI(memberId, merchantId)
        presenter.profileAPI(memberId, merchantId)
    }

    /**
     * Repeats the refresh done in setUserVisibleHint, but only while this page is the visible one.
     * Both blocks fetch dashboard and profile, refresh name and email, then log the dashboard
     * view_screen action, so a change to one should be mirrored in the other.
     */
    override fun onResume() {
        super.onResume()
        if (mAttachOrNot) {
            onClickNews = false
            val memberId: String = appPreference.getString(
                "customer_id"
            )!!
            val merchantId: String = appPreference.getString(
                "merchant_id"
            )!!
            presenter.dashboardAPI(memberId, merchantId)
            presenter.profileAPI(memberId, merchantId)

            if (!appPreference.getString(
                    "FULLNAME"
                ).isNullOrEmpty()
            ) {
                name = appPreference.getString(
                    "FULLNAME"
                )!!
            }
            if (!appPreference.getString(
                    "user_email"
                ).isNullOrEmpty()
            ) {
                email = appPreference.getString(
                    "user_email"
                )!!
            }
            AppUtil.braroTroAddAction(
                homeActivity, "PK002",
                "Dashboard", "view_screen", name, email
            )

        }
    }


    /**
     * This can be called before the view exists, so the refresh runs only once there is a view.
     * afterViews makes the first dashboard request in that case. The flag is stored first so that
     * onResume follows the latest visibility.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mAttachOrNot = isVisibleToUser
        if (isVisibleToUser && view != null) {
            onClickNews = false
            val memberId: String = appPreference.getString(
                "customer_id"
            )!!
            val merchantId: String = appPreference.getString(
                "merchant_id"
            )!!
            presenter.dashboardAPI(memberId, merchantId)
            presenter.profileAPI(memberId, merchantId)
            if (!appPreference.getString(
                    "FULLNAME"
                ).isNullOrEmpty()
            ) {
                name = appPreference.getString(
                    "FULLNAME"
                )!!
            }
            if (!appPreference.getString(
                    "user_email"
                ).isNullOrEmpty()
            ) {
                email = appPreference.getString(
                    "user_email"
                )!!
            }
            AppUtil.braroTroAddAction(
                homeActivity, "PK002",
                "Dashboard", "view_screen", name, email
            )


        }
    }

    /**
     * Hides any progress dialog and calls onViewDestroyed on the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        presenter.onViewDestroyed()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Besides returning the presenter, this assigns homePresenter, which openRatePurchaseDialog
     * needs.
     */
    override fun instantiatePresenter(): HomePresenter {
        homePresenter = HomePresenter(this)
        return homePresenter
    }

}
