/*
 * Chooses which navigation presenter a screen gets from an integer type code: the plain presenter
 * or the crypto one, each taken from its own injected provider.
 */
package com.jallevo.navigation;

import android.support.annotation.NonNull;

import com.jallevo.library.crypto.CryptoNavigationPresenter;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.NavigationPresenterFactory;

import javax.inject.Inject;
import javax.inject.Provider;

class PCNavigationPresenterFactory implements NavigationPresenterFactory {

    /**
     * Both are Providers, so a presenter is obtained only when createNavigationPresenter asks for
     * that type, never at factory construction.
     */
    private Provider<NavigationPresenter> presenterProvider;
    private Provider<CryptoNavigationPresenter> cryptoPresenterProvider;

    @Inject
    PCNavigationPresenterFactory(Provider<NavigationPresenter> presenterProvider, Provider<CryptoNavigationPresenter> cryptoPresenterProvider){
        this.presenterProvider = presenterProvider;
        this.cryptoPresenterProvider = cryptoPresenterProvider;
    }

    @NonNull
    @Override
    public NavigationPresenter createNavigationPresenter(int presenterType) {
        // Only PRESENTER_PLAIN and PRESENTER_CRYPTO are accepted. Any other code throws instead of
        // falling back to the default presenter.
        switch (presenterType){
            // default navigation presenter
            case PRESENTER_PLAIN:
                return presenterProvider.get();
            // crypto navigation presenter
            case PRESENTER_CRYPTO:
                return cryptoPresenterProvider.get();
            default:
                throw new IllegalArgumentException("Unknown presenter type " + presenterType);
        }
    }
}
