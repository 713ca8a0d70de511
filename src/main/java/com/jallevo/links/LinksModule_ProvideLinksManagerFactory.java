/*
 * Supplies a LinksManager by passing a DefaultLinksManager from its provider to the module's
 * provide method. It fails with an exception if that method returns null.
 */
package com.jallevo.links;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinksModule_ProvideLinksManagerFactory
    implements Factory<LinksManager> {
  private final LinksModule module;
  private final Provider<DefaultLinksManager> managerProvider;

  public LinksModule_ProvideLinksManagerFactory(
      LinksModule module, Provider<DefaultLinksManager> managerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise the constructor stores
    // null arguments without complaint.
    assert module != null;
    this.module = module;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public LinksManager get() {
    // Each call asks the provider for a manager and returns what the module hands back; a null
    // result throws with the message below.
    return Preconditions.checkNotNull(
        module.provideLinksManager(managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinksManager> create(
      LinksModule module, Provider<DefaultLinksManager> managerProvider) {
    return new LinksModule_ProvideLinksManagerFactory(module, managerProvider);
  }

  /** Proxies {@link LinksModule#provideLinksManager(DefaultLinksManager)}. */
  public static LinksManager proxyProvideLinksManager(
      LinksModule instance, Object manager) {
    // The manager arrives as Object and is cast, so a value of the wrong type fails here with
    // ClassCastException.
    return instance.provideLinksManager((DefaultLinksManager) manager);
  }
}
