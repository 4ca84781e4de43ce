/*
 * Stand-in for the Facebook SDK's LoginResult (facebook-login); Facebook login is a service that is
 * not rebuilt here. It holds the access token of a successful login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
