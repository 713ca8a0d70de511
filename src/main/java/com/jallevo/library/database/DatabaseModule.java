/*
 * Dagger module that binds the database types. DBHelper and PCDatabase both come from
 * DBHelper.getInstance, DatabaseProvider and the file DataSetLoader are bound to their given
 * implementations, and SQLiteOpenHelper is the helper's openHelper field.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;

import dagger.Provides;

import java.util.List;

import javax.inject.Singleton;

@dagger.Module
public class DatabaseModule {

    @Provides
    @Nullable
    public PCUser providePCUser(DBHelper helper) {
        return helper.getCachedUser();
    }

    @Provides
    @Singleton
    public DatabaseProvider provideDatabaseProvider(DefaultDatabaseProvider defaultDatabaseProvider) {
        return defaultDatabaseProvider;
    }

    @Provides
    @Singleton
    public SQLiteOpenHelper provideSqlSqLiteOpenHelper(DBHelper helper) {
        return helper.openHelper;
    }

    @Provides
    @Singleton
    public DBHelper provideDBHelper() {
        return DBHelper.getInstance();
    }

    @Provides
    @Singleton
    public PCDatabase providePCDatabase() {
        return DBHelper.getInstance();
    }

    @Provides
    public DataSetLoader<List<PCFile>, DataSetRule> provideDataSetLoader(FileDataSetLoader fileDataSetLoader) {
        return fileDataSetLoader;
    }

}
