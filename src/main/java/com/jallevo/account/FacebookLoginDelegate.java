/*
 * Drives the Facebook SDK login flow from a fragment and reports the outcome through a Callback.
 * The constructor registers a handler with the shared LoginManager, and facebookLogin starts the
 * flow. The hosting screen must forward onActivityResult so the CallbackManager can route the
 * result to onSuccess, onCancel or onError. On success the SDK access token is copied into a
 * FacebookToken.
 */
package com.jallevo.account;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;

public class FacebookLoginDelegate {

    /**
     * These permissions are requested when the caller names none.
     */
    private static final Collection<String> DEFAULT_REQUIRED_FACEBOOK_PERMISSIONS = Arrays.asList("public_profile", "email");

    private CallbackManager callbackManager;
    private LoginManager loginManager;

    public FacebookLoginDelegate(@NonNull Callback callback) {
        this.callbackManager = CallbackManager.Factory.create();
        this.loginManager = LoginManager.getInstance();
        this.loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken fbToken = loginResult.getAccessToken();
                FacebookToken token = FacebookToken.create()
                        .accessToken(fbToken.getToken())
                        .applicationId(fbToken.getApplicationId())
                        .userId(fbToken.getUserId())
                        .grantedPermissions(fbToken.getPermissions())
                        .deniedPermissions(fbToken.getDeclinedPermissions())
                        .expirationDate(fbToken.getExpires())
                        .lastRefreshDate(fbToken.getLastRefresh())
                        .tokenSource(fbToken.getSource().name())
                        .build();
                callback.onLoginSuccess(token);
            }

            @Override
            public void onCancel() {
                callback.onLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                // The exception is dropped; the callback learns only that login failed.
                callback.onLoginFailed();
            }
        });
    }

    public void facebookLogin(@NonNull Fragment fragment, @NonNull Collection<String> permissions) {
        // Logging out first means each login starts with no current SDK session.
        this.loginManager.logOut();
        // The TreeSet removes duplicate permissions and sorts them. A null element makes the
        // TreeSet throw NullPointerException.
        this.loginManager.logInWithReadPermissions(fragment, new TreeSet<>(permissions));
    }

    public void facebookLogin(@NonNull Fragment fragment) {
        facebookLogin(fragment, DEFAULT_REQUIRED_FACEBOOK_PERMISSIONS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, none of the registered login callbacks fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface Callback {
        void onLoginFailed();

        void onLoginCancelled();

        void onLoginSuccess(@NonNull FacebookToken token);
    }
}
