/*
 * A Dagger module that wires the account layer. It binds AccountStorage to the database
 * implementation and exposes one PCloudAccountManager both under its own type and as
 * AccountManager, each as a singleton. The manager is built here from new default state and user
 * providers and the user-info adapter, along with the injected API provider, storage, settings and
 * user-info stream.
 */
package com.jallevo.account;

import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.networking.PCloudUserApi;

import dagger.Provides;

import javax.inject.Provider;
import javax.inject.Singleton;

import rx.Observable;

@dagger.Module(includes = AccountModule.class)
public class PCloudAccountModule {

    @Provides @Singleton AccountStorage provideAccountStorage(DatabaseAccountStorage storage) {
        return storage;
    }

    /**
     * This binding returns the injected PCloudAccountManager itself, so both types resolve to the
     * same object.
     */
    @Provides @Singleton public AccountManager provideAccountManager(PCloudAccountManager manager) {
        return manager;
    }

    /**
     * The manager gets a Provider rather than an API instance, so it can obtain the API each time
     * it needs one.
     */
    @Provides @Singleton public PCloudAccountManager providePcloudAccountManager(Provider<PCloudUserApi> userApiProvider,
                                                                                 AccountStorage accountStorage,
                                                                                 @UserInfoStream Observable<UserInfo> userInfoStream,
                                                                                 UserSettings userSettings) {
        return new DefaultPCloudAccountManager(userApiProvider,
                accountStorage,
                new DefaultAccountStateProvider(),
                new DefaultUserProvider(),
                new DefaultUserInfoAdapter(),
                userSettings,
                userInfoStream);
    }

}
