/*
 * Builds LinkDetailsPresenter instances for Dagger dependency injection. Each get() takes a fresh
 * LinksManager from its provider, passes it to the package-private constructor, and then runs the
 * members injector on the new presenter. create() is a static shortcut to the constructor.
 */
package com.jallevo.links.linkstats;

import com.jallevo.links.LinksManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LinkDetailsPresenter_Factory implements Factory<LinkDetailsPresenter> {
  private final MembersInjector<LinkDetailsPresenter> linkDetailsPresenterMembersInjector;
  private final Provider<LinksManager> linksManagerProvider;

  public LinkDetailsPresenter_Factory(
      MembersInjector<LinkDetailsPresenter> linkDetailsPresenterMembersInjector,
      Provider<LinksManager> linksManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert linkDetailsPresenterMembersInjector != null;
    this.linkDetailsPresenterMembersInjector = linkDetailsPresenterMembersInjector;
    assert linksManagerProvider != null;
    this.linksManagerProvider = linksManagerProvider;
  }

  @Override
  public LinkDetailsPresenter get() {
    // The constructor runs first, so members injection sees an object whose linksManager and
    // errorAdapter are already set.
    return MembersInjectors.injectMembers(
        linkDetailsPresenterMembersInjector,
        new LinkDetailsPresenter(linksManagerProvider.get()));
  }

  public static Factory<LinkDetailsPresenter> create(
      MembersInjector<LinkDetailsPresenter> linkDetailsPresenterMembersInjector,
      Provider<LinksManager> linksManagerProvider) {
    return new LinkDetailsPresenter_Factory(
        linkDetailsPresenterMembersInjector, linksManagerProvider);
  }
}
