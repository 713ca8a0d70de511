/*
 * Fills TrashFolderActivity's injected fields from Providers, with get() called at injection time.
 * The base-class error listener is set first through BaseActivity_MembersInjector, then the flavor
 * factory. The constructor asserts non-null providers, a check that runs only when Java assertions
 * are enabled. create is a static factory that takes the same two providers.
 */
package com.jallevo.navigation.trash;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrashFolderActivity_MembersInjector implements MembersInjector<TrashFolderActivity> {
  private final Provider<ErrorListener> errorListenerProvider;
  private final Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider;

  public TrashFolderActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider) {
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert flavorSpecificComponentsFactoryProvider != null;
    this.flavorSpecificComponentsFactoryProvider = flavorSpecificComponentsFactoryProvider;
  }

  public static MembersInjector<TrashFolderActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider) {
    return new TrashFolderActivity_MembersInjector(
        errorListenerProvider, flavorSpecificComponentsFactoryProvider);
  }

  @Override
  public void injectMembers(TrashFolderActivity instance) {
    // A null instance fails at once with a clear message instead of failing later when a field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.flavorSpecificComponentsFactory = flavorSpecificComponentsFactoryProvider.get();
  }

  /**
   * Sets only the factory field and leaves the base-class members untouched.
   */
  public static void injectFlavorSpecificComponentsFactory(
      TrashFolderActivity instance,
      Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider) {
    instance.flavorSpecificComponentsFactory = flavorSpecificComponentsFactoryProvider.get();
  }
}
