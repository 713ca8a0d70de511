/*
 * Turns API errors 2032 to 2035 into PasswordInputView error types and shows them on any view type
 * that extends PasswordInputView.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;

import java.util.Map;

public class PasswordInputViewErrorAdapter<T extends PasswordInputView> extends ApiExceptionErrorAdapter<T> {

    @Override
    protected boolean onHandleApiError(@NonNull T view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> args) {
        // The switch reads error.getErrorCode(), not the errorCode argument. Because each constant
        // equals its code, the value passes through unchanged: code 2033 becomes
        // ERROR_PASSWORD_SPACES, which is also 2033.
        switch (error.getErrorCode()){
            case 2032:
                view.displayError(PasswordInputView.ERROR_PASSWORD_TOO_SHORT, args);
                break;
            case 2033:
                view.displayError(PasswordInputView.ERROR_PASSWORD_SPACES, args);
                break;
            case 2034:
                view.displayError(PasswordInputView.ERROR_PASSWORD_SIMILAR_CHARS, args);
                break;
            case 2035:
                view.displayError(PasswordInputView.ERROR_PASSWORD_CONSECUTIVE_CHARS, args);
                break;
            default:
                // Any other code returns false, leaving the error unhandled by this adapter. Every
                // code that is displayed falls through to return true.
                return false;
        }
        return true;
    }
}
