/*
 * Stand-in for the in-app messaging SDK (not served by any registry). The app only builds it in every
 * activity's onCreate; this keeps the one instance per Application and does nothing else.
 */
package org.brarotro.mobile.messaging;

import android.app.Application;

public final class MobileMessaging {

    private static MobileMessaging instance;

    private MobileMessaging() {
    }

    public static final class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public MobileMessaging build() {
            synchronized (MobileMessaging.class) {
                if (instance == null) {
                    instance = new MobileMessaging();
                }
                return instance;
            }
        }
    }
}
