/*
 * Fetches the email address behind a stored FacebookToken with a Graph API "/me" request limited
 * to the email field. The token is rebuilt into an SDK AccessToken and the request runs
 * synchronously. Failures are mapped to FacebookEmailException: request exceptions and
 * unrecognised response errors become GENERAL, while OAuth errors or the expired-token code become
 * EXPIRED_TOKEN. getFacebookEmail wraps the blocking call in an Observable.
 */
package com.jallevo.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookGraphResponseException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

import rx.Observable;

public class FacebookEmailLoader {

    private static final String ERROR_TYPE_OAUTH_EXCEPTION = "OAuthException";
    private static final int ERROR_TOKEN_EXPIRED = 190;

    public Observable<String> getFacebookEmail(FacebookToken facebookToken) {
        // The lookup runs only when the Observable is subscribed, on the subscribing thread, and a
        // thrown FacebookEmailException reaches the subscriber as onError.
        return Observable.fromCallable(() -> loadFacebookEmail(facebookToken));
    }

    @Nullable @WorkerThread
    public String loadFacebookEmail(FacebookToken token) throws FacebookEmailException {
        AccessToken accessToken = getAccessToken(token);
        Bundle params = new Bundle();
        params.putString("fields", "email");
        GraphResponse response;
        try {
            GraphRequest request = new GraphRequest(accessToken, "/me", params, HttpMethod.GET);
            // This call blocks until the Graph response arrives.
            response = request.executeAndWait();
        } catch (FacebookException e) {
            throw new FacebookEmailException(FacebookEmailException.ErrorType.GENERAL, e);
        }
        if (response.getError() != null) {
            Throwable cause = new FacebookGraphResponseException(response, response.getError().getErrorMessage());
            // Either condition alone is enough to report the token as expired.
            if (ERROR_TYPE_OAUTH_EXCEPTION.equals(response.getError().getErrorType())
                    || response.getError().getErrorCode() == ERROR_TOKEN_EXPIRED) {
                throw new FacebookEmailException(FacebookEmailException.ErrorType.EXPIRED_TOKEN, cause);
            }
            throw new FacebookEmailException(FacebookEmailException.ErrorType.GENERAL, cause);
        }
        JSONObject responseJson = response.getJSONObject();
        if (responseJson != null) {
            // A response without an "email" field yields null rather than an exception.
            return responseJson.optString("email", null);
        }
        // This is reached only when the response carried no error and no JSON body; it is reported
        // without a cause.
        throw new FacebookEmailException(FacebookEmailException.ErrorType.GENERAL);
    }

    /**
     * tokenSource must hold the name of an AccessTokenSource constant, as FacebookLoginDelegate
     * stores it; otherwise Enum.valueOf throws.
     */
    @NonNull private static AccessToken getAccessToken(FacebookToken token) {
        return new AccessToken(
                token.accessToken(),
                token.applicationId(),
                token.userId(),
                token.grantedPermissions(),
                token.deniedPermissions(),
                AccessTokenSource.valueOf(token.tokenSource()),
                token.expirationDate(),
                token.lastRefreshDate());
    }

}
