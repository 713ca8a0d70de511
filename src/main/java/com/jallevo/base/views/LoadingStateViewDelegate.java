/*
 * Shows or hides one view according to the loading state, with optional inversion and a chosen
 * hidden visibility, defaulting to INVISIBLE.
 */
package com.jallevo.base.views;

import android.support.annotation.NonNull;
import android.view.View;

public class LoadingStateViewDelegate implements LoadingStateView {

    private View loadingView;
    private int visibilityModifier;
    private boolean invert;

    public LoadingStateViewDelegate(@NonNull View loadingView) {
        this(loadingView, View.INVISIBLE, false);
    }

    public LoadingStateViewDelegate(@NonNull View loadingView, int visibilityModifier) {
        this(loadingView, visibilityModifier, false);
    }

    public LoadingStateViewDelegate(@NonNull View loadingView, boolean invert){
        this(loadingView, View.INVISIBLE, invert);
    }

    public LoadingStateViewDelegate(@NonNull View loadingView, int visibilityModifier, boolean invert) {
        this.loadingView = loadingView;
        this.visibilityModifier = visibilityModifier;
        this.invert = invert;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // The view is VISIBLE when isLoading differs from invert; otherwise it gets
        // visibilityModifier. For example, invert true and isLoading false gives VISIBLE, which
        // suits content that hides while loading.
        loadingView.setVisibility(isLoading != invert ? View.VISIBLE : visibilityModifier);
    }

    public LoadingStateView invert() {
        // Returns a new delegate for the same view with the opposite inversion, leaving this one
        // unchanged.
        return new LoadingStateViewDelegate(loadingView, visibilityModifier, !invert);
    }

    public int visibilityModifier() {
        return visibilityModifier;
    }

    public boolean isInverted() {
        return invert;
    }
}
