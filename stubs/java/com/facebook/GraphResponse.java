/*
 * Stand-in for the Facebook SDK's GraphResponse (facebook-core); the Graph API is a Facebook service
 * that is not rebuilt here. It holds the JSON answer of a GraphRequest.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
