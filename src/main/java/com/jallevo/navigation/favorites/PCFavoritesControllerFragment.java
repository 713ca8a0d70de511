/*
 * Navigation controller fragment for favourites: it injects a provider of FavoritesDataProvider
 * and uses it as its data source, creates the folder fragment with a favourites empty-state text
 * and a tracking screen event, and narrows every data-set rule to favourites.
 */
package com.jallevo.navigation.favorites;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.navigation.MenuDelegateFolderFragment;
import com.jallevo.navigation.PCFileFolderFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;
import javax.inject.Provider;

public class PCFavoritesControllerFragment extends PCNavigationControllerFragment {

    public static final String TAG = PCFavoritesControllerFragment.class.getSimpleName();

    @Inject Provider<FavoritesDataProvider> dataProviderProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the provider field is already set for anything
        // the base class does while creating.
        new ComponentDelegate<>(getContext(), MainApplicationComponent.class)
                .component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    protected DataProvider createDataProvider(int presenterType) {
        // The presenter type is ignored; every call takes an object from the provider, so each
        // presenter gets the favourites data source.
        return dataProviderProvider.get();
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        // A screen view is sent each time a folder fragment is created, not once per controller.
        TrackingUtils.sendScreen("Favorites", null);
        PCFileFolderFragment fragment = MenuDelegateFolderFragment.newInstance();
        fragment.setEmptyStateText(getString(R.string.empty_fav));
        return fragment;
    }

    @Override
    public DataSetRule buildDataSetRuleForContext() {
        // At the favourites root (-6) a new rule limited to favourites is built, dropping whatever
        // the base context rule holds; in a subfolder the base rule is copied and the favourites
        // limit is added on top.
        return getNavigationPresenter().getCurrentlyLoadedFolder().folderId == -6L ?
                DataSetRule.create().limitToFavourites(true).build() :
                DataSetRule.from(super.buildDataSetRuleForContext()).limitToFavourites(true).build();
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }
}
