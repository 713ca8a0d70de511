/*
 * Fills the three injected fields of LinksPagerHolderFragment from providers. It can set them all
 * at once through injectMembers, or one field at a time through the static helpers. Each write
 * asks its provider for a value, so whether instances are shared depends on the providers passed
 * in.
 */
package com.jallevo.links;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.library.actioncontrollers.DownloadController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinksPagerHolderFragment_MembersInjector
    implements MembersInjector<LinksPagerHolderFragment> {
  private final Provider<LinksClient> linksClientProvider;
  private final Provider<DownloadController> downloadControllerProvider;
  private final Provider<LinksController> linksControllerProvider;

  public LinksPagerHolderFragment_MembersInjector(
      Provider<LinksClient> linksClientProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<LinksController> linksControllerProvider) {
    // These checks run only when Java assertions are enabled; otherwise null providers are stored
    // as given.
    assert linksClientProvider != null;
    this.linksClientProvider = linksClientProvider;
    assert downloadControllerProvider != null;
    this.downloadControllerProvider = downloadControllerProvider;
    assert linksControllerProvider != null;
    this.linksControllerProvider = linksControllerProvider;
  }

  public static MembersInjector<LinksPagerHolderFragment> create(
      Provider<LinksClient> linksClientProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<LinksController> linksControllerProvider) {
    return new LinksPagerHolderFragment_MembersInjector(
        linksClientProvider, downloadControllerProvider, linksControllerProvider);
  }

  @Override
  public void injectMembers(LinksPagerHolderFragment instance) {
    // A null target fails at once with a NullPointerException instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private and in this package.
    instance.linksClient = linksClientProvider.get();
    instance.downloadController = downloadControllerProvider.get();
    instance.linksController = linksControllerProvider.get();
  }

  /**
   * Each static helper sets one field from the given provider, without the null check that
   * injectMembers does.
   */
  public static void injectLinksClient(
      LinksPagerHolderFragment instance, Provider<LinksClient> linksClientProvider) {
    instance.linksClient = linksClientProvider.get();
  }

  public static void injectDownloadController(
      LinksPagerHolderFragment instance, Provider<DownloadController> downloadControllerProvider) {
    instance.downloadController = downloadControllerProvider.get();
  }

  public static void injectLinksController(
      LinksPagerHolderFragment instance, Provider<LinksController> linksControllerProvider) {
    instance.linksController = linksControllerProvider.get();
  }
}
