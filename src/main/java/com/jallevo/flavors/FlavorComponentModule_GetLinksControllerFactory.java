/*
 * Builds LinksController by pulling an EventDriver and a LinksClient from their Providers and
 * handing both to FlavorComponentModule.getLinksController. Nothing is resolved at construction;
 * each get asks both providers again.
 */
package com.jallevo.flavors;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.library.clients.EventDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlavorComponentModule_GetLinksControllerFactory implements Factory<LinksController> {
  private final FlavorComponentModule module;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<LinksClient> linksClientProvider;

  public FlavorComponentModule_GetLinksControllerFactory(
      FlavorComponentModule module, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<LinksClient> linksClientProvider) { 
    // Each assert fires only with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert linksClientProvider != null;
    this.linksClientProvider = linksClientProvider;
  }

  @Override
  public LinksController get() {  
    // The event driver comes first, matching the module method's parameter order; since that
    // method is unscoped, each call returns a new controller.
    return Preconditions.checkNotNull(
        module.getLinksController(eventDriverProvider.get(), linksClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinksController> create(
      FlavorComponentModule module, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<LinksClient> linksClientProvider) { 
    return new FlavorComponentModule_GetLinksControllerFactory(module, eventDriverProvider, linksClientProvider);
  }
}
