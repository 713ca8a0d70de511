package com.jallevo.base.views.errors;

import android.support.annotation.NonNull;

import com.jallevo.base.views.ErrorDisplayView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Offers each error to the wrapped views in order; the first one that shows it ends the search.
 */
public class CompositeErrorDisplayView implements ErrorDisplayView {

    private final List<ErrorDisplayView> views;

    public CompositeErrorDisplayView(ErrorDisplayView... views) {
        this.views = Collections.unmodifiableList(Arrays.asList(views.clone()));
    }

    @Override
    public boolean displayError(int errorCode, @NonNull Map<String, Object> extras) {
        for (ErrorDisplayView view : views) {
            if (view.displayError(errorCode, extras)) {
                return true;
            }
        }
        return false;
    }
}
