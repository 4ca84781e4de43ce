/*
 * Stand-in for Google Maps' UiSettings (play-services-maps); the map renderer is not rebuilt here, so
 * this only keeps whether the user's gestures are enabled.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    /** Whether panning, zooming, tilting and rotating by gesture are enabled. */
    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}
