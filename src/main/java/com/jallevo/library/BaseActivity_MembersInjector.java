/*
 * Dagger members injector that sets BaseActivity.errorListener from a provider. injectMembers
 * rejects a null activity with a NullPointerException and calls the provider once per injection.
 * The static injectErrorListener assigns the field without that null check.
 */
package com.jallevo.library;

import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  public BaseActivity_MembersInjector(Provider<ErrorListener> errorListenerProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ErrorListener> errorListenerProvider) {
    return new BaseActivity_MembersInjector(errorListenerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.errorListener = errorListenerProvider.get();
  }

  public static void injectErrorListener(
      BaseActivity instance, Provider<ErrorListener> errorListenerProvider) {
    instance.errorListener = errorListenerProvider.get();
  }
}
