/*
 * Builds the about-us page inside the navigation-drawer layout. init inflates the page into the
 * drawer's content frame, sets up the toolbar, the drawer header, the HTML text blocks and the
 * click listeners, and finally sets up the map. One onClick handles every tappable view by
 * matching it against the found views; a phone tap goes through a permission check before dialing.
 * Each drawer item goes back to MainActivity. Home finishes only this screen, while the other
 * items pass an integer extra and call finishAffinity.
 */
package my.fireworks.pohkong.ui.aboutus

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.CommonWebviewActivity
import my.fireworks.pohkong.ui.MainActivity
import my.fireworks.pohkong.ui.base.BaseNavActivityMVP
import my.fireworks.pohkong.util.AppUtil

class AboutUsActivity : BaseNavActivityMVP<AboutUsPresenter>(0), View.OnClickListener ,AboutUsView{

    /**
     * Assigned when the base class calls instantiatePresenter, so it must not be read before then.
     */
    lateinit var aboutUsPresenter: AboutUsPresenter
    private var mGoogleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    lateinit var toolbarNav: Toolbar
    private var point: String = ""
    /**
     * Only this activity is finished here, while the other drawer items clear the whole affinity
     * stack below it.
     */
    override fun onClickHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onClickNews() {
        // An integer extra goes with the intent. finishAffinity closes this activity and the ones
        // beneath it that share its affinity, so the new MainActivity is the one left in that
        // stack.
        val intent = Intent(this, MainActivity::class.java).putExtra("", 1)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickDirectory() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickReward() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 2)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickWallet() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 3)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickRSVP() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(intent)
        finishAffinity()
    }

    override fun onClickProfile() {
        val intent = Intent(this, MainActivity::class.java).putExtra("", 4)
        startActivity(intent)
        finishAffinity()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(error: String) {

    }

    /**
     * Empty. ibMenu's click calls it just before opening the drawer.
     */
    override fun onBackButtonPressed() {

    }

    override fun instantiatePresenter(): AboutUsPresenter {
        aboutUsPresenter = AboutUsPresenter(this)
        return aboutUsPresenter
    }

    override fun getLayoutId(): Int = R.layout.drawer_layout

    override fun init() {
        // drawer_layout provides the R.id.content frame. activity_about_us is inflated into that
        // frame, so its views are only found after this line.
        val frameLayout = super.findViewById<View>(R.id.content) as FrameLayout
        layoutInflater.inflate(R.layout.activity_about_us, frameLayout)
        toolbarNav = findViewById(R.id.tb_nav)
        setSupportActionBar(toolbarNav)
        // The "!!" throws if the point preference is absent, which makes a stored value a
        // precondition for opening this screen.
        point = appPreference.getString("point")!!

        val layout = findViewById<DrawerLayout>(R.id.drawerLayout)
        val ibMenu = toolbarNav.findViewById<AppCompatImageView>(R.id.iv_burgur)
        ibMenu.setOnClickListener{
            onBackButtonPressed()
            layout.openDrawer(Gravity.START)
        }

        // user_name and point are each passed when non-empty, otherwise as "". Because of
        // "?.length!!", a null preference throws instead of becoming "".
        setNavHeader(if(mPreference.getString("user_name")?.length!! >0)
            mPreference.getString("user_name")!! else "",
            if(mPreference.getString("point")?.length!! >0)
                mPreference.getString("point")!! else ""
        )

        // The string resources hold HTML markup, and Html.fromHtml renders it into styled text.
        findViewById<TextView>(R.id.tv_content_about_us).text = Html.fromHtml(getString(R.string.about_us_description))
        findViewById<TextView>(R.id.tv_location).text = Html.fromHtml(getString(R.string.location_content))
        findViewById<TextView>(R.id.tv_address).text = Html.fromHtml(getString(R.string.address_content))
        findViewById<TextView>(R.id.tv_operating_hour).text = Html.fromHtml(getString(R.string.operating_hour_content))
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_email).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_website).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pdpa).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_faq).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_powered_by).setOnClickListener(this)

        setupMap()
    }

    /**
     * Set on click event for views
     */
    override fun onClick(v: View?) {
        // Each branch compares v with a freshly found view, which matches the clicked instance. A
        // click from any other view does nothing.
        when (v) {
            findViewById<TextView>(R.id.tv_phone) -> {
                checkPermission()
            }
            findViewById<TextView>(R.id.tv_email) -> {
                sendEmail()
            }
            findViewById<TextView>(R.id.tv_website) -> {
                // The link opened is whatever text tv_website currently shows, parsed as a URI.
                AppUtil.openLink(this, Intent(Intent.ACTION_VIEW, Uri.parse(findViewById<TextView>(R.id.tv_website).text.toString())))
            }
            findViewById<ImageView>(R.id.iv_powered_by) -> {
                AppUtil.openWebsite(this)
            }
            findViewById<TextView>(R.id.tv_pdpa) -> {
                // A plain startActivity with ACTION_VIEW throws ActivityNotFoundException if no
                // app on the device can open the URL.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pdpa_url))))
            }
            findViewById<TextView>(R.id.tv_faq) -> {
                val url = getString(R.string.terms_of_service_link)
                CommonWebviewActivity.startCommonWebviewActivity(this, "FAQ", url)
            }
        }
    }
    /**
     * Set google map data
     */
    private var mLatitude: Double? = 3.1262
    /**
     * This and mLatitude are only read inside setupMap's callback, where they place the marker and
     * centre the camera.
     */
    private var mLongitude: Double? = 101.6161
    private fun setupMap() {
        // The fragment is cast to customMap for its touch listener, and the same object is kept as
        // the SupportMapFragment used for getMapAsync.
        mapFragment = supportFragmentManager.findFragmentById(R.id.f_map) as customMap?
        (supportFragmentManager.findFragmentById(R.id.f_map) as customMap).setListener(object : customMap.OnTouchListener {
            override fun onTouch() {
                // Stops the enclosing ScrollView from intercepting touches, so drags on the map
                // pan the map instead of scrolling the page.
                findViewById<ScrollView>(R.id.scroll_view).requestDisallowInterceptTouchEvent(true)
            }
        })
        // The callback runs once the map is ready. Until then mGoogleMap stays null and the
        // fragment view is not made visible.
        mapFragment!!.getMapAsync { googleMap ->
            mGoogleMap = googleMap
            mGoogleMap!!.uiSettings.setAllGesturesEnabled(true)
            val latLng = LatLng(mLatitude!!, mLongitude!!)
            mapFragment!!.view!!.visibility = View.VISIBLE
            mGoogleMap!!.addMarker(MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker()))
                ?.showInfoWindow()
            // A zoom level of 14 is applied in one move, with no animation, centred on the marker.
            val center = CameraUpdateFactory.newLatLngZoom(latLng, 14f)
            mGoogleMap!!.moveCamera(center)
        }
    }

    /**
     * Check for call permission
     */
    private fun checkPermission() {
        // If permission is granted, the number is dialed. If a rationale should be shown, it also
        // dials without showing one. Otherwise permission is requested with code 42, and
        // onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                callPhone()
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    42)
            }
        } else {
            callPhone()
        }
    }

    /**
     * Callback for app permissions
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // The 42 here must match the request code in checkPermission. A denial, or an empty
            // result from a cancelled dialog, leaves things as they are.
            42 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone()
                }
            }
        }
    }

    /**
     * Call to phone number
     */
    private fun callPhone() {
        // The number comes from the displayed text. ACTION_DIAL only fills in the dialer and does
        // not place the call.
        val number = findViewById<TextView>(R.id.tv_phone).text
        val dial = Uri.parse("tel:$number")
        startActivity(Intent(Intent.ACTION_DIAL, dial))
    }

    /**
     * Send email
     */
    private fun sendEmail() {
        val email = findViewById<TextView>(R.id.tv_email).text
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses,
        // with the shown address prefilled.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$email")
        startActivity(Intent.createChooser(intent, "Send feedback"))
    }

    /**
     * super.onBackPressed finishes this screen, and MainActivity is then started, so back always
     * lands on MainActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
