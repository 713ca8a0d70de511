/*
 * Dagger factory that builds a new FileObserverServiceImpl on each get(), using an Application and
 * an EventDriver taken from two providers.
 */
package com.jallevo.autoupload.fileobserver;

import android.app.Application;

import com.jallevo.library.clients.EventDriver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileObserverServiceImpl_Factory implements Factory<FileObserverServiceImpl> {
  private final Provider<Application> appContextProvider;

  private final Provider<EventDriver> eventDriverProvider;

  public FileObserverServiceImpl_Factory(
      Provider<Application> appContextProvider, Provider<EventDriver> eventDriverProvider) {
    // The null checks run only when assertions are enabled. Otherwise a null provider fails later,
    // inside get().
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  @Override
  public FileObserverServiceImpl get() {
    // The providers are queried again on every call, so each get() returns a separate instance.
    return new FileObserverServiceImpl(appContextProvider.get(), eventDriverProvider.get());
  }

  public static Factory<FileObserverServiceImpl> create(
      Provider<Application> appContextProvider, Provider<EventDriver> eventDriverProvider) {
    return new FileObserverServiceImpl_Factory(appContextProvider, eventDriverProvider);
  }
}
