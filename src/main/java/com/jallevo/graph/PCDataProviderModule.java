/*
 * Binds the database-backed providers for categories, favourites, hidden folders and search as
 * singletons of the component that installs this module. Each is built from the DBHelper, and all
 * but the hidden-folder provider also take the @Global context. Search additionally needs a
 * DBDataProvider binding from the graph.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.DataProviderModule;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.navigation.HiddenFolderDataProvider;
import com.jallevo.navigation.categories.CategoryDbDataProvider;
import com.jallevo.navigation.favorites.FavoritesDataProvider;
import com.jallevo.navigation.search.SearchDataProvider;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * includes adds DataProviderModule's bindings to every component that lists this module.
 */
@dagger.Module(
        includes = DataProviderModule.class
)
public class PCDataProviderModule {

    /**
     * A singleton provider is built on first request and then reused for the lifetime of the
     * component.
     */
    @Provides
    @Singleton
    public CategoryDbDataProvider provideCategoryDbDataProvider(@Global Context context, DBHelper dbHelper) {
        return new CategoryDbDataProvider(context, dbHelper);
    }

    @Provides
    @Singleton
    public FavoritesDataProvider provideFavoritesDataProvider(@Global Context context, DBHelper dbHelper) {
        return new FavoritesDataProvider(context, dbHelper);
    }

    @Provides
    @Singleton
    public HiddenFolderDataProvider provideHiddenFolderDataProvider(DBHelper dbHelper) {
        return new HiddenFolderDataProvider(dbHelper);
    }

    @Provides
    @Singleton
    public SearchDataProvider provideSearchDataProvider(@Global Context context, DBHelper dbHelper, DBDataProvider dataProvider) {
        return new SearchDataProvider(context, dbHelper, dataProvider);
    }

}
