/*
 * Implements Dagger's MembersInjector for TaskMonitorPagerFragment. It holds a Provider for
 * BackgroundTasksManager2 and, on each injection, writes a value taken from that provider into the
 * fragment's package-visible field.
 */
package com.jallevo.uploads;

import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskMonitorPagerFragment_MembersInjector
    implements MembersInjector<TaskMonitorPagerFragment> {
  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  public TaskMonitorPagerFragment_MembersInjector(
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
  }

  public static MembersInjector<TaskMonitorPagerFragment> create(
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    return new TaskMonitorPagerFragment_MembersInjector(backgroundTasksManagerProvider);
  }

  @Override
  public void injectMembers(TaskMonitorPagerFragment instance) {
    // A null target fails with a NullPointerException before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }

  /**
   * Sets the same field from a given provider without needing an injector instance.
   */
  public static void injectBackgroundTasksManager(
      TaskMonitorPagerFragment instance,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }
}
