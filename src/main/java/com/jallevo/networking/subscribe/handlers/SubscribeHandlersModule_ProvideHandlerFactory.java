/*
 * Supplies the combined SubscriptionResponseHandler to Dagger. get pulls a diff, a client data and
 * a notification handler from their providers, in that order, and passes them to the module's
 * provideHandler, rejecting a null result. create wires the factory from the module and three
 * providers. The static proxy takes its three handlers typed as Object and casts them before
 * calling provideHandler.
 */
package com.jallevo.networking.subscribe.handlers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeHandlersModule_ProvideHandlerFactory
    implements Factory<SubscriptionResponseHandler> {
  private final SubscribeHandlersModule module;

  private final Provider<DiffSubscriptionHandler> diffHandlerProvider;

  private final Provider<ClientDataSubscriptionHandler> clientDataHandlerProvider;

  private final Provider<NotificationSubscriptionHandler> notificationsHandlerProvider;

  public SubscribeHandlersModule_ProvideHandlerFactory(
      SubscribeHandlersModule module,
      Provider<DiffSubscriptionHandler> diffHandlerProvider,
      Provider<ClientDataSubscriptionHandler> clientDataHandlerProvider,
      Provider<NotificationSubscriptionHandler> notificationsHandlerProvider) {
    // Null arguments are caught here only when assertions are enabled; otherwise a null provider
    // fails on the first get.
    assert module != null;
    this.module = module;
    assert diffHandlerProvider != null;
    this.diffHandlerProvider = diffHandlerProvider;
    assert clientDataHandlerProvider != null;
    this.clientDataHandlerProvider = clientDataHandlerProvider;
    assert notificationsHandlerProvider != null;
    this.notificationsHandlerProvider = notificationsHandlerProvider;
  }

  @Override
  public SubscriptionResponseHandler get() {
    // The providers are queried on every call, so each get can produce a new composite wrapping
    // whatever instances they return. The message becomes the NullPointerException text if
    // provideHandler returns null.
    return Preconditions.checkNotNull(
        module.provideHandler(
            diffHandlerProvider.get(),
            clientDataHandlerProvider.get(),
            notificationsHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionResponseHandler> create(
      SubscribeHandlersModule module,
      Provider<DiffSubscriptionHandler> diffHandlerProvider,
      Provider<ClientDataSubscriptionHandler> clientDataHandlerProvider,
      Provider<NotificationSubscriptionHandler> notificationsHandlerProvider) {
    return new SubscribeHandlersModule_ProvideHandlerFactory(
        module, diffHandlerProvider, clientDataHandlerProvider, notificationsHandlerProvider);
  }

  /**
   * Proxies {@link SubscribeHandlersModule#provideHandler(DiffSubscriptionHandler,
   * ClientDataSubscriptionHandler, NotificationSubscriptionHandler)}.
   */
  public static SubscriptionResponseHandler proxyProvideHandler(
      SubscribeHandlersModule instance,
      Object diffHandler,
      Object clientDataHandler,
      Object notificationsHandler) {
    // Each argument is cast here, so an object of another type throws ClassCastException before
    // provideHandler runs.
    return instance.provideHandler(
        (DiffSubscriptionHandler) diffHandler,
        (ClientDataSubscriptionHandler) clientDataHandler,
        (NotificationSubscriptionHandler) notificationsHandler);
  }
}
