/*
 * Stand-in for Google Sign-In (play-services-auth). Sign-in is a Google service that is not rebuilt
 * here. The sign-in Intent is a plain Intent with the action ACTION_SIGN_IN (carrying what the app
 * asked for); whoever answers it (in a test, the test) hands back a result Intent with the signed-in
 * account under EXTRA_ID, EXTRA_EMAIL, EXTRA_GIVEN_NAME and EXTRA_FAMILY_NAME. A result without an
 * account id means the user did not sign in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.stub.SIGN_IN";
    /** In the sign-in Intent: the server client id an id token was asked for (absent if none). */
    public static final String EXTRA_REQUESTED_ID_TOKEN_CLIENT = "com.google.android.gms.auth.api.signin.stub.REQUESTED_ID_TOKEN_CLIENT";
    /** In the sign-in Intent: whether the app asked for the email address. */
    public static final String EXTRA_REQUESTED_EMAIL = "com.google.android.gms.auth.api.signin.stub.REQUESTED_EMAIL";

    /** In the result Intent: the signed-in account. */
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.stub.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.stub.EMAIL";
    public static final String EXTRA_GIVEN_NAME = "com.google.android.gms.auth.api.signin.stub.GIVEN_NAME";
    public static final String EXTRA_FAMILY_NAME = "com.google.android.gms.auth.api.signin.stub.FAMILY_NAME";

    /** Status code of a sign-in that ended without an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The account in the result Intent, or a Task failing with ApiException when there is none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_GIVEN_NAME), data.getStringExtra(EXTRA_FAMILY_NAME)));
    }
}
