/*
 * Dagger factory that asks ApplicationModule for an ApplicationIdleWatcher on every get call. A
 * null result from the module fails with a NullPointerException carrying the given message.
 */
package com.jallevo.library.graph;

import com.jallevo.library.ApplicationIdleWatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationIdleWatcherFactory
        implements Factory<ApplicationIdleWatcher> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationIdleWatcherFactory(ApplicationModule module) {
        // This check runs only when Java assertions are enabled; otherwise a null module shows up
        // on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ApplicationIdleWatcher get() {
        return Preconditions.checkNotNull(
                module.provideApplicationIdleWatcher(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApplicationIdleWatcher> create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationIdleWatcherFactory(module);
    }
}
