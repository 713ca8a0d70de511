/*
 * Exposes the module's provideHandler method as a Dagger Factory for SubscriptionResponseHandler.
 * It keeps the module and one provider per concrete handler; get() resolves all five providers in
 * the module method's parameter order (diff, favourites, client data, exif, notifications), passes
 * them in, and throws if the result is null. The static create builds the factory, while
 * proxyProvideHandler invokes the module method with handlers that are already built.
 */
package com.jallevo.networking.subscribe.handlers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PcloudSubscribeHandlersModule_ProvideHandlerFactory implements Factory<SubscriptionResponseHandler> {
  private final PcloudSubscribeHandlersModule module;
  private final Provider<DiffSubscriptionHandler> diffHandlerProvider;
  private final Provider<FavoriteFilesResponseHandler> favoritesHandlerProvider;
  private final Provider<ClientDataSubscriptionHandler> clientDataHandlerProvider;
  private final Provider<ExifSubscriptionHandler> exifSubscriptionHandlerProvider;
  private final Provider<NotificationSubscriptionHandler> notificationsHandlerProvider;
  public PcloudSubscribeHandlersModule_ProvideHandlerFactory(PcloudSubscribeHandlersModule module, Provider<DiffSubscriptionHandler> diffHandlerProvider, Provider<FavoriteFilesResponseHandler> favoritesHandlerProvider, Provider<ClientDataSubscriptionHandler> clientDataHandlerProvider, Provider<ExifSubscriptionHandler> exifSubscriptionHandlerProvider, Provider<NotificationSubscriptionHandler> notificationsHandlerProvider) { 
    // All six arguments are null-checked only under enabled assertions.
    assert module != null;
    this.module = module;
    assert diffHandlerProvider != null;
    this.diffHandlerProvider = diffHandlerProvider;
    assert favoritesHandlerProvider != null;
    this.favoritesHandlerProvider = favoritesHandlerProvider;
    assert clientDataHandlerProvider != null;
    this.clientDataHandlerProvider = clientDataHandlerProvider;
    assert exifSubscriptionHandlerProvider != null;
    this.exifSubscriptionHandlerProvider = exifSubscriptionHandlerProvider;
    assert notificationsHandlerProvider != null;
    this.notificationsHandlerProvider = notificationsHandlerProvider;
  }

  
  @Override
  public SubscriptionResponseHandler get() {
    // Each call yields a new composite, because the module method constructs one every time,
    // holding whatever the five providers return then; a null result throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideHandler(diffHandlerProvider.get(), favoritesHandlerProvider.get(), clientDataHandlerProvider.get(), exifSubscriptionHandlerProvider.get(), notificationsHandlerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<SubscriptionResponseHandler> create(PcloudSubscribeHandlersModule module, Provider<DiffSubscriptionHandler> diffHandlerProvider, Provider<FavoriteFilesResponseHandler> favoritesHandlerProvider, Provider<ClientDataSubscriptionHandler> clientDataHandlerProvider, Provider<ExifSubscriptionHandler> exifSubscriptionHandlerProvider, Provider<NotificationSubscriptionHandler> notificationsHandlerProvider) { 
    return new PcloudSubscribeHandlersModule_ProvideHandlerFactory(module, diffHandlerProvider, favoritesHandlerProvider, clientDataHandlerProvider, exifSubscriptionHandlerProvider, notificationsHandlerProvider);
  }

  /**
   * Takes the handlers as Object and casts each to its parameter type, so an argument of the wrong
   * class throws ClassCastException; the casts follow the module method's parameter order, not the
   * composite's argument order.
   */
  public static SubscriptionResponseHandler proxyProvideHandler(PcloudSubscribeHandlersModule instance, Object diffHandler, Object favoritesHandler, Object clientDataHandler, Object exifSubscriptionHandler, Object notificationsHandler) { 
    return instance.provideHandler((DiffSubscriptionHandler) diffHandler, (FavoriteFilesResponseHandler) favoritesHandler, (ClientDataSubscriptionHandler) clientDataHandler, (ExifSubscriptionHandler) exifSubscriptionHandler, (NotificationSubscriptionHandler) notificationsHandler);
  }
}
