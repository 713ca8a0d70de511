/*
 * Supplies PCErrorListener instances for dependency injection. Each get() builds a new listener
 * from the EventDriver provider's current value, then applies the members injector to it. The
 * asserts reject null dependencies only when assertions are enabled.
 */
package com.jallevo.utils;

import com.jallevo.library.clients.EventDriver;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PCErrorListener_Factory implements Factory<PCErrorListener> {
  private final MembersInjector<PCErrorListener> pCErrorListenerMembersInjector;
  private final Provider<EventDriver> eventDriverProvider;
  
  public PCErrorListener_Factory(MembersInjector<PCErrorListener> pCErrorListenerMembersInjector, Provider<EventDriver> eventDriverProvider) {  
    assert pCErrorListenerMembersInjector != null;
    this.pCErrorListenerMembersInjector = pCErrorListenerMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  @Override
  public PCErrorListener get() {  
    // Construction comes before member injection, so injected fields are filled only after the
    // constructor has run.
    return MembersInjectors.injectMembers(pCErrorListenerMembersInjector, new PCErrorListener(eventDriverProvider.get()));
  }

  public static Factory<PCErrorListener> create(MembersInjector<PCErrorListener> pCErrorListenerMembersInjector, Provider<EventDriver> eventDriverProvider) {  
    return new PCErrorListener_Factory(pCErrorListenerMembersInjector, eventDriverProvider);
  }
}
