/*
 * Builds CryptoManager instances for the dependency-injection graph from one provider per
 * constructor argument. Each get() resolves those providers, calls the constructor and then runs
 * the members injector on the new object. The access-token provider is handed over unresolved, so
 * the manager reads the token whenever it needs one.
 */
package com.jallevo.library.crypto;

import android.content.Context;

import com.jallevo.account.UserInfo;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.networking.api.EndpointProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import rx.Observable;

public final class CryptoManager_Factory implements Factory<CryptoManager> {
  /**
   * Runs after construction, so any field injection happens once the constructor's subscriptions
   * are already active.
   */
  private final MembersInjector<CryptoManager> cryptoManagerMembersInjector;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<Context> applicationContextProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<NetworkStateObserver> networkStateObserverProvider;
  private final Provider<PCApiConnector> connectorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Observable<UserInfo>> userInfoObservableProvider;
  /**
   * Unlike the other providers, this one is never resolved in get(). CryptoManager keeps it and
   * asks it for a token on each download.
   */
  private final Provider<String> accessTokenProvider;
  private final Provider<FoldersClient> foldersClientProvider;
  private final Provider<EndpointProvider> endpointProvider;

  /**
   * The asserts only reject null providers when the JVM runs with assertions enabled. Otherwise
   * nulls are stored and fail later, in get().
   */
  public CryptoManager_Factory(MembersInjector<CryptoManager> cryptoManagerMembersInjector, Provider<EventDriver> eventDriverProvider, Provider<Context> applicationContextProvider, Provider<DBHelper> dbHelperProvider, Provider<NetworkStateObserver> networkStateObserverProvider, Provider<PCApiConnector> connectorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Observable<UserInfo>> userInfoObservableProvider, Provider<String> accessTokenProvider, Provider<FoldersClient> foldersClientProvider, Provider<EndpointProvider> endpointProvider) {  
    assert cryptoManagerMembersInjector != null;
    this.cryptoManagerMembersInjector = cryptoManagerMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
    assert connectorProvider != null;
    this.connectorProvider = connectorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert userInfoObservableProvider != null;
    this.userInfoObservableProvider = userInfoObservableProvider;
    assert accessTokenProvider != null;
    this.accessTokenProvider = accessTokenProvider;
    assert foldersClientProvider != null;
    this.foldersClientProvider = foldersClientProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  /**
   * Each call resolves the providers again and builds a new CryptoManager. Reuse of one instance
   * has to come from the scoping around this factory.
   */
  @Override
  public CryptoManager get() {  
    return MembersInjectors.injectMembers(
      cryptoManagerMembersInjector, new CryptoManager(eventDriverProvider.get(), applicationContextProvider.get(), dbHelperProvider.get(), networkStateObserverProvider.get(), connectorProvider.get(), errorHandlerProvider.get(), userInfoObservableProvider.get(), accessTokenProvider, foldersClientProvider.get(), endpointProvider.get()));
  }

  /**
   * Static entry point that does no more than call the constructor with the same arguments, in the
   * same order.
   */
  public static Factory<CryptoManager> create(MembersInjector<CryptoManager> cryptoManagerMembersInjector, Provider<EventDriver> eventDriverProvider, Provider<Context> applicationContextProvider, Provider<DBHelper> dbHelperProvider, Provider<NetworkStateObserver> networkStateObserverProvider, Provider<PCApiConnector> connectorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Observable<UserInfo>> userInfoObservableProvider, Provider<String> accessTokenProvider, Provider<FoldersClient> foldersClientProvider, Provider<EndpointProvider> endpointProvider) {  
    return new CryptoManager_Factory(cryptoManagerMembersInjector, eventDriverProvider, applicationContextProvider, dbHelperProvider, networkStateObserverProvider, connectorProvider, errorHandlerProvider, userInfoObservableProvider, accessTokenProvider, foldersClientProvider, endpointProvider);
  }
}
