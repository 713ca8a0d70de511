/*
 * Builds ShareDownloadLinkPresenter instances for injection. Each get() fetches a LinksManager
 * from its provider, constructs a new presenter with it, and then runs the members injector on
 * that presenter before returning it.
 */
package com.jallevo.links.share;

import com.jallevo.links.LinksManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShareDownloadLinkPresenter_Factory implements Factory<ShareDownloadLinkPresenter> {
  private final MembersInjector<ShareDownloadLinkPresenter> shareDownloadLinkPresenterMembersInjector;

  private final Provider<LinksManager> linksManagerProvider;

  public ShareDownloadLinkPresenter_Factory(
      MembersInjector<ShareDownloadLinkPresenter> shareDownloadLinkPresenterMembersInjector,
      Provider<LinksManager> linksManagerProvider) {
    assert shareDownloadLinkPresenterMembersInjector != null;
    this.shareDownloadLinkPresenterMembersInjector = shareDownloadLinkPresenterMembersInjector;
    assert linksManagerProvider != null;
    this.linksManagerProvider = linksManagerProvider;
  }

  @Override
  public ShareDownloadLinkPresenter get() {
    // Member injection runs on the fully constructed presenter, so constructor work is already
    // done when injected members are applied.
    return MembersInjectors.injectMembers(
        shareDownloadLinkPresenterMembersInjector, new ShareDownloadLinkPresenter(linksManagerProvider.get()));
  }

  /**
   * Static shortcut equivalent to calling the constructor with the same two arguments.
   */
  public static Factory<ShareDownloadLinkPresenter> create(
      MembersInjector<ShareDownloadLinkPresenter> shareDownloadLinkPresenterMembersInjector,
      Provider<LinksManager> linksManagerProvider) {
    return new ShareDownloadLinkPresenter_Factory(
        shareDownloadLinkPresenterMembersInjector, linksManagerProvider);
  }
}
