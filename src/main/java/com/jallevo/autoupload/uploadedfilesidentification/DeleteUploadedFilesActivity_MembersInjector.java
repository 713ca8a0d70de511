/*
 * Fills the injected fields of DeleteUploadedFilesActivity. The constructor keeps one Provider for
 * each dependency. injectMembers rejects a null instance, passes the error listener to the base
 * activity's injector, and then takes componentsFactory and presenterHolder from their providers.
 * The static inject methods each set a single field from a given provider, for code that injects
 * fields one at a time.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteUploadedFilesActivity_MembersInjector implements MembersInjector<DeleteUploadedFilesActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider;

  private final Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider;

  public DeleteUploadedFilesActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider,
      Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at its get call.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert componentsFactoryProvider != null;
    this.componentsFactoryProvider = componentsFactoryProvider;
    assert presenterHolderProvider != null;
    this.presenterHolderProvider = presenterHolderProvider;
  }

  /**
   * Same result as calling the constructor, exposed as the MembersInjector interface.
   */
  public static MembersInjector<DeleteUploadedFilesActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider,
      Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider) {
    return new DeleteUploadedFilesActivity_MembersInjector(
        errorListenerProvider, componentsFactoryProvider, presenterHolderProvider);
  }

  @Override
  public void injectMembers(DeleteUploadedFilesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class field is filled before this class's own fields, and each field gets a fresh
    // get call on its provider.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.componentsFactory = componentsFactoryProvider.get();
    instance.presenterHolder = presenterHolderProvider.get();
  }

  public static void injectComponentsFactory(
      DeleteUploadedFilesActivity instance,
      Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider) {
    instance.componentsFactory = componentsFactoryProvider.get();
  }

  public static void injectPresenterHolder(
      DeleteUploadedFilesActivity instance,
      Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider) {
    instance.presenterHolder = presenterHolderProvider.get();
  }
}
