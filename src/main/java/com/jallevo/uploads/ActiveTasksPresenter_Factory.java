/*
 * Builds ActiveTasksPresenter for Dagger. Each get() creates a new presenter with a manager taken
 * from the provider, then passes it through the members injector before returning it. The static
 * create method is the entry point that wires in both dependencies.
 */
package com.jallevo.uploads;

import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActiveTasksPresenter_Factory implements Factory<ActiveTasksPresenter> {
  private final MembersInjector<ActiveTasksPresenter> activeTasksPresenterMembersInjector;

  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  public ActiveTasksPresenter_Factory(
      MembersInjector<ActiveTasksPresenter> activeTasksPresenterMembersInjector,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    // These null checks run only when JVM assertions are enabled. Otherwise null is stored
    // silently.
    assert activeTasksPresenterMembersInjector != null;
    this.activeTasksPresenterMembersInjector = activeTasksPresenterMembersInjector;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
  }

  @Override
  public ActiveTasksPresenter get() {
    return MembersInjectors.injectMembers(
        activeTasksPresenterMembersInjector,
        new ActiveTasksPresenter(backgroundTasksManagerProvider.get()));
  }

  public static Factory<ActiveTasksPresenter> create(
      MembersInjector<ActiveTasksPresenter> activeTasksPresenterMembersInjector,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    return new ActiveTasksPresenter_Factory(
        activeTasksPresenterMembersInjector, backgroundTasksManagerProvider);
  }
}
