/*
 * Supplies FoldersClient instances for Dagger. It holds one Provider per constructor argument.
 * Each get() call asks every provider for a value and builds a new FoldersClient from them.
 * Whether those arguments are shared between clients depends on how each Provider is scoped.
 * create() is a static shortcut to the constructor.
 */
package com.jallevo.library.networking.folders;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FoldersClient_Factory implements Factory<FoldersClient> {
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;
  private final Provider<DBHelper> db_linkProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;
  private final Provider<Context> contextProvider;

  public FoldersClient_Factory(
      Provider<EventDriver> eventDriverProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<DBHelper> db_linkProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider,
      Provider<Context> contextProvider) {
    // These null checks are assert statements, so they run only when the JVM has assertions
    // enabled. Otherwise a null provider fails only when get() calls it.
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert db_linkProvider != null;
    this.db_linkProvider = db_linkProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FoldersClient get() {
    // Argument order must match the FoldersClient constructor: event driver, API connector,
    // database helper, error handler, background task manager, context.
    return new FoldersClient(
        eventDriverProvider.get(),
        apiConnectorProvider.get(),
        db_linkProvider.get(),
        errorHandlerProvider.get(),
        backgroundTasksManagerProvider.get(),
        contextProvider.get());
  }

  public static Factory<FoldersClient> create(
      Provider<EventDriver> eventDriverProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<DBHelper> db_linkProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider,
      Provider<Context> contextProvider) {
    return new FoldersClient_Factory(
        eventDriverProvider,
        apiConnectorProvider,
        db_linkProvider,
        errorHandlerProvider,
        backgroundTasksManagerProvider,
        contextProvider);
  }
}
