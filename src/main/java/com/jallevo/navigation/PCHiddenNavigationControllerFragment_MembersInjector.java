/*
 * Dagger members injector for PCHiddenNavigationControllerFragment. It holds twelve providers, and
 * injectMembers hands the first seven to NavigationControllerFragment_MembersInjector. It then
 * writes instances from the next four into fields declared by PCNavigationControllerFragment, and
 * stores the HiddenFolderDataProvider provider itself rather than an instance. The fragment's
 * onCreate reaches this injector through the application component's inject call.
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

public final class PCHiddenNavigationControllerFragment_MembersInjector implements MembersInjector<PCHiddenNavigationControllerFragment> {
  /**
   * Each field holds a Provider, not an instance. Nothing is resolved until injectMembers runs.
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

  private final Provider<HiddenFolderDataProvider> hiddenFolderDataProviderProvider;

  /**
   * The parameter order must match create and injectMembers' use, because every argument has the
   * same Provider shape and a swapped pair would not be caught by type.
   */
  public PCHiddenNavigationControllerFragment_MembersInjector(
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
      Provider<HiddenFolderDataProvider> hiddenFolderDataProviderProvider) {  
    // This null check only runs when Java assertions are enabled. Otherwise a null provider is
    // stored and fails later, when injectMembers uses it.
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
    assert hiddenFolderDataProviderProvider != null;
    this.hiddenFolderDataProviderProvider = hiddenFolderDataProviderProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<PCHiddenNavigationControllerFragment> create(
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
      Provider<HiddenFolderDataProvider> hiddenFolderDataProviderProvider) {  
      return new PCHiddenNavigationControllerFragment_MembersInjector(presenterFactoryProvider, eventDriverProvider, dbHelperProvider, fileDownloaderProvider, cryptoDataProvider, dataProvider, uploadControllerProvider, rateTheAppControllerProvider, copyControllerProvider, linksControllerProvider, favouritesManagerProvider, hiddenFolderDataProviderProvider);
  }

  @Override
  public void injectMembers(PCHiddenNavigationControllerFragment instance) {
    // A null fragment is rejected at once with a clear message, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared by the library base class are set through its own injector's static methods.
    // Each method is passed the provider, not a resolved value.
    NavigationControllerFragment_MembersInjector.injectPresenterFactory(instance, presenterFactoryProvider);
    NavigationControllerFragment_MembersInjector.injectEventDriver(instance, eventDriverProvider);
    NavigationControllerFragment_MembersInjector.injectDbHelper(instance, dbHelperProvider);
    NavigationControllerFragment_MembersInjector.injectFileDownloader(instance, fileDownloaderProvider);
    NavigationControllerFragment_MembersInjector.injectCryptoDataProviderProvider(instance, cryptoDataProvider);
    NavigationControllerFragment_MembersInjector.injectDataProviderProvider(instance, dataProvider);
    NavigationControllerFragment_MembersInjector.injectUploadController(instance, uploadControllerProvider);
    // get() is called once per injection, so these four fields keep the instances resolved at
    // injection time.
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    instance.copyController = copyControllerProvider.get();
    instance.linksController = linksControllerProvider.get();
    instance.favouritesManager = favouritesManagerProvider.get();
    // The provider itself is stored, so createDataProvider resolves it again each time it needs a
    // data provider.
    instance.dataProviderProvider = hiddenFolderDataProviderProvider;
  }

  /**
   * Sets only this one field, leaving every other field unchanged.
   */
  public static void injectDataProviderProvider(
      PCHiddenNavigationControllerFragment instance, Provider<HiddenFolderDataProvider> dataProviderProvider) {
    instance.dataProviderProvider = dataProviderProvider;
  }
}
