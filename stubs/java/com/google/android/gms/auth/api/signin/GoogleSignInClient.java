/*
 * Stand-in for Google Sign-In's client (play-services-auth); sign-in is a Google service that is not
 * rebuilt here. It makes the plain sign-in Intent described in GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        if (options.serverClientId != null) {
            intent.putExtra(GoogleSignIn.EXTRA_REQUESTED_ID_TOKEN_CLIENT, options.serverClientId);
        }
        intent.putExtra(GoogleSignIn.EXTRA_REQUESTED_EMAIL, options.email);
        return intent;
    }

    /** The stand-in keeps no signed-in account on the device, so there is nothing to clear. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
