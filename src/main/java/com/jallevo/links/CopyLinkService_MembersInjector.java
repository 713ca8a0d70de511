/*
 * Sets CopyLinkService's managerProvider field from a Provider<LinksManager>. It wraps the
 * provider with DoubleCheck.lazy, so the manager is fetched once, on the first get(), and then
 * reused for that service instance. injectMembers rejects a null instance; injectManagerProvider
 * does the same assignment without that check.
 */
package com.jallevo.links;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CopyLinkService_MembersInjector
    implements MembersInjector<CopyLinkService> {
  private final Provider<LinksManager> managerProvider;

  public CopyLinkService_MembersInjector(Provider<LinksManager> managerProvider) {
    // This check only runs when assertions are enabled.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<CopyLinkService> create(Provider<LinksManager> managerProvider) {
    return new CopyLinkService_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CopyLinkService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.managerProvider = DoubleCheck.lazy(managerProvider);
  }

  public static void injectManagerProvider(
      CopyLinkService instance, Provider<LinksManager> managerProvider) {
    instance.managerProvider = DoubleCheck.lazy(managerProvider);
  }
}
