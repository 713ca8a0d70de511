/*
 * Fills the three injected fields of MyLinksFragment from the providers given at construction.
 * injectMembers calls get() on each provider once per call and writes the result straight into the
 * fragment's package-private fields. The static inject methods set a single field in the same way.
 */
package com.jallevo.links;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.library.utils.imageloading.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyLinksFragment_MembersInjector implements MembersInjector<MyLinksFragment> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<LinksClient> linksClientProvider;

  private final Provider<DefaultLinksManager> managerProvider;

  public MyLinksFragment_MembersInjector(
      Provider<ImageLoader> imageLoaderProvider,
      Provider<LinksClient> linksClientProvider,
      Provider<DefaultLinksManager> managerProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider shows up later as a
    // NullPointerException inside injectMembers.
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert linksClientProvider != null;
    this.linksClientProvider = linksClientProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<MyLinksFragment> create(
      Provider<ImageLoader> imageLoaderProvider,
      Provider<LinksClient> linksClientProvider,
      Provider<DefaultLinksManager> managerProvider) {
    return new MyLinksFragment_MembersInjector(
        imageLoaderProvider, linksClientProvider, managerProvider);
  }

  @Override
  public void injectMembers(MyLinksFragment instance) {
    // A null fragment is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a new instance or a shared one depends on the provider's scope.
    instance.imageLoader = imageLoaderProvider.get();
    instance.linksClient = linksClientProvider.get();
    instance.manager = managerProvider.get();
  }

  public static void injectImageLoader(
      MyLinksFragment instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static void injectLinksClient(
      MyLinksFragment instance, Provider<LinksClient> linksClientProvider) {
    instance.linksClient = linksClientProvider.get();
  }

  public static void injectManager(
      MyLinksFragment instance, Provider<DefaultLinksManager> managerProvider) {
    instance.manager = managerProvider.get();
  }
}
