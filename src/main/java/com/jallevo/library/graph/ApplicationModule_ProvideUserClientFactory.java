/*
 * Dagger factory that asks ApplicationModule for a UserClient on each get call and rejects a null
 * result with a NullPointerException carrying the given message.
 */
package com.jallevo.library.graph;

import com.jallevo.library.clients.user.UserClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUserClientFactory implements Factory<UserClient> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideUserClientFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Each call goes back to the module, and this factory keeps no instance of its own.
     */
    @Override
    public UserClient get() {
        return Preconditions.checkNotNull(
                module.provideUserClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserClient> create(ApplicationModule module) {
        return new ApplicationModule_ProvideUserClientFactory(module);
    }
}
