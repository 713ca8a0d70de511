/*
 * Makes the current User injectable by asking UserProvider, yielding null when it has no current
 * user.
 */
package com.jallevo.account;

import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;

@Module
public class UserSessionModule {

    @Provides
    @Nullable
    User provideUser(UserProvider userProvider) {
        return userProvider.getUser();
    }
}
