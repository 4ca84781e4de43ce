/*
 * Builds a customer id by hashing the device's Android ID, a fixed bundle string and the current
 * time.
 */
package com.dravavan.entervocheckoutplugin.client;

import android.provider.Settings;

import com.dravavan.entervocheckoutplugin.core.Plugin;
import com.dravavan.entervocheckoutplugin.util.Crypt;

public class ClientUtil {

    // MD5 of device id, bundle id and current time
    public static String extendedCustomerId () {

        // Plugin.getInstance().getContext() must return a context before this runs, or the lookup
        // cannot reach a content resolver.
        String androidID = Settings.Secure.getString(Plugin.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String bundleId = "com.dravavan.checkoutplugin";

        // The millisecond timestamp makes each call return a different id, so the result is not
        // stable across calls.
        String randomString = Long.toString(System.currentTimeMillis());

        String aggregatedId = androidID + bundleId + randomString;

        String md5Id = Crypt.MD5(aggregatedId);

        return md5Id;

    }
}
