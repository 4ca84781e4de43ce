/*
 * Stand-in for the Facebook SDK's result callback (facebook-core); Facebook login is a service that
 * is not rebuilt here. CallbackManager calls it with the outcome of a login.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
