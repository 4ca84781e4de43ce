/*
 * Stand-in for the Facebook SDK's LoginManager (facebook-login). Facebook login is a service that is
 * not rebuilt here. LoginButton starts a plain Intent with the action ACTION_LOGIN (the permissions
 * asked for under EXTRA_PERMISSIONS) for result with LOGIN_REQUEST_CODE; whoever answers it (in a
 * test, the test) hands back RESULT_OK with the signed-in user under EXTRA_USER_ID, EXTRA_ACCESS_TOKEN,
 * EXTRA_FIRST_NAME, EXTRA_LAST_NAME and EXTRA_EMAIL, or RESULT_CANCELED. This turns that result into
 * the login callback's onSuccess, onCancel or onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    public static final String ACTION_LOGIN = "com.facebook.login.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.stub.PERMISSIONS";

    public static final String EXTRA_USER_ID = "com.facebook.login.stub.USER_ID";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.stub.ACCESS_TOKEN";
    public static final String EXTRA_FIRST_NAME = "com.facebook.login.stub.FIRST_NAME";
    public static final String EXTRA_LAST_NAME = "com.facebook.login.stub.LAST_NAME";
    public static final String EXTRA_EMAIL = "com.facebook.login.stub.EMAIL";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Reports the result of the login Intent to callback. */
    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            callback.onError(new FacebookException("The login result carries no user id or access token"));
            return true;
        }
        AccessToken accessToken = new AccessToken(token, userId, data.getStringExtra(EXTRA_FIRST_NAME),
                data.getStringExtra(EXTRA_LAST_NAME), data.getStringExtra(EXTRA_EMAIL));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
