/*
 * Turns API exceptions into email view errors. When the exception's own code is the invalid-email
 * or email-in-use code, it passes that code to the view and returns true. Any other code returns
 * false.
 */
package com.jallevo.login;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;

import java.util.Map;

class EmailInputViewErrorAdapter<T extends EmailInputView> extends ApiExceptionErrorAdapter<T> {

    @Override
    protected boolean onHandleApiError(@NonNull T view, @NonNull ApiException error,
                                       int errorCode, @NonNull Map<String, Object> extraData) {
        switch (error.getErrorCode()) {
            case EmailInputView.ERROR_INVALID_EMAIL:
                view.displayError(EmailInputView.ERROR_INVALID_EMAIL, extraData);
                break;
            case EmailInputView.ERROR_EMAIL_USED:
                view.displayError(EmailInputView.ERROR_EMAIL_USED, extraData);
                break;
            default:
                return false;
        }
        return true;
    }
}
