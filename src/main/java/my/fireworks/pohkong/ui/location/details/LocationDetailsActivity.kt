/*
 * Shows one branch's details taken from intent extras, with a pin on a Google Map and buttons for
 * navigation and phoning. afterViews copies the extras into the latitude and longitude fields and
 * the text views, then asks the map fragment for its map. The fragment later calls onMapReady,
 * which places the pin and zooms to it. That is why the coordinates must be filled in before the
 * map arrives. The call button goes through a CALL_PHONE permission check, and the dialer opens
 * either at once or from onRequestPermissionsResult after a grant.
 */
package my.fireworks.pohkong.ui.location.details

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_location_details.*

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.base.BaseActivityMVP

import timber.log.Timber

class LocationDetailsActivity : BaseActivityMVP<LocationDetailsPresenter>(), LocationDetailsView, OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener {
    companion object {
        /**
         * Request code sent with the fine-location request in setUpMap.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_location_details
    }

    /**
     * Shows the message as a long toast.
     */
    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        Timber.i("show Loading Wallet")
        showProgressDialog()
    }

    override fun hideLoading() {
        Timber.i("hide Loading Wallet")
        hideProgressDialog()
    }

    /**
     * Called by the map fragment once getMapAsync from afterViews completes. The map is stored
     * first because placeMarkerOnMap reads mMap and does nothing while it is null.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // The coordinates are the raw extra strings; for example "1.5" and "103.7" give
        // LatLng(1.5, 103.7), shown at zoom level 12.
        val branchLatLng = LatLng(latitude.toDouble(), longitude.toDouble())

        placeMarkerOnMap(branchLatLng)
        mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(branchLatLng, 12f))
    }

    /**
     * Null until onMapReady runs.
     */
    var mMap: GoogleMap? = null
    /**
     * Kept as the strings from the intent so the same text can build both the LatLng and the
     * navigation URIs.
     */
    var latitude: String = ""
    var longitude: String = ""

    override fun instantiatePresenter(): LocationDetailsPresenter {
        return LocationDetailsPresenter(this)
    }


    /**
     * Extras are read only when a bundle exists. If any extra is present, "lat" and "lng" must be
     * too, because the !! throws when either is missing.
     */
    override fun afterViews() {
        iv_location_details_back.setOnClickListener(this)
        tv_location_direction.setOnClickListener(this)
        tv_location_call.setOnClickListener(this)


        if (intent.extras != null) {
            latitude = intent.getStringExtra("lat")!!
            longitude = intent.getStringExtra("lng")!!
            tv_location_title.text = intent.getStringExtra("title")
            tv_location_details.text = intent.getStringExtra("address")
            tv_location_contact.text = intent.getStringExtra("contact")
            tv_location_hours.text = intent.getStringExtra("hours")
        }

        // The cast requires R.id.map in the layout to be a SupportMapFragment.
        val map = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        map.getMapAsync(this)
    }

    /**
     * Does nothing when the map has not arrived yet.
     */
    private fun placeMarkerOnMap(location: LatLng) {
        mMap?.let {
            it.addMarker(
                MarkerOptions().icon(
                    bitmapDescriptorFromVector(
                        this, R.drawable.ic_pin_red
                    )
                ).position(location)
            )
        }

    }

    /**
     * Markers need a bitmap, so the vector is drawn onto a fixed 150 by 150 pixel ARGB bitmap. The
     * drawable bounds match that size so the whole image fills it, whatever the screen density.
     */
    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        vectorDrawable!!.setBounds(0, 0, 150, 150)
        val bitmap = Bitmap.createBitmap(
            150, 150, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Picks the action by comparing the clicked view with each of the three views wired in
     * afterViews.
     */
    override fun onClick(v: View?) {
        if (v == iv_location_details_back) {
            finish()
        } else if (v == tv_location_direction) {
            // Offer Google Maps navigation, with Waze as an extra choice
            val uri: String =
                "https://www.waze.com/ul?ll=$latitude,$longitude&navigate=yes"
            // Pinned to one navigation app with setPackage. It is passed as an initial intent so
            // it is listed next to the Google Maps target.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.setPackage("com.waze")
            // With latitude "1.5" and longitude "103.7" this becomes
            // "google.navigation:q=1.5,103.7".
            val maps: String =
                "google.navigation:q=$latitude,$longitude"
            val maps_intent = Intent(Intent.ACTION_VIEW, Uri.parse(maps))
            maps_intent.setPackage("com.google.android.apps.maps")
            // The chooser's main target is the Google Maps intent; EXTRA_INITIAL_INTENTS adds the
            // other intent as an extra choice.
            val chooserIntent = Intent.createChooser(maps_intent, "Select App")

            val arr = ArrayList<Intent>()
            arr.add(intent)

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arr)
            startActivity(chooserIntent)
        } else if (v == tv_location_call) {

            checkPermission()
        }
    }

    /**
     * Joins the two parts as "lat,lng", for example "1.5,103.7". It returns an empty string if
     * either part is empty.
     */
    private fun getDirectionApiString(mLat: String, mLng: String): String {

        return if (mLat.isNotEmpty() && mLng.isNotEmpty()) {
            "$mLat,$mLng"

        } else {
            ""
        }

    }


    /**
     * When fine location is not granted, it requests it and returns, so the my-location layer is
     * turned on only when permission is already held. It needs mMap to be set.
     */
    private fun setUpMap() {
        if (ActivityCompat.checkSelfPermission(
                this, permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST_CODE
            )
            return
        }
        mMap!!.isMyLocationEnabled = true
    }

    /**
     * Request code 42 must match the branch in onRequestPermissionsResult, which dials after a
     * grant.
     */
    private fun checkPermission() {

        if (ContextCompat.checkSelfPermission(
                this, permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // When a rationale is due, a short note is shown and the request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CALL_PHONE)) {
                Toast.makeText(this, "Phone permission is needed to place the call", Toast.LENGTH_LONG).show()
            }
            //Request the permission
            ActivityCompat.requestPermissions(
                this, (arrayOf(permission.CALL_PHONE)), 42
            )

        } else {
            //Permission already granted
            callPhone()
        }

    }

    /**
     * Takes the number from the contact text view shown on screen. ACTION_DIAL opens the dialer
     * with the number filled in rather than placing the call.
     */
    private fun callPhone() {
        val str = tv_location_contact.text
        Uri.parse("tel:$str").also { number ->
            startActivity(Intent(Intent.ACTION_DIAL, number))
        }

    }

    /**
     * Only request code 42 is handled. An empty result array, as when the request is cancelled,
     * and a denial both leave the screen unchanged.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {

        when (requestCode) {
            42 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone()
                }
            }
        }

    }

    /**
     * Returning false keeps the Maps default on a marker tap: the camera moves to the marker and
     * its info window opens.
     */
    override fun onMarkerClick(markr: Marker) = false

}
