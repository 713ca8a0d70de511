/*
 * Navigation controller for a hidden folder. It injects a provider of HiddenFolderDataProvider,
 * and each data provider it creates is rooted at the fragment's initial folder id. Resetting
 * navigation leaves the screen by popping the back stack.
 */
package com.jallevo.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.DataProvider;

import javax.inject.Inject;
import javax.inject.Provider;

public class PCHiddenNavigationControllerFragment extends PCNavigationControllerFragment {

    private static final String TAG = PCHiddenNavigationControllerFragment.class.getSimpleName();

    @Inject
    Provider<HiddenFolderDataProvider> dataProviderProvider;

    public static PCHiddenNavigationControllerFragment newInstance(long folderId) {
        PCHiddenNavigationControllerFragment fragment = new PCHiddenNavigationControllerFragment();
        initInstance(fragment, folderId);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ComponentDelegate<MainApplicationComponent> componentDelegate =
                new ComponentDelegate<>(getContext(), MainApplicationComponent.class);

        // Injection runs before super.onCreate, so dataProviderProvider is already set if the base
        // onCreate calls createDataProvider.
        componentDelegate.component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected DataProvider createDataProvider(int presenterType) {
        // presenterType is ignored, so every presenter type gets a hidden-folder provider rooted
        // at the same initial folder id.
        HiddenFolderDataProvider dataProvider = dataProviderProvider.get();
        dataProvider.setSharedFolderRootId(getInitialFolderId());
        return dataProvider;
    }

    @Override
    public void resetNavigation() {
        // Pops the top entry of the activity's back stack, which leaves this screen instead of
        // reloading a folder.
        getActivity().getSupportFragmentManager().popBackStack();
    }


    @Override
    public String getNavigationViewTag() {
        return TAG;
    }

}
