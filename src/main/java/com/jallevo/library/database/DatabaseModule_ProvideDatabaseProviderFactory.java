/*
 * Dagger factory for DatabaseProvider. Each get obtains a DefaultDatabaseProvider and returns it
 * through DatabaseModule.provideDatabaseProvider, throwing if the result is null. The @Singleton
 * on that method is not applied in this class, so get returns whatever the injected provider
 * supplies on each call.
 */
package com.jallevo.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseProviderFactory implements Factory<DatabaseProvider> {
    private final DatabaseModule module;
    private final Provider<DefaultDatabaseProvider> defaultDatabaseProvider;

    public DatabaseModule_ProvideDatabaseProviderFactory(
            DatabaseModule module, Provider<DefaultDatabaseProvider> defaultDatabaseProvider) {
        assert module != null;
        this.module = module;
        assert defaultDatabaseProvider != null;
        this.defaultDatabaseProvider = defaultDatabaseProvider;
    }

    @Override
    public DatabaseProvider get() {
        // checkNotNull throws with this message when the module returns null, because
        // provideDatabaseProvider is not marked @Nullable.
        return Preconditions.checkNotNull(
                module.provideDatabaseProvider(defaultDatabaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DatabaseProvider> create(
            DatabaseModule module, Provider<DefaultDatabaseProvider> defaultDatabaseProvider) {
        return new DatabaseModule_ProvideDatabaseProviderFactory(module, defaultDatabaseProvider);
    }
}
