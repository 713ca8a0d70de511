/*
 * Fills the injected fields of a PCSearchNavigationControllerFragment for Dagger from thirteen
 * providers. Seven are passed to static helpers of NavigationControllerFragment_MembersInjector
 * and four to helpers of PCNavigationControllerFragment_MembersInjector. The last two are assigned
 * straight to the fragment's own presenterProvider and dataProviderProvider. Only providers are
 * handed over, and get is never called on them here, so every value is resolved later, when the
 * fragment asks for it.
 */
package com.jallevo.navigation.search;

import com.jallevo.FavouritesManager;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.navigation.PCNavigationControllerFragment_MembersInjector;
import com.jallevo.rate.RateTheAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PCSearchNavigationControllerFragment_MembersInjector implements MembersInjector<PCSearchNavigationControllerFragment> {
  /**
   * Every provider field is final and set once in the constructor, and the field order matches the
   * constructor and create parameters.
   */
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<CryptoDbDataProvider> cryptoDataProvider;

  private final Provider<DBDataProvider> dataProvider;

  private final Provider<UploadController> uploadControllerProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<CopyController> copyControllerProvider;

  private final Provider<LinksController> linksControllerProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<PCSearchNavigationPresenter> presenterProvider;

  private final Provider<SearchDataProvider> searchDataProviderProvider;

  /**
   * The asserts reject a null provider only when the JVM runs with assertions enabled; otherwise a
   * null is stored as is and passed on by injectMembers.
   */
  public PCSearchNavigationControllerFragment_MembersInjector(
      Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<CryptoDbDataProvider> cryptoDataProvider,
      Provider<DBDataProvider> dataProvider,
      Provider<UploadController> uploadControllerProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<CopyController> copyControllerProvider,
      Provider<LinksController> linksControllerProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<PCSearchNavigationPresenter> presenterProvider,
      Provider<SearchDataProvider> searchDataProviderProvider) {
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
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
    assert copyControllerProvider != null;
    this.copyControllerProvider = copyControllerProvider;
    assert linksControllerProvider != null;
    this.linksControllerProvider = linksControllerProvider;
    assert favouritesManagerProvider != null;
    this.favouritesManagerProvider = favouritesManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert searchDataProviderProvider != null;
    this.searchDataProviderProvider = searchDataProviderProvider;
  }

  /**
   * Forwards its thirteen providers unchanged and in the same order to the constructor.
   */
  public static MembersInjector<PCSearchNavigationControllerFragment> create(
      Provider<NavigationPresenterFactory> presenterFactoryProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<CryptoDbDataProvider> cryptoDataProvider,
      Provider<DBDataProvider> dataProvider,
      Provider<UploadController> uploadControllerProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<CopyController> copyControllerProvider,
      Provider<LinksController> linksControllerProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<PCSearchNavigationPresenter> presenterProvider,
      Provider<SearchDataProvider> searchDataProviderProvider) {
    return new PCSearchNavigationControllerFragment_MembersInjector(presenterFactoryProvider, eventDriverProvider, dbHelperProvider, fileDownloaderProvider, cryptoDataProvider, dataProvider, uploadControllerProvider, rateTheAppControllerProvider, copyControllerProvider, linksControllerProvider, favouritesManagerProvider, presenterProvider, searchDataProviderProvider);
  }

  @Override
  public void injectMembers(PCSearchNavigationControllerFragment instance) {
    // A null fragment fails with NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in three groups: the NavigationControllerFragment helpers first, then the
    // PCNavigationControllerFragment helpers, and the fragment's own two fields last.
    NavigationControllerFragment_MembersInjector.injectPresenterFactory(instance, presenterFactoryProvider);
    NavigationControllerFragment_MembersInjector.injectEventDriver(instance, eventDriverProvider);
    NavigationControllerFragment_MembersInjector.injectDbHelper(instance, dbHelperProvider);
    NavigationControllerFragment_MembersInjector.injectFileDownloader(instance, fileDownloaderProvider);
    NavigationControllerFragment_MembersInjector.injectCryptoDataProviderProvider(instance, cryptoDataProvider);
    NavigationControllerFragment_MembersInjector.injectDataProviderProvider(instance, dataProvider);
    NavigationControllerFragment_MembersInjector.injectUploadController(instance, uploadControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectRateTheAppController(instance, rateTheAppControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectCopyController(instance, copyControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectLinksController(instance, linksControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectFavouritesManager(instance, favouritesManagerProvider);
    // Direct assignment works because the fragment's injected fields are package-private and this
    // class sits in the same package.
    instance.presenterProvider = presenterProvider;
    // The injector keeps this provider as searchDataProviderProvider, but the fragment's field is
    // named dataProviderProvider.
    instance.dataProviderProvider = searchDataProviderProvider;
  }

  /**
   * Sets only presenterProvider, for callers that inject this single field without building a full
   * injector.
   */
  public static void injectPresenterProvider(PCSearchNavigationControllerFragment instance,
      Provider<PCSearchNavigationPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  /**
   * Sets only dataProviderProvider, leaving every other field of the fragment untouched.
   */
  public static void injectDataProviderProvider(PCSearchNavigationControllerFragment instance,
      Provider<SearchDataProvider> dataProviderProvider) {
    instance.dataProviderProvider = dataProviderProvider;
  }
}
