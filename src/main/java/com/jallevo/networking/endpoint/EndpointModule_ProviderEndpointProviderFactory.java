/*
 * Dagger factory for EndpointModule's DynamicEndpointProvider. It fetches a Clock, an EndpointApi
 * and a NetworkStateObserver from three Providers and passes them to providerEndpointProvider,
 * which builds the result through BestProxyEndpointProvider's builder. Each get repeats the
 * fetches and the build.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointModule_ProviderEndpointProviderFactory
    implements Factory<DynamicEndpointProvider> {
  private final EndpointModule module;

  private final Provider<Clock> clockProvider;

  private final Provider<EndpointApi> apiProvider;

  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  public EndpointModule_ProviderEndpointProviderFactory(
      EndpointModule module,
      Provider<Clock> clockProvider,
      Provider<EndpointApi> apiProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider) {
    // These checks run only with assertions enabled; without them a null Provider surfaces as a
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
  }

  @Override
  public DynamicEndpointProvider get() {
    // Arguments are fetched left to right: clock, API, then observer. A null result throws a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providerEndpointProvider(
            clockProvider.get(), apiProvider.get(), networkStateObserverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DynamicEndpointProvider> create(
      EndpointModule module,
      Provider<Clock> clockProvider,
      Provider<EndpointApi> apiProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider) {
    return new EndpointModule_ProviderEndpointProviderFactory(
        module, clockProvider, apiProvider, networkStateObserverProvider);
  }

  /**
   * Proxies {@link EndpointModule#providerEndpointProvider(Clock, EndpointApi,
   * NetworkStateObserver)}.
   */
  public static DynamicEndpointProvider proxyProviderEndpointProvider(
      EndpointModule instance,
      Clock clock,
      Object api,
      NetworkStateObserver networkStateObserver) {
    // api is typed Object and cast here, so passing anything but an EndpointApi throws a
    // ClassCastException. Unlike get, no null check is made on the result.
    return instance.providerEndpointProvider(clock, (EndpointApi) api, networkStateObserver);
  }
}
