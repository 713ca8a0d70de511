/*
 * Fills the dependency fields of a NavigationControllerFragment from seven providers held since
 * construction. injectMembers handles a whole fragment in one call. The static inject methods each
 * set a single field in the same way. Five fields receive a value taken from their provider. The
 * crypto and data fields receive the provider itself, so the fragment resolves those dependencies
 * later, on demand.
 */
package com.jallevo.library.navigation;

import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationControllerFragment_MembersInjector
    implements MembersInjector<NavigationControllerFragment> {
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<CryptoDbDataProvider> cryptoDataProvider;

  private final Provider<DBDataProvider> dataProvider;

  private final Provider<UploadController> uploadControllerProvider;

  public NavigationControllerFragment_MembersInjector(
      Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<CryptoDbDataProvider> cryptoDataProvider,
      Provider<DBDataProvider> dataProvider,
      Provider<UploadController> uploadControllerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as is and fails with a NullPointerException only when injectMembers calls it.
    assert presenterFactoryProvider != null;
    this.presenterFactoryProvider = presenterFactoryProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert fileDownloaderProvider != null;
    this.fileDownloaderProvider = fileDownloaderProvider;
    assert cryptoDataProvider != null;
    this.cryptoDataProvider = cryptoDataProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert uploadControllerProvider != null;
    this.uploadControllerProvider = uploadControllerProvider;
  }

  /**
   * Same as calling the constructor, but returns the object typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<NavigationControllerFragment> create(
      Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<CryptoDbDataProvider> cryptoDataProvider,
      Provider<DBDataProvider> dataProvider,
      Provider<UploadController> uploadControllerProvider) {
    return new NavigationControllerFragment_MembersInjector(
        presenterFactoryProvider,
        eventDriverProvider,
        dbHelperProvider,
        fileDownloaderProvider,
        cryptoDataProvider,
        dataProvider,
        uploadControllerProvider);
  }

  @Override
  public void injectMembers(NavigationControllerFragment instance) {
    // A null fragment is rejected before any provider is queried, so no provider's get runs for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields get their values from get at injection time, in this order; if one get throws,
    // the fields after it keep their previous values.
    instance.presenterFactory = presenterFactoryProvider.get();
    instance.eventDriver = eventDriverProvider.get();
    instance.dbHelper = dbHelperProvider.get();
    instance.fileDownloader = fileDownloaderProvider.get();
    // These two fields receive the providers themselves, not values, so the fragment obtains its
    // CryptoDbDataProvider and DBDataProvider later by calling get when it needs them.
    instance.cryptoDataProviderProvider = cryptoDataProvider;
    instance.dataProviderProvider = dataProvider;
    instance.uploadController = uploadControllerProvider.get();
  }

  /**
   * Each static setter fills one field the same way injectMembers does, but without the null check
   * on the instance.
   */
  public static void injectPresenterFactory(
      NavigationControllerFragment instance,
      Provider<NavigationPresenterFactory> presenterFactoryProvider) {
    instance.presenterFactory = presenterFactoryProvider.get();
  }

  public static void injectEventDriver(
      NavigationControllerFragment instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }

  public static void injectDbHelper(
      NavigationControllerFragment instance, Provider<DBHelper> dbHelperProvider) {
    instance.dbHelper = dbHelperProvider.get();
  }

  public static void injectFileDownloader(
      NavigationControllerFragment instance, Provider<FileDownloader> fileDownloaderProvider) {
    instance.fileDownloader = fileDownloaderProvider.get();
  }

  /**
   * Stores the provider itself rather than calling get, matching what injectMembers does for this
   * field.
   */
  public static void injectCryptoDataProviderProvider(
      NavigationControllerFragment instance,
      Provider<CryptoDbDataProvider> cryptoDataProviderProvider) {
    instance.cryptoDataProviderProvider = cryptoDataProviderProvider;
  }

  public static void injectDataProviderProvider(
      NavigationControllerFragment instance, Provider<DBDataProvider> dataProviderProvider) {
    instance.dataProviderProvider = dataProviderProvider;
  }

  public static void injectUploadController(
      NavigationControllerFragment instance, Provider<UploadController> uploadControllerProvider) {
    instance.uploadController = uploadControllerProvider.get();
  }
}
