/*
 * Stand-in for the Facebook SDK's AccessToken (facebook-core); Facebook login and the Graph API are
 * services that are not rebuilt here. A token stands for the user who signed in with it and carries
 * that user's fields, which a Graph "me" request with the token answers with. The current token is
 * set by a successful login and cleared by LoginManager.logOut().
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    final String firstName;
    final String lastName;
    final String email;

    public AccessToken(String token, String userId, String firstName, String lastName, String email) {
        this.token = token;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
