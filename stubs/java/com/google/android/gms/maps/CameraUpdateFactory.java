/*
 * Stand-in for Google Maps' CameraUpdateFactory (play-services-maps); the map renderer is not rebuilt
 * here. It makes the CameraUpdates that GoogleMap keeps.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
