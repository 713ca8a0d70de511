/*
 * Dagger module that binds the navigation and crypto presenter interfaces to their concrete
 * classes and also pulls in the bindings of NavigationModule.
 */
package com.jallevo.navigation;

import com.jallevo.crypto.PCCryptoNavigationPresenter;
import com.jallevo.library.crypto.CryptoNavigationPresenter;
import com.jallevo.library.navigation.NavigationModule;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.NavigationPresenterFactory;

import dagger.Binds;

import javax.inject.Singleton;

@dagger.Module(includes = NavigationModule.class)
public abstract class MainNavigationModule {

    @Binds
    abstract NavigationPresenter provideNavigationPresenter(PCNavigationPresenter navigationPresenter);

    @Binds
    abstract CryptoNavigationPresenter provideCryptoNavigationPresenter(PCCryptoNavigationPresenter cryptoNavigationPresenter);

    /**
     * Singleton scope makes a component hand out one shared factory for every injection.
     */
    @Binds
    @Singleton
    abstract NavigationPresenterFactory provideNavigationPresenterFactory(PCNavigationPresenterFactory navigationPresenterFactory);
}
