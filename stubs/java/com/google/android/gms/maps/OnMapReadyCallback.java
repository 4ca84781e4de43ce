/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps); the map renderer is not rebuilt
 * here. SupportMapFragment calls it with the fragment's GoogleMap once the fragment's view exists.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
