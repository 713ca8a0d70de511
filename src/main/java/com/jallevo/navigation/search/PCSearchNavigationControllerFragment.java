/*
 * Hosts a folder browser for search results. onCreate injects dependencies and takes the query
 * from its arguments or from saved state; on first creation it also hands the query to the
 * SearchDataProvider. The create overrides supply the base class with a folder fragment, a
 * presenter and a data provider. Later queries go through search, which records the query and asks
 * the presenter to reload. Folder id -5 is the results list: opening any other folder is passed to
 * the parent, and the dataset rule filters by name only while the results folder is loaded.
 */
package com.jallevo.navigation.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.FolderFragment;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.navigation.MenuDelegateFolderFragment;
import com.jallevo.navigation.PCFileFolderFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;
import javax.inject.Provider;

public class PCSearchNavigationControllerFragment extends PCNavigationControllerFragment{

    private static final String SEARCH_QUERY = "search_query";

    public static final String TAG = PCSearchNavigationControllerFragment.class.getSimpleName();

    public static PCSearchNavigationControllerFragment newInstance(String query) {
        PCSearchNavigationControllerFragment fragment = new PCSearchNavigationControllerFragment();

        Bundle args = new Bundle();
        args.putString(SEARCH_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept across recreation through onSaveInstanceState, and used by the name filter in
     * buildDataSetRuleForContext.
     */
    private String searchQuery;

    /**
     * Set only in createNavigationPresenter, and search relies on that having run first.
     */
    private PCSearchNavigationPresenter presenter;

    @Inject
    Provider<PCSearchNavigationPresenter> presenterProvider;

    @Inject
    Provider<SearchDataProvider> dataProviderProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must come first, because presenterProvider and dataProviderProvider are null
        // until it runs.
        MainApplicationComponent appComponent =
                new ComponentDelegate<>(getContext(), MainApplicationComponent.class).component();
        appComponent.inject(this);

        // Only a first creation pushes the query to a data provider, and it does so before
        // super.onCreate. On restore the query comes from the saved bundle and is only kept in the
        // field.
        if(getArguments().get(SEARCH_QUERY) != null && savedInstanceState == null) {
            searchQuery = getArguments().getString(SEARCH_QUERY);
            dataProviderProvider.get().setSearchQuery(searchQuery);
        } else if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(SEARCH_QUERY);
        }
        super.onCreate(savedInstanceState);

        TrackingUtils.sendScreen("Search", savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SEARCH_QUERY, searchQuery);
    }

    @Override
    protected FolderFragment createNavigationFragmentInstance() {
        PCFileFolderFragment pcFileFolderFragment = MenuDelegateFolderFragment.newInstance();
        pcFileFolderFragment.setEmptyStateText(getString(R.string.error_no_result));
        return pcFileFolderFragment;
    }

    @Override
    protected @NonNull NavigationPresenter createNavigationPresenter(
            @NonNull DataProvider dataProvider,
            @Nullable String viewTag) {
        // Each call takes a presenter from the provider and keeps it, so search always goes to the
        // presenter created last.
        presenter = presenterProvider.get();
        presenter.setViewTag(viewTag);
        presenter.setDataProvider(dataProvider);
        return presenter;
    }

    @Override
    protected @NonNull DataProvider createDataProvider(int presenterType) {
        // presenterType is ignored here.
        return dataProviderProvider.get();
    }

    @Override
    public void search(String query) {
        // The field is updated first so that a later save or dataset rule uses the new query.
        this.searchQuery = query;
        presenter.search(query);
    }

    @Override
    protected int getNavigationPresenterType() {
        // Presenter type used for search navigation
        return 100;
    }

    @Override
    public void openFolder(long folderId) {
        // -5 is the id of the virtual search results folder
        if(folderId != -5L) {
            // The parent must implement OnDisplayFolderRequestListener; only the results folder is
            // opened by this controller itself.
            AttachHelper.parentAsListener(this, OnDisplayFolderRequestListener.class).onDisplayFolderRequest(folderId);
        } else {
            super.openFolder(folderId);
        }
    }

    @Override
    public DataSetRule buildDataSetRuleForContext() {
        if(getNavigationPresenter().getCurrentlyLoadedFolder().folderId == -5L) {
            // Matches items whose names are like the current query.
            return DataSetRule.create().namedLike(searchQuery).build();
        }
        return super.buildDataSetRuleForContext();
    }

    @Override
    public String getNavigationViewTag() {
        return TAG;
    }

}
