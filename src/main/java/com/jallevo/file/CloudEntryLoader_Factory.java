/*
 * Creates CloudEntryLoader instances from a provider of SQLiteOpenHelper. get asks the provider
 * for a helper on every call and builds a new loader, while newCloudEntryLoader builds one
 * directly from a helper it is given.
 */
package com.jallevo.file;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudEntryLoader_Factory implements Factory<CloudEntryLoader> {
  private final Provider<SQLiteOpenHelper> openHelperProvider;

  public CloudEntryLoader_Factory(Provider<SQLiteOpenHelper> openHelperProvider) {  
    // This check runs only when the JVM has assertions enabled; otherwise a null provider fails
    // later, inside get.
    assert openHelperProvider != null;
    this.openHelperProvider = openHelperProvider;
  }

  @Override
  public CloudEntryLoader get() {  
    return new CloudEntryLoader(openHelperProvider.get());
  }

  public static Factory<CloudEntryLoader> create(Provider<SQLiteOpenHelper> openHelperProvider) {  
    return new CloudEntryLoader_Factory(openHelperProvider);
  }

  /** Proxies {@link CloudEntryLoader#CloudEntryLoader(SQLiteOpenHelper)}. */
  public static CloudEntryLoader newCloudEntryLoader(SQLiteOpenHelper openHelper) {  
    return new CloudEntryLoader(openHelper);
  }
}
