/*
 * Dagger factory for AccountManager: each get() pulls one value from each of the three providers
 * and passes them to a new AccountManager, so every call builds a separate instance. The
 * constructor's null checks are Java assert statements, which run only when assertions are
 * enabled; create simply wraps the constructor.
 */
package com.jallevo.library.clients.user;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountManager_Factory implements Factory<AccountManager> {
    private final Provider<DBHelper> dbLinkProvider;
    private final Provider<PCApiConnector> apiConnectorProvider;
    private final Provider<EventDriver> eventDriverProvider;

    public AccountManager_Factory(Provider<DBHelper> dbLinkProvider, Provider<PCApiConnector> apiConnectorProvider, Provider<EventDriver> eventDriverProvider) {  
        assert dbLinkProvider != null;
        this.dbLinkProvider = dbLinkProvider;
        assert apiConnectorProvider != null;
        this.apiConnectorProvider = apiConnectorProvider;
        assert eventDriverProvider != null;
        this.eventDriverProvider = eventDriverProvider;
    }

    /**
     * Provider order matches the AccountManager constructor: DBHelper, then PCApiConnector, then
     * EventDriver.
     */
    @Override
    public AccountManager get() {  
        return new AccountManager(dbLinkProvider.get(), apiConnectorProvider.get(), eventDriverProvider.get());
    }

    public static Factory<AccountManager> create(Provider<DBHelper> dbLinkProvider, Provider<PCApiConnector> apiConnectorProvider, Provider<EventDriver> eventDriverProvider) {  
        return new AccountManager_Factory(dbLinkProvider, apiConnectorProvider, eventDriverProvider);
    }
}
