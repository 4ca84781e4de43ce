/*
 * Stand-in for the Facebook SDK's GraphRequest (facebook-core); the Graph API is a Facebook service
 * that is not rebuilt here. A "me" request answers, on the main thread, with the fields of the user
 * its access token belongs to: "id" always, plus those named in the "fields" parameter (id, name,
 * first_name, last_name, email; a field the user has no value for is left out), or "name" when no
 * fields are asked for.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    private JSONObject me() {
        if (accessToken == null) {
            return null;
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = "name";
        }
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            for (String field : fields.split(",")) {
                String value = field(field.trim());
                if (value != null) {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    private String field(String name) {
        switch (name) {
            case "id":
                return accessToken.getUserId();
            case "first_name":
                return accessToken.firstName;
            case "last_name":
                return accessToken.lastName;
            case "email":
                return accessToken.email;
            case "name":
                if (accessToken.firstName == null && accessToken.lastName == null) {
                    return null;
                }
                return ((accessToken.firstName == null ? "" : accessToken.firstName) + " "
                        + (accessToken.lastName == null ? "" : accessToken.lastName)).trim();
            default:
                return null;
        }
    }
}
