/*
 * Fills the dependency fields of an ImagesControllerFragment from twelve providers held since
 * construction. injectMembers first fills the fields handled by NavigationControllerFragment's
 * injector helpers, then those handled by PCNavigationControllerFragment's, and last sets this
 * fragment's own provider field. The static injectDataProviderProvider sets that one field on its
 * own.
 */
package com.jallevo.navigation.categories;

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
 * Lives in the same package as ImagesControllerFragment because that class's dataProviderProvider
 * field has package access, and injectMembers and injectDataProviderProvider write it directly.
 */
public final class ImagesControllerFragment_MembersInjector implements MembersInjector<ImagesControllerFragment> {
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;
  private final Provider<EventDriver> eventDriverProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<FileDownloader> fileDownloaderProvider;
  private final Provider<CryptoDbDataProvider> cryptoDataProviderProvider;
  /**
   * Feeds the base class's DBDataProvider field, which is separate from dataProviderProvider2.
   */
  private final Provider<DBDataProvider> dataProviderProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<RateTheAppController> rateTheAppControllerProvider;
  private final Provider<CopyController> copyControllerProvider;
  private final Provider<LinksController> linksControllerProvider;
  private final Provider<FavouritesManager> favouritesManagerProvider;
  /**
   * Feeds ImagesControllerFragment's own dataProviderProvider field. The suffix keeps it apart
   * from the base class provider of the same name.
   */
  private final Provider<CategoryDbDataProvider> dataProviderProvider2;

  /**
   * Only stores the providers. None of them is asked for a value here.
   */
  public ImagesControllerFragment_MembersInjector(
      Provider<NavigationPresenterFactory> presenterFactoryProvider, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<DBHelper> dbHelperProvider, 
      Provider<FileDownloader> fileDownloaderProvider, 
      Provider<CryptoDbDataProvider> cryptoDataProviderProvider, 
      Provider<DBDataProvider> dataProviderProvider, 
      Provider<UploadController> uploadControllerProvider, 
      Provider<RateTheAppController> rateTheAppControllerProvider, 
      Provider<CopyController> copyControllerProvider, 
      Provider<LinksController> linksControllerProvider, 
      Provider<FavouritesManager> favouritesManagerProvider, 
      Provider<CategoryDbDataProvider> dataProviderProvider2) {  
    // These null checks run only when Java assertions are enabled. Otherwise a null provider is
    // stored as is.
    assert presenterFactoryProvider != null;
    this.presenterFactoryProvider = presenterFactoryProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert fileDownloaderProvider != null;
    this.fileDownloaderProvider = fileDownloaderProvider;
    assert cryptoDataProviderProvider != null;
    this.cryptoDataProviderProvider = cryptoDataProviderProvider;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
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
    assert dataProviderProvider2 != null;
    this.dataProviderProvider2 = dataProviderProvider2;
  }

  /**
   * Factory that passes every argument to the constructor in the same order.
   */
  public static MembersInjector<ImagesControllerFragment> create(
      Provider<NavigationPresenterFactory> presenterFactoryProvider, 
      Provider<EventDriver> eventDriverProvider, 
      Provider<DBHelper> dbHelperProvider, 
      Provider<FileDownloader> fileDownloaderProvider, 
      Provider<CryptoDbDataProvider> cryptoDataProviderProvider, 
      Provider<DBDataProvider> dataProviderProvider, 
      Provider<UploadController> uploadControllerProvider, 
      Provider<RateTheAppController> rateTheAppControllerProvider, 
      Provider<CopyController> copyControllerProvider, 
      Provider<LinksController> linksControllerProvider, 
      Provider<FavouritesManager> favouritesManagerProvider, 
      Provider<CategoryDbDataProvider> dataProviderProvider2) {
    return new ImagesControllerFragment_MembersInjector(presenterFactoryProvider, eventDriverProvider, dbHelperProvider, fileDownloaderProvider, cryptoDataProviderProvider, dataProviderProvider, uploadControllerProvider, rateTheAppControllerProvider, copyControllerProvider, linksControllerProvider, favouritesManagerProvider, dataProviderProvider2);
  }

  @Override
  public void injectMembers(ImagesControllerFragment instance) {
    // A null target fails at once with a clear message, before any helper is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled from the top of the class hierarchy down: the NavigationControllerFragment
    // helpers come first, then the PCNavigationControllerFragment helpers, then this class's own
    // field.
    NavigationControllerFragment_MembersInjector.injectPresenterFactory(instance, presenterFactoryProvider);
    NavigationControllerFragment_MembersInjector.injectEventDriver(instance, eventDriverProvider);
    NavigationControllerFragment_MembersInjector.injectDbHelper(instance, dbHelperProvider);
    NavigationControllerFragment_MembersInjector.injectFileDownloader(instance, fileDownloaderProvider);
    NavigationControllerFragment_MembersInjector.injectCryptoDataProviderProvider(instance, cryptoDataProviderProvider);
    NavigationControllerFragment_MembersInjector.injectDataProviderProvider(instance, dataProviderProvider);
    NavigationControllerFragment_MembersInjector.injectUploadController(instance, uploadControllerProvider);
    // These four calls use PCNavigationControllerFragment's injector helpers for the fields that
    // class's injector handles.
    PCNavigationControllerFragment_MembersInjector.injectRateTheAppController(instance, rateTheAppControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectCopyController(instance, copyControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectLinksController(instance, linksControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectFavouritesManager(instance, favouritesManagerProvider);
    // Assigns the Provider itself rather than a value from it. The fragment calls get when it
    // needs a data provider, as createDataProvider does.
    instance.dataProviderProvider = dataProviderProvider2;
  }

  /**
   * Sets only the category provider field and leaves every inherited field untouched.
   */
  public static void injectDataProviderProvider(
      ImagesControllerFragment instance, Provider<CategoryDbDataProvider> dataProviderProvider) {
    instance.dataProviderProvider = dataProviderProvider;
  }
}
