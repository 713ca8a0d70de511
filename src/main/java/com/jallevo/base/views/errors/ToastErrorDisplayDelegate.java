package com.jallevo.base.views.errors;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.base.views.ErrorDisplayView;

import java.util.Map;

/**
 * Shows the general and the no-network error as a toast. Other codes are left to the caller.
 */
public class ToastErrorDisplayDelegate implements ErrorDisplayView {

    private final Context context;

    public ToastErrorDisplayDelegate(@NonNull Context context) {
        // The application context, so a toast shown late keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean displayError(int errorCode, @NonNull Map<String, Object> extras) {
        switch (errorCode) {
            case ERROR_NETWORK:
                Toast.makeText(context, R.string.error_no_inet, Toast.LENGTH_SHORT).show();
                return true;
            case ERROR_GENERAL:
                Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                return true;
            default:
                return false;
        }
    }
}
