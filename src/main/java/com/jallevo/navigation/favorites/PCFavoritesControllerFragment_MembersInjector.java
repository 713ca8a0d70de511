/*
 * Dagger MembersInjector for PCFavoritesControllerFragment that fills its injectable fields from
 * twelve Providers held since construction. A component obtains an instance through create, then
 * calls injectMembers once per fragment instance. injectMembers fills the fields in three layers:
 * seven go through NavigationControllerFragment_MembersInjector helpers, four through
 * PCNavigationControllerFragment_MembersInjector helpers, and the last is assigned directly. The
 * Provider objects themselves are handed over, not values taken from them, so no dependency is
 * resolved during injection.
 */
package com.jallevo.navigation.favorites;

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

/**
 * Each field holds the Provider passed to the constructor under the matching position; none is
 * reassigned after construction, so one injector can serve many fragment instances.
 */
public final class PCFavoritesControllerFragment_MembersInjector implements MembersInjector<PCFavoritesControllerFragment> {
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<CryptoDbDataProvider> cryptoDataProvider;

  /**
   * Holds the DBDataProvider provider; the constructor's dataProviderProvider argument goes to
   * favoritesDataProviderProvider instead, so the two data-provider names must not be swapped when
   * editing.
   */
  private final Provider<DBDataProvider> dataProvider;

  private final Provider<UploadController> uploadControllerProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<CopyController> copyControllerProvider;

  private final Provider<LinksController> linksControllerProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<FavoritesDataProvider> favoritesDataProviderProvider;

  /**
   * Parameter order must match create and the component that calls it, because several parameters
   * share shapes and a swapped argument would still compile only if the types matched.
   */
  public PCFavoritesControllerFragment_MembersInjector(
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
      Provider<FavoritesDataProvider> dataProviderProvider) {  
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null Provider is stored silently and surfaces later in whatever reads the injected field.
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
    assert dataProviderProvider != null;
    // The parameter named dataProviderProvider is the FavoritesDataProvider provider and lands in
    // favoritesDataProviderProvider, distinct from the DBDataProvider held in dataProvider.
    this.favoritesDataProviderProvider = dataProviderProvider;
  }

  /**
   * Static factory that forwards all twelve Providers unchanged, in the same order, to the
   * constructor.
   */
  public static MembersInjector<PCFavoritesControllerFragment> create(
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
      Provider<FavoritesDataProvider> dataProviderProvider) {  
    return new PCFavoritesControllerFragment_MembersInjector(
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
        favouritesManagerProvider,
        dataProviderProvider);
  }

  @Override
  public void injectMembers(PCFavoritesControllerFragment instance) {
    // A null fragment is rejected up front with a NullPointerException, so no partial injection
    // ever happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first seven calls use the NavigationControllerFragment injector helpers and the next
    // four the PCNavigationControllerFragment helpers, each given the fragment and a stored
    // Provider.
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
    // Sets the fragment's own field last, after the inherited ones, with the Provider object
    // rather than a FavoritesDataProvider instance.
    instance.dataProviderProvider = favoritesDataProviderProvider;
  }

  /**
   * Static helper that sets only the dataProviderProvider field, with no null check on either
   * argument; injectMembers performs the same assignment inline.
   */
  public static void injectDataProviderProvider(
      PCFavoritesControllerFragment instance, Provider<FavoritesDataProvider> dataProviderProvider) {
    instance.dataProviderProvider = dataProviderProvider;
  }
}
