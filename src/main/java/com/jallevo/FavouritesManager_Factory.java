/*
 * Creates FavouritesManager instances for dependency injection. Each get() takes one value from
 * each of the five providers, calls the public injecting constructor, and then passes the new
 * object through the members injector. The factory holds no instance, so each get() call builds a
 * new one. create is a static shortcut to the constructor.
 */
package com.jallevo;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FavouritesManager_Factory implements Factory<FavouritesManager> {
  private final MembersInjector<FavouritesManager> favouritesManagerMembersInjector;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;
  private final Provider<DBHelper> databaseProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;

  public FavouritesManager_Factory(
      MembersInjector<FavouritesManager> favouritesManagerMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider,
      Provider<DBHelper> databaseProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider
    // surfaces later, in get().
    assert favouritesManagerMembersInjector != null;
    this.favouritesManagerMembersInjector = favouritesManagerMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  /**
   * Providers are queried in the constructor's parameter order; the single-thread executor and
   * FileSystemInteractor are created inside FavouritesManager, not provided.
   */
  @Override
  public FavouritesManager get() {
    return MembersInjectors.injectMembers(
        favouritesManagerMembersInjector,
        new FavouritesManager(
            eventDriverProvider.get(),
            backgroundTasksManagerProvider.get(),
            databaseProvider.get(),
            apiConnectorProvider.get(),
            errorHandlerProvider.get()));
  }

  /**
   * Same arguments as the constructor, returned as the Factory interface type.
   */
  public static Factory<FavouritesManager> create(
      MembersInjector<FavouritesManager> favouritesManagerMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider,
      Provider<DBHelper> databaseProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new FavouritesManager_Factory(
        favouritesManagerMembersInjector,
        eventDriverProvider,
        backgroundTasksManagerProvider,
        databaseProvider,
        apiConnectorProvider,
        errorHandlerProvider);
  }
}
