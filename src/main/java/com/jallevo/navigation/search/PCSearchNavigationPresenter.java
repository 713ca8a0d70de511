/*
 * Navigation presenter for search results. It keeps the data provider it is given as a
 * SearchDataProvider so that search can change the query on it and then call reloadCurrentFolder.
 */
package com.jallevo.navigation.search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.FolderLoadingExecutor;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.navigation.PCNavigationPresenter;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

public class PCSearchNavigationPresenter extends PCNavigationPresenter {

    private SearchDataProvider searchDataProvider;

    @Override
    public void setDataProvider(@NonNull DataProvider dataProvider) {
        // The cast comes before the base call, so passing any other DataProvider throws
        // ClassCastException and the base never receives it.
        searchDataProvider = (SearchDataProvider) dataProvider;
        super.setDataProvider(dataProvider);
    }

    @Inject
    public PCSearchNavigationPresenter(@Global Context appContext, BackgroundTasksManager2 backgroundTasksManager2,
                                       EventDriver eventDriver, @FolderLoadingExecutor ExecutorService loadingExecutor,
                                       FoldersClient foldersClient, SubscriptionManager subscriptionManager,
                                       SubscriptionStreamsProvider subscriptionStreamsProvider) {
        super(appContext, backgroundTasksManager2, eventDriver, loadingExecutor, foldersClient, subscriptionManager, subscriptionStreamsProvider);
    }

    public void search(String query) {
        // The query is set before the reload so the reload reads the new query; search needs
        // setDataProvider to have been called first.
        searchDataProvider.setSearchQuery(query);
        reloadCurrentFolder();
    }
}
