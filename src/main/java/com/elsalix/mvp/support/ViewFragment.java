package com.elsalix.mvp.support;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.elsalix.mvp.Presenter;

/**
 * Fragment that is the view of a presenter. The presenter is made by createPresenter on the first
 * getPresenter call, survives configuration changes, and is destroyed with the fragment. The view
 * is bound from onStart to onStop; with setUnbindOnStateSaved(true) it is also dropped as soon as
 * the state is saved, so the presenter never reaches a fragment that may no longer commit
 * transactions.
 */
public abstract class ViewFragment<P extends Presenter> extends Fragment {

    private final PresenterDelegate<P> presenterDelegate = new PresenterDelegate<>(this::createPresenter);

    protected abstract P createPresenter();

    public final P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    public final void setUnbindOnStateSaved(boolean unbindOnStateSaved) {
        presenterDelegate.setUnbindOnStateSaved(unbindOnStateSaved);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        presenterDelegate.bindView(this);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.bindView(this);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onStop() {
        presenterDelegate.dropView();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        presenterDelegate.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }
}
