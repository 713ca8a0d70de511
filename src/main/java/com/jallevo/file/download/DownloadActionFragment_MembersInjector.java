/*
 * Sets the presenter provider on a DownloadActionFragment for Dagger. injectMembers rejects a null
 * fragment with a NullPointerException, then assigns the provider itself rather than a presenter,
 * so presenters are built only when the fragment later calls get() on it.
 */
package com.jallevo.file.download;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadActionFragment_MembersInjector implements MembersInjector<DownloadActionFragment> {
  private final Provider<DownloadActionPresenter> presenterProvider;

  public DownloadActionFragment_MembersInjector(
      Provider<DownloadActionPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadActionFragment> create(
      Provider<DownloadActionPresenter> presenterProvider) {
    return new DownloadActionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadActionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
    instance.presenterProvider = this.presenterProvider;
    }
  }

  /**
   * Unlike injectMembers, this static setter does no null check, so a null fragment fails at the
   * assignment.
   */
  public static void injectPresenterProvider(DownloadActionFragment instance, Provider<DownloadActionPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
