/*
 * Passes one loading state on to several LoadingStateView instances, in the order they were given.
 */
package com.jallevo.base.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompositeLoadingStateView implements LoadingStateView {

    private List<LoadingStateView> views;

    public CompositeLoadingStateView(LoadingStateView... views) {
        this(Arrays.asList(views));
    }

    public CompositeLoadingStateView(Collection<LoadingStateView> views) {
        // The copy is wrapped as unmodifiable, so later changes to the caller's collection don't
        // alter which views are updated.
        this.views = Collections.unmodifiableList(new ArrayList<>(views));
    }

    @Override
    public void setLoadingState(boolean loading) {
        for (LoadingStateView l : views) {
            l.setLoadingState(loading);
        }
    }
}
