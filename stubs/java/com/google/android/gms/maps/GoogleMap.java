/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps). The map renderer is not rebuilt here:
 * this draws nothing and keeps what it is given instead, for reading back: getMarkers() (each with
 * getPosition() and isInfoWindowShown()), getCameraPosition() (target and zoom of the last
 * moveCamera/animateCamera; animation ends at once), getUiSettings() and isMyLocationEnabled(). The
 * placeholder view of its SupportMapFragment names the camera target and the number of markers.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private boolean myLocationEnabled;
    private TextView label;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        showState();
        return marker;
    }

    /** The markers added so far, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        showState();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    void setLabel(TextView label) {
        this.label = label;
        showState();
    }

    private void showState() {
        if (label == null) {
            return;
        }
        LatLng target = cameraPosition.target;
        label.setText(String.format(Locale.US, "Map (not drawn here)\n%.4f, %.4f  zoom %.1f\n%d marker%s",
                target.latitude, target.longitude, cameraPosition.zoom, markers.size(),
                markers.size() == 1 ? "" : "s"));
    }
}
