/*
 * Fills the injected fields of TasksFragment from three providers. injectMembers stores the
 * presenter provider itself, so createPresenter can ask it for a presenter later. The image loader
 * and tasks manager are taken with get() once per injection. The static helpers each set one field
 * in the same way.
 */
package com.jallevo.uploads;

import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.utils.imageloading.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TasksFragment_MembersInjector implements MembersInjector<TasksFragment> {
  private final Provider<ActiveTasksPresenter> presenterProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  public TasksFragment_MembersInjector(
      Provider<ActiveTasksPresenter> presenterProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    // These null checks run only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
  }

  public static MembersInjector<TasksFragment> create(
      Provider<ActiveTasksPresenter> presenterProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    return new TasksFragment_MembersInjector(
        presenterProvider, imageLoaderProvider, backgroundTasksManagerProvider);
  }

  @Override
  public void injectMembers(TasksFragment instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is stored, not a presenter, so each get() call happens when the fragment
    // asks.
    instance.presenterProvider = presenterProvider;
    instance.imageLoader = imageLoaderProvider.get();
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }

  /**
   * Each static helper injects a single field, matching what injectMembers does for that field.
   */
  public static void injectPresenterProvider(
      TasksFragment instance, Provider<ActiveTasksPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  public static void injectImageLoader(
      TasksFragment instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static void injectBackgroundTasksManager(
      TasksFragment instance, Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }
}
