/*
 * Stand-in for the Facebook SDK's LoginButton (facebook-login); Facebook login is a service that is
 * not rebuilt here. A plain Button: a click starts the plain login Intent described in LoginManager
 * for result, from the fragment given to setFragment or else from the button's Activity, and the
 * callback registered here gets the outcome through the CallbackManager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's button, which reads "Log out" and logs out on a click once a user is signed in,
 * this one always shows its login text and a click always starts the login Intent; an Intent
 * nobody answers reaches the callback as onError.
 */
public class LoginButton extends Button {

    private final ArrayList<String> permissions = new ArrayList<>();
    private Fragment fragment;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        callbackManager.registerCallback(LoginManager.LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.getInstance().onActivityResult(resultCode, data, callback);
            }
        });
    }

    private void logIn() {
        Intent intent = new Intent(LoginManager.ACTION_LOGIN);
        intent.putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, LoginManager.LOGIN_REQUEST_CODE);
                return;
            }
            Activity activity = activity(getContext());
            if (activity == null) {
                throw new FacebookException("LoginButton is not in an Activity");
            }
            activity.startActivityForResult(intent, LoginManager.LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("No Facebook login is available on this device"));
            }
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
