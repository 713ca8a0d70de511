/*
 * Fills a PCNavigationControllerFragment's dependencies from eleven Dagger providers. The
 * providers are captured once at construction, through the constructor or the static create
 * method. Each injectMembers call then hands the first seven to the base fragment's injector
 * helpers and reads the last four straight into the subclass's own fields. The static per-field
 * helpers at the end let a single field be filled on its own, the same way this class reuses the
 * base injector's helpers.
 */
package com.jallevo.navigation;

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
import com.jallevo.rate.RateTheAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PCNavigationControllerFragment_MembersInjector
    implements MembersInjector<PCNavigationControllerFragment> {
  /**
   * Each provider is held rather than a resolved value, so nothing is looked up until
   * injectMembers or a static helper runs.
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

  /**
   * The asserts only run when the JVM has assertions enabled. Without them, a null provider is
   * stored silently and fails later with a NullPointerException at injection time.
   */
  public PCNavigationControllerFragment_MembersInjector(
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
      Provider<FavouritesManager> favouritesManagerProvider) {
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
  }

  /**
   * Static entry point that builds the injector. The argument order must match the constructor's,
   * because every parameter is a Provider and a swapped pair of the same type would compile
   * without error.
   */
  public static MembersInjector<PCNavigationControllerFragment> create(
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
      Provider<FavouritesManager> favouritesManagerProvider) {
    return new PCNavigationControllerFragment_MembersInjector(
        presenterFactoryProvider,
        eventDriverProvider,
        dbHelperProvider,
        fileDownloaderProvider,
        cryptoDataProvider,
        dataProvider,
        uploadControllerProvider,
        rateTheAppControllerProvider,
        copyControllerProvider,
        linksControllerProvider,
        favouritesManagerProvider);
  }

  @Override
  public void injectMembers(PCNavigationControllerFragment instance) {
    // Rejects a null fragment up front, so no field is half-filled before the failure.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class dependencies go first, through NavigationControllerFragment_MembersInjector. Each
    // helper is passed the provider itself, not a value.
    NavigationControllerFragment_MembersInjector.injectPresenterFactory(
        instance, presenterFactoryProvider);
    NavigationControllerFragment_MembersInjector.injectEventDriver(instance, eventDriverProvider);
    NavigationControllerFragment_MembersInjector.injectDbHelper(instance, dbHelperProvider);
    NavigationControllerFragment_MembersInjector.injectFileDownloader(
        instance, fileDownloaderProvider);
    NavigationControllerFragment_MembersInjector.injectCryptoDataProviderProvider(
        instance, cryptoDataProvider);
    NavigationControllerFragment_MembersInjector.injectDataProviderProvider(
        instance, dataProvider);
    NavigationControllerFragment_MembersInjector.injectUploadController(
        instance, uploadControllerProvider);
    // The four subclass fields are assigned directly. Each get() call happens at this moment, so
    // every injectMembers call asks the providers again.
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    instance.copyController = copyControllerProvider.get();
    instance.linksController = linksControllerProvider.get();
    instance.favouritesManager = favouritesManagerProvider.get();
  }

  /**
   * Fills only rateTheAppController, calling the provider once. Like the other three helpers
   * below, it does not check for a null instance; a null here throws a NullPointerException on the
   * assignment.
   */
  public static void injectRateTheAppController(
      PCNavigationControllerFragment instance,
      Provider<RateTheAppController> rateTheAppControllerProvider) {
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }

  public static void injectCopyController(
      PCNavigationControllerFragment instance, Provider<CopyController> copyControllerProvider) {
    instance.copyController = copyControllerProvider.get();
  }

  public static void injectLinksController(
      PCNavigationControllerFragment instance,
      Provider<LinksController> linksControllerProvider) {
    instance.linksController = linksControllerProvider.get();
  }

  public static void injectFavouritesManager(
      PCNavigationControllerFragment instance,
      Provider<FavouritesManager> favouritesManagerProvider) {
    instance.favouritesManager = favouritesManagerProvider.get();
  }
}
