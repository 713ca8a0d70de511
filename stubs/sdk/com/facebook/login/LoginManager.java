// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (sign-in service, not rebuilt).
// It never reaches Facebook. The outcome of a login is named by a setting of the run: the system
// property "stubs.facebook.login", else the environment variable "STUBS_FACEBOOK_LOGIN":
//   unset or "cancel" -> cancelled, "error" -> failed,
//   "success:EMAIL"   -> signed in as the Facebook user with that e-mail; the token is "stubfb:EMAIL",
//                        which the API server stand-in (stubs/) accepts in fb_login.
// The result comes back as the real flow's does: as an activity result delivered to the fragment
// on the main thread, which the app forwards to its CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    public static final String OUTCOME_PROPERTY = "stubs.facebook.login";
    public static final String OUTCOME_ENVIRONMENT = "STUBS_FACEBOOK_LOGIN";
    public static final String TOKEN_PREFIX = "stubfb:";

    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String APPLICATION_ID = "stub-facebook-app";
    private static final long TOKEN_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(60);
    private static final String EXTRA_EMAIL = "com.facebook.login.stub.EMAIL";
    private static final String EXTRA_ERROR = "com.facebook.login.stub.ERROR";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.stub.PERMISSIONS";

    private static LoginManager instance;

    private AccessToken currentAccessToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    LoginManager() {
    }

    /**
     * The e-mail carried by a stand-in token, or null when the token is not one.
     */
    public static String emailOfToken(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return null;
        }
        return token.substring(TOKEN_PREFIX.length());
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.RequestCodeCallbackManager)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManager.RequestCodeCallbackManager) callbackManager).registerHandler(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logOut() {
        currentAccessToken = null;
    }

    /**
     * Settles the login at once from the run's setting and hands the result to the fragment, later,
     * on the main thread.
     */
    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        String outcome = System.getProperty(OUTCOME_PROPERTY, System.getenv(OUTCOME_ENVIRONMENT));
        final Intent data = new Intent();
        final int resultCode;
        if (outcome == null || outcome.trim().isEmpty() || outcome.trim().equals("cancel")) {
            resultCode = Activity.RESULT_CANCELED;
        } else if (outcome.startsWith("success:") && outcome.length() > "success:".length()) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_EMAIL, outcome.substring("success:".length()).trim());
            data.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_ERROR, "Login failed (" + outcome.trim() + ")");
        }
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data));
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onCancel();
            return;
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            String error = data.getStringExtra(EXTRA_ERROR);
            callback.onError(new FacebookException(error != null ? error : "Login failed"));
            return;
        }
        Set<String> granted = new HashSet<>();
        String[] permissions = data.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions != null) {
            Collections.addAll(granted, permissions);
        }
        Date now = new Date();
        String userId = "fb" + (email.toLowerCase(Locale.ROOT).hashCode() & 0xffffffffL);
        currentAccessToken = new AccessToken(TOKEN_PREFIX + email, APPLICATION_ID, userId, granted,
                Collections.<String>emptySet(), AccessTokenSource.WEB_VIEW,
                new Date(now.getTime() + TOKEN_LIFETIME_MILLIS), now);
        callback.onSuccess(new LoginResult(currentAccessToken, granted, Collections.<String>emptySet()));
    }
}
