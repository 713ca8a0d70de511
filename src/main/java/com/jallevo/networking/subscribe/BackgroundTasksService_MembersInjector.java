/*
 * Fills the backgroundTasksManager field of a BackgroundTasksService from a provider, either
 * through injectMembers or through the static helper that takes its own provider. The provider is
 * asked for a value on every injection, so whether services share one manager depends on that
 * provider.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackgroundTasksService_MembersInjector implements MembersInjector<BackgroundTasksService> {
  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  public BackgroundTasksService_MembersInjector(
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
  }

  public static MembersInjector<BackgroundTasksService> create(
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    return new BackgroundTasksService_MembersInjector(backgroundTasksManagerProvider);
  }

  @Override
  public void injectMembers(BackgroundTasksService instance) {
    // A null instance is rejected before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this helper does no null check, so a null instance fails with a
   * NullPointerException on the field write.
   */
  public static void injectBackgroundTasksManager(
      BackgroundTasksService instance,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }
}
