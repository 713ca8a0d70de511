/*
 * Error display that always shows the unknown-error image and message, whatever error type or
 * arguments it is given. It shows a retry button only when a retry action was supplied at
 * construction.
 */
package com.jallevo.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.base.views.errors.ErrorLayoutDisplayView;

import java.util.Map;

public class GeneralErrorLayoutView extends ErrorLayoutDisplayView {

    /**
     * Null when built with the one-argument constructor, which means no retry button.
     */
    private Runnable retryAction;

    public GeneralErrorLayoutView(@NonNull ErrorLayout errorLayout) {
        this(errorLayout, null);
    }

    public GeneralErrorLayoutView(@NonNull ErrorLayout errorLayout, @Nullable Runnable retryAction) {
        // The fixed error type ERROR_GENERAL is passed through to the base class unchanged.
        super(errorLayout, ERROR_GENERAL);
        this.retryAction = retryAction;
    }

    @Override
    protected void displayError(ErrorLayout layout, int errorType, @NonNull Map<String, Object> args) {
        layout.setErrorDrawable(R.drawable.unknown_error);
        layout.setErrorText(R.string.error_unknown);
        // Null text leaves the button hidden, because ErrorLayout hides the action button whenever
        // its text is empty.
        layout.setActionButtonText(retryAction != null ? layout.getResources().getText(R.string.action_retry) : null);
        // With no retry action this also clears any listener set by an earlier display.
        layout.setActionButtonClickListener(retryAction != null ? (view) -> retryAction.run() : null);
    }
}
