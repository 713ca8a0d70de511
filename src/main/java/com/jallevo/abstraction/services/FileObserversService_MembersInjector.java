/*
 * Fills the three @Inject fields of FileObserversService from Dagger Providers. The constructor,
 * or create, stores one provider per field. injectMembers pulls one value from each provider and
 * assigns it, and it rejects a null instance with NullPointerException. The static injectX methods
 * each set a single field from the given provider and do not check the instance for null. Direct
 * assignment works because the fields are package-private and this class shares their package.
 */
package com.jallevo.abstraction.services;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.networking.task.BackgroundTaskFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileObserversService_MembersInjector implements MembersInjector<FileObserversService> {
  private final Provider<PCDatabase> databaseProvider;
  private final Provider<BackgroundTaskFactory> backgroundTaskFactoryProvider;
  private final Provider<EventDriver> eventDriverProvider;

  public FileObserversService_MembersInjector(
      Provider<PCDatabase> databaseProvider,
      Provider<BackgroundTaskFactory> backgroundTaskFactoryProvider,
      Provider<EventDriver> eventDriverProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider surfaces later as
    // a NullPointerException inside injectMembers.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert backgroundTaskFactoryProvider != null;
    this.backgroundTaskFactoryProvider = backgroundTaskFactoryProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  public static MembersInjector<FileObserversService> create(
      Provider<PCDatabase> databaseProvider,
      Provider<BackgroundTaskFactory> backgroundTaskFactoryProvider,
      Provider<EventDriver> eventDriverProvider) {
    return new FileObserversService_MembersInjector(
        databaseProvider, backgroundTaskFactoryProvider, eventDriverProvider);
  }

  @Override
  public void injectMembers(FileObserversService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per provider per injection. Whether it returns a shared or a fresh
    // object depends on that provider's binding.
    instance.database = databaseProvider.get();
    instance.backgroundTaskFactory = backgroundTaskFactoryProvider.get();
    instance.eventDriver = eventDriverProvider.get();
  }

  public static void injectDatabase(
      FileObserversService instance, Provider<PCDatabase> databaseProvider) {
    instance.database = databaseProvider.get();
  }

  public static void injectBackgroundTaskFactory(
      FileObserversService instance, Provider<BackgroundTaskFactory> backgroundTaskFactoryProvider) {
    instance.backgroundTaskFactory = backgroundTaskFactoryProvider.get();
  }

  public static void injectEventDriver(
      FileObserversService instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }
}
