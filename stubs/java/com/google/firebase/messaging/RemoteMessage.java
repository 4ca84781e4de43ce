/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging). A push message from
 * Google's servers arrives as a Bundle; this reads it the way the message format lays it out: the
 * notification part under gcm.n.title / gcm.n.body / gcm.n.icon, the id under google.message_id, the
 * sent time (epoch milliseconds) under google.sent_time, and every other key as data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.n.";

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: every key that is not reserved by the message format. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                if (key.startsWith("google.") || key.startsWith("gcm.")
                        || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) {
                    continue;
                }
                Object value = bundle.get(key);
                if (value != null) {
                    map.put(key, value.toString());
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public String getMessageId() {
        return string("google.message_id");
    }

    /** Epoch milliseconds at which the message was sent, 0 when the message does not say. */
    public long getSentTime() {
        Object value = bundle.get("google.sent_time");
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        if (notification == null) {
            for (String key : bundle.keySet()) {
                if (key.startsWith(NOTIFICATION_PREFIX)) {
                    notification = new Notification(string(NOTIFICATION_PREFIX + "title"),
                            string(NOTIFICATION_PREFIX + "body"), string(NOTIFICATION_PREFIX + "icon"));
                    break;
                }
            }
        }
        return notification;
    }

    private String string(String key) {
        Object value = bundle.get(key);
        return value == null ? null : value.toString();
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;

        Notification(String title, String body, String icon) {
            this.title = title;
            this.body = body;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }
    }
}
