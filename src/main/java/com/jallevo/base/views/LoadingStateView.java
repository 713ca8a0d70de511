/*
 * Single-method contract for anything that can switch between a loading and a not-loading look.
 */
package com.jallevo.base.views;

public interface LoadingStateView {

    void setLoadingState(boolean isLoading);

}
