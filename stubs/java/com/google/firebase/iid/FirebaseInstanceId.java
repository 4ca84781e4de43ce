/*
 * Stand-in for Firebase Instance ID (firebase-iid), a Google service that is not rebuilt here. Instead
 * of registering the install with Google's servers, it makes one random token per process and hands
 * out that same token for the rest of the process's life.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The push token of this install: never null, the same on every call. */
    public String getToken() {
        return token;
    }
}
