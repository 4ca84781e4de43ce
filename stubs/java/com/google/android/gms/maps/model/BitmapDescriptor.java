/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps); the map renderer is not rebuilt
 * here. A marker icon: a given bitmap, or none for the default marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon's bitmap, null for the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
