/*
 * Stand-in for the parking checkout plugin's Plugin (a payment SDK, not served by any registry; the
 * payment service behind it is not rebuilt here). The plugin's singleton: it knows the application Context once an SBCheckOut
 * has been attached to an activity.
 */
package com.dravavan.entervocheckoutplugin.core;

import android.content.Context;

public final class Plugin {

    private static Plugin instance;

    private Context context;

    private Plugin() {
    }

    public static synchronized Plugin getInstance() {
        if (instance == null) {
            instance = new Plugin();
        }
        return instance;
    }

    /** The application Context, null until an SBCheckOut is attached. */
    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }
}
