/*
 * Implements Dagger's MembersInjector for MySharesFragment by setting its two @Inject fields,
 * sharesClient and dbHelper, from the providers given at construction. The fragment's onCreate
 * reaches injectMembers through the shares component's inject call. The static helpers each set
 * one field from a provider passed in.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.library.database.DBHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySharesFragment_MembersInjector implements MembersInjector<MySharesFragment> {
  private final Provider<SharesClient> sharesClientProvider;

  private final Provider<DBHelper> dbHelperProvider;

  public MySharesFragment_MembersInjector(
      Provider<SharesClient> sharesClientProvider, Provider<DBHelper> dbHelperProvider) {
    // The asserts check only when JVM assertions are enabled; otherwise a null provider fails
    // later in get().
    assert sharesClientProvider != null;
    this.sharesClientProvider = sharesClientProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  public static MembersInjector<MySharesFragment> create(
      Provider<SharesClient> sharesClientProvider, Provider<DBHelper> dbHelperProvider) {
    return new MySharesFragment_MembersInjector(sharesClientProvider, dbHelperProvider);
  }

  @Override
  public void injectMembers(MySharesFragment instance) {
    // Rejects a null fragment explicitly rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharesClient = sharesClientProvider.get();
    instance.dbHelper = dbHelperProvider.get();
  }

  public static void injectSharesClient(
      MySharesFragment instance, Provider<SharesClient> sharesClientProvider) {
    instance.sharesClient = sharesClientProvider.get();
  }

  public static void injectDbHelper(
      MySharesFragment instance, Provider<DBHelper> dbHelperProvider) {
    instance.dbHelper = dbHelperProvider.get();
  }
}
