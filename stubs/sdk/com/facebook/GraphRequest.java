// Stand-in for the Facebook SDK's com.facebook.GraphRequest (sign-in service, not rebuilt). It never
// reaches Facebook: "/me" is answered in the process from the stand-in token "stubfb:EMAIL"
// (fields "id" and "email"); any other token is refused as the Graph API refuses a bad token
// (OAuthException, code 190), any other path or method as unsupported (code 100).
package com.facebook;

import android.os.Bundle;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class GraphRequest {

    private static final int ERROR_CODE_INVALID_TOKEN = 190;
    private static final int ERROR_CODE_UNSUPPORTED = 100;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
    }

    public GraphResponse executeAndWait() {
        String email = accessToken != null ? LoginManager.emailOfToken(accessToken.getToken()) : null;
        if (email == null || accessToken.getExpires().before(new Date())) {
            return GraphResponse.forError(new FacebookRequestError(ERROR_CODE_INVALID_TOKEN,
                    "OAuthException", "Invalid OAuth access token."));
        }
        if (httpMethod != HttpMethod.GET || !"/me".equals(graphPath)) {
            return GraphResponse.forError(new FacebookRequestError(ERROR_CODE_UNSUPPORTED,
                    "GraphMethodException", "Unsupported " + httpMethod + " request: " + graphPath));
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            String fields = parameters.getString("fields", "");
            for (String field : fields.split(",")) {
                if ("email".equals(field.trim()) && accessToken.getPermissions().contains("email")) {
                    me.put("email", email);
                }
            }
            return GraphResponse.forObject(me);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
