/*
 * Builds the BackgroundTasksManager2 binding. get resolves the observer, event driver, persistence
 * model, composite task factory and notifier from their providers at call time and hands them to
 * BackgroundTaskModule.provideBackgroundTasksManager. The user provider is passed on unresolved,
 * so no PCUser is fetched when the manager is made. create wraps the module and providers in this
 * class. proxyProvideBackgroundTasksManager calls the module method directly with values that are
 * already resolved.
 */
package com.jallevo.graph;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.TaskPersistenceModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundTaskModule_ProvideBackgroundTasksManagerFactory implements Factory<BackgroundTasksManager2> {
  private final BackgroundTaskModule module;

  private final Provider<NetworkStateObserver> observerProvider;

  /**
   * Kept as a Provider and forwarded as is; get never calls userProvider.get().
   */
  private final Provider<PCUser> userProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<TaskPersistenceModel> persistenceModelProvider;

  private final Provider<BackgroundTaskFactory> taskFactoryProvider;

  private final Provider<BackgroundTaskNotifier> notifierProvider;

  /**
   * Each provider is stored without being called, so no dependency is built until get runs; the
   * asserts fire only when assertions are enabled.
   */
  public BackgroundTaskModule_ProvideBackgroundTasksManagerFactory(BackgroundTaskModule module, Provider<NetworkStateObserver> observerProvider, Provider<PCUser> userProvider, Provider<EventDriver> eventDriverProvider, Provider<TaskPersistenceModel> persistenceModelProvider, Provider<BackgroundTaskFactory> taskFactoryProvider, Provider<BackgroundTaskNotifier> notifierProvider) {  
    assert module != null;
    this.module = module;
    assert observerProvider != null;
    this.observerProvider = observerProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert persistenceModelProvider != null;
    this.persistenceModelProvider = persistenceModelProvider;
    assert taskFactoryProvider != null;
    this.taskFactoryProvider = taskFactoryProvider;
    assert notifierProvider != null;
    this.notifierProvider = notifierProvider;
  }

  @Override 
  public BackgroundTasksManager2 get() {  
    // Each call to get invokes the module method again, which uses new, so every call builds a
    // separate BackgroundTasksManager2. A null from the module raises NullPointerException with
    // the given message.
    return Preconditions.checkNotNull(
        module.provideBackgroundTasksManager(observerProvider.get(), userProvider, eventDriverProvider.get(), persistenceModelProvider.get(), taskFactoryProvider.get(), notifierProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundTasksManager2> create(BackgroundTaskModule module, Provider<NetworkStateObserver> observerProvider, Provider<PCUser> userProvider, Provider<EventDriver> eventDriverProvider, Provider<TaskPersistenceModel> persistenceModelProvider, Provider<BackgroundTaskFactory> taskFactoryProvider, Provider<BackgroundTaskNotifier> notifierProvider) {  
    return new BackgroundTaskModule_ProvideBackgroundTasksManagerFactory(module, observerProvider, userProvider, eventDriverProvider, persistenceModelProvider, taskFactoryProvider, notifierProvider);
  }

  /**
   * Takes already resolved values, including the raw user provider, and skips the not-null check
   * that get applies.
   */
  public static BackgroundTasksManager2 proxyProvideBackgroundTasksManager(BackgroundTaskModule instance, NetworkStateObserver observer, Provider<PCUser> userProvider, EventDriver eventDriver, TaskPersistenceModel persistenceModel, BackgroundTaskFactory taskFactory, BackgroundTaskNotifier notifier) {  
    return instance.provideBackgroundTasksManager(observer, userProvider, eventDriver, persistenceModel, taskFactory, notifier);
  }
}
