package com.jallevo.base.views.errors;

import android.support.annotation.NonNull;
import android.view.View;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.widget.ErrorLayout;

import java.util.Map;

/**
 * Shows one error type in an ErrorLayout; subclasses fill the layout for it.
 */
public abstract class ErrorLayoutDisplayView implements ErrorDisplayView {

    private final ErrorLayout errorLayout;
    private final int errorType;

    protected ErrorLayoutDisplayView(@NonNull ErrorLayout errorLayout, int errorType) {
        this.errorLayout = errorLayout;
        this.errorType = errorType;
    }

    @Override
    public boolean displayError(int errorCode, @NonNull Map<String, Object> extras) {
        if (errorCode != errorType) {
            return false;
        }
        displayError(errorLayout, errorCode, extras);
        errorLayout.setVisibility(View.VISIBLE);
        return true;
    }

    protected abstract void displayError(ErrorLayout layout, int errorType, @NonNull Map<String, Object> args);
}
