/*
 * Binds ApplicationLockManager to DefaultApplicationLockManager, with one instance for each
 * user-scoped component.
 */
package com.jallevo.appnavigation.passcode;

import com.jallevo.library.graph.UserScope;

import dagger.Binds;
import dagger.Module;

@Module
public
abstract class PasscodeModule {

    @UserScope
    @Binds
    abstract ApplicationLockManager bind(DefaultApplicationLockManager manager);
}
