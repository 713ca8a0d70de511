// Stand-in for the Facebook SDK's com.facebook.GraphResponse (sign-in service, not rebuilt): either
// a JSON object or an error, as made by the GraphRequest stand-in.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    private GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    static GraphResponse forObject(JSONObject jsonObject) {
        return new GraphResponse(jsonObject, null);
    }

    static GraphResponse forError(FacebookRequestError error) {
        return new GraphResponse(null, error);
    }

    public final JSONObject getJSONObject() {
        return jsonObject;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
