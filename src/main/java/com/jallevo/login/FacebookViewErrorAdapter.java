/*
 * Error adapter that maps one API error code to the view's unreachable-Facebook error display.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;

import java.util.Map;

class FacebookViewErrorAdapter<T extends FacebookView> extends ApiExceptionErrorAdapter<T> {

    @Override
    protected boolean onHandleApiError(@NonNull T view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> args) {
        boolean handled;
        // The code is read from the exception itself; the errorCode parameter is not used.
        switch (error.getErrorCode()) {
            case FacebookView.ERROR_FACEBOOK_UNREACHABLE:
                // The original args are passed through to the view unchanged.
                view.displayError(FacebookView.ERROR_FACEBOOK_UNREACHABLE, args);
                handled = true;
                break;
            default:
                // Any other code returns false, leaving the error unhandled here.
                handled = false;
        }
        return handled;
    }
}
