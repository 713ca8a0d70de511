/*
 * Shows a network error inside an ErrorLayout, with a retry button only when a retry action is
 * supplied. The base class is built with ERROR_NETWORK. When displayError is called, it sets the
 * icon and message, and it sets the button text and click handler together from retryAction.
 */
package com.jallevo.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jallevo.R;
import com.jallevo.base.views.errors.ErrorLayoutDisplayView;

import java.util.Map;

/**
 * {@link com.jallevo.base.views.errors.ErrorLayoutDisplayView} implementation for showing
 * no internet connection related errors.
 */

public class NoInternetErrorLayoutView extends ErrorLayoutDisplayView {

    private Runnable retryAction;

    public NoInternetErrorLayoutView(@NonNull ErrorLayout errorLayout) {
        // Passing null for the action gives an error view with no retry button.
        this(errorLayout, null);
    }

    public NoInternetErrorLayoutView(@NonNull ErrorLayout errorLayout, @Nullable Runnable retryAction) {
        super(errorLayout, ERROR_NETWORK);
        this.retryAction = retryAction;
    }

    @Override
    protected void displayError(ErrorLayout layout, int errorType, @NonNull Map<String, Object> args) {
        layout.setErrorDrawable(R.drawable.fail_connection_vector);
        layout.setErrorText(R.string.error_no_inet);
        // Without a retry action, both the button text and the listener are set to null, so
        // nothing can be triggered.
        layout.setActionButtonText(retryAction != null? layout.getResources().getText(R.string.action_retry) : null);
        layout.setActionButtonClickListener(retryAction != null ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryAction.run();
            }
        } : null);
    }
}
