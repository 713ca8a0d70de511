/*
 * Dagger factory that creates a new ShareDownloadLinkTypeAdapter on each get() call and then runs
 * the members injector on it before returning it.
 */
package com.jallevo.networking.serialization;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareDownloadLinkTypeAdapter_Factory implements Factory<ShareDownloadLinkTypeAdapter> {
  private final MembersInjector<ShareDownloadLinkTypeAdapter> shareDownloadLinkTypeAdapterMembersInjector;

  public ShareDownloadLinkTypeAdapter_Factory(
      MembersInjector<ShareDownloadLinkTypeAdapter> shareDownloadLinkTypeAdapterMembersInjector) {
    // The assert is checked only when JVM assertions are enabled; otherwise a null injector would
    // fail later, in get().
    assert shareDownloadLinkTypeAdapterMembersInjector != null;
    this.shareDownloadLinkTypeAdapterMembersInjector = shareDownloadLinkTypeAdapterMembersInjector;
  }

  @Override
  public ShareDownloadLinkTypeAdapter get() {
    // Creates a new instance on every call and caches nothing here, so each injection point gets
    // its own adapter unless scoping elsewhere says otherwise.
    return MembersInjectors.injectMembers(
        shareDownloadLinkTypeAdapterMembersInjector, new ShareDownloadLinkTypeAdapter());
  }

  public static Factory<ShareDownloadLinkTypeAdapter> create(
      MembersInjector<ShareDownloadLinkTypeAdapter> shareDownloadLinkTypeAdapterMembersInjector) {
    // Static entry point that wraps the injector in a new factory.
    return new ShareDownloadLinkTypeAdapter_Factory(shareDownloadLinkTypeAdapterMembersInjector);
  }
}
