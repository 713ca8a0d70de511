/*
 * Copies a presenter provider, held from construction, into a LinkDetailsFragment's
 * presenterProvider field. injectMembers throws NullPointerException for a null fragment. The
 * static injectPresenterProvider sets the field on a given instance with any provider, without
 * that check.
 */
package com.jallevo.links.linkstats;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkDetailsFragment_MembersInjector
    implements MembersInjector<LinkDetailsFragment> {
  private final Provider<LinkDetailsPresenter> presenterProvider;

  public LinkDetailsFragment_MembersInjector(Provider<LinkDetailsPresenter> presenterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is accepted and
    // stored.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LinkDetailsFragment> create(
      Provider<LinkDetailsPresenter> presenterProvider) {
    return new LinkDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LinkDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-visible field directly, which is why the fragment's field is not private.
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(
      LinkDetailsFragment instance, Provider<LinkDetailsPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
