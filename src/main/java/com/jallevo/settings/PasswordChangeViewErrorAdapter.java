/*
 * Turns API errors with code 2030 or 2031 into a displayError call on the view with that code and
 * the same arguments, and returns true. Any other code returns false, leaving the error unhandled
 * by this adapter.
 */
package com.jallevo.settings;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;

import java.util.Map;

class PasswordChangeViewErrorAdapter<T extends PasswordChangeView> extends ApiExceptionErrorAdapter<T> {

    @Override
    protected boolean onHandleApiError(@NonNull T view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> args) {
        switch (error.getErrorCode()){
            case 2030:
                view.displayError(2030, args);
                return true;
            case 2031:
                view.displayError(2031, args);
                return true;
        }
        return false;
    }
}
