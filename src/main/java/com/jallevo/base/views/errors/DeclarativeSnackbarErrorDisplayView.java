package com.jallevo.base.views.errors;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.util.SparseIntArray;
import android.view.View;

import com.jallevo.R;
import com.jallevo.base.views.ErrorDisplayView;

import java.util.Map;

/**
 * Shows errors as a snackbar, with the message declared for each error code up front. Codes
 * without a message are not handled.
 */
public class DeclarativeSnackbarErrorDisplayView implements ErrorDisplayView {

    private final View anchor;
    private final SparseIntArray messages = new SparseIntArray();

    public DeclarativeSnackbarErrorDisplayView(@NonNull View anchor) {
        this.anchor = anchor;
    }

    /**
     * A view on the activity's content that shows the general and the no-network error.
     */
    public static DeclarativeSnackbarErrorDisplayView defaultView(@NonNull Activity activity) {
        return new DeclarativeSnackbarErrorDisplayView(activity.findViewById(android.R.id.content))
                .addMessage(ERROR_GENERAL, R.string.error_unknown)
                .addMessage(ERROR_NETWORK, R.string.error_no_inet);
    }

    public DeclarativeSnackbarErrorDisplayView addMessage(int errorCode, @StringRes int message) {
        messages.put(errorCode, message);
        return this;
    }

    @Override
    public boolean displayError(int errorCode, @NonNull Map<String, Object> extras) {
        int message = messages.get(errorCode, 0);
        if (message == 0) {
            return false;
        }
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
        return true;
    }
}
