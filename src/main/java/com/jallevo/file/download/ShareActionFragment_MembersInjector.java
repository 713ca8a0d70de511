/*
 * Sets ShareActionFragment's presenterProvider field from the provider given at construction.
 * injectMembers throws NullPointerException for a null fragment, while the static
 * injectPresenterProvider writes the field with no check. Both write the package-private field
 * directly, which this class can do because it is in the same package.
 */
package com.jallevo.file.download;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActionFragment_MembersInjector implements MembersInjector<ShareActionFragment> {
  private final Provider<CloudEntryPresenter> presenterProvider;

  public ShareActionFragment_MembersInjector(Provider<CloudEntryPresenter> presenterProvider) {  
    // Only checked when Java assertions are enabled; otherwise a null provider is stored and fails
    // only when used.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShareActionFragment> create(Provider<CloudEntryPresenter> presenterProvider) {
      return new ShareActionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShareActionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(ShareActionFragment instance, Provider<CloudEntryPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
