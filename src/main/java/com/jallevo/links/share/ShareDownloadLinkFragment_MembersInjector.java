/*
 * Fills the two injected fields of ShareDownloadLinkFragment. The presenter Provider itself is
 * stored, so presenters are obtained from it later. The UserProvider, in contrast, is resolved
 * with get() once, at injection time.
 */
package com.jallevo.links.share;

import com.jallevo.account.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareDownloadLinkFragment_MembersInjector implements MembersInjector<ShareDownloadLinkFragment> {
  private final Provider<ShareDownloadLinkPresenter> providerProvider;

  private final Provider<UserProvider> userProvider;

  public ShareDownloadLinkFragment_MembersInjector(
      Provider<ShareDownloadLinkPresenter> providerProvider,
      Provider<UserProvider> userProvider) {
    assert providerProvider != null;
    this.providerProvider = providerProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  public static MembersInjector<ShareDownloadLinkFragment> create(
      Provider<ShareDownloadLinkPresenter> providerProvider,
      Provider<UserProvider> userProvider) {
    return new ShareDownloadLinkFragment_MembersInjector(providerProvider, userProvider);
  }

  @Override
  public void injectMembers(ShareDownloadLinkFragment instance) {
    // A null target is rejected with a NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.provider = providerProvider;
    instance.userProvider = userProvider.get();
  }

  /**
   * Static one-field variants with the same per-field behaviour as injectMembers: the Provider is
   * stored as is here, and injectUserProvider unwraps its argument.
   */
  public static void injectProvider(
      ShareDownloadLinkFragment instance, Provider<ShareDownloadLinkPresenter> provider) {
    instance.provider = provider;
  }

  public static void injectUserProvider(
      ShareDownloadLinkFragment instance, Provider<UserProvider> userProvider) {
    instance.userProvider = userProvider.get();
  }
}
