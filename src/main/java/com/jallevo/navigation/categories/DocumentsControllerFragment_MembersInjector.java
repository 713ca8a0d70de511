/*
 * Dagger members injector for DocumentsControllerFragment. It holds twelve providers and checks
 * them with assertions when constructed. On injectMembers it passes eleven of them to the
 * NavigationControllerFragment and PCNavigationControllerFragment injectors. It then stores the
 * last one in the fragment's own dataProviderProvider field. The static helper at the end sets
 * only that one field.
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

public final class DocumentsControllerFragment_MembersInjector
    implements MembersInjector<DocumentsControllerFragment> {
  /**
   * The seven providers from here through uploadControllerProvider fill fields handled by
   * NavigationControllerFragment_MembersInjector.
   */
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  /**
   * Holds a Provider, not a data provider, and is handed to injectCryptoDataProviderProvider.
   */
  private final Provider<CryptoDbDataProvider> cryptoDataProvider;

  /**
   * Likewise a Provider, handed to injectDataProviderProvider on the NavigationControllerFragment
   * side, not to this fragment's own field of the same name.
   */
  private final Provider<DBDataProvider> dataProvider;

  private final Provider<UploadController> uploadControllerProvider;

  /**
   * These four providers fill fields handled by PCNavigationControllerFragment_MembersInjector.
   */
  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<CopyController> copyControllerProvider;

  private final Provider<LinksController> linksControllerProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  /**
   * The only provider stored directly into a field declared on DocumentsControllerFragment itself.
   */
  private final Provider<CategoryDbDataProvider> categoryDataProvider;

  /**
   * Parameters are matched by position, so their order must match the order create forwards them
   * in.
   */
  public DocumentsControllerFragment_MembersInjector(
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
      Provider<CategoryDbDataProvider> categoryDataProvider) {
    // These null checks take effect only when Java assertions are enabled; otherwise a null
    // provider is stored as is.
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
    assert categoryDataProvider != null;
    this.categoryDataProvider = categoryDataProvider;
  }

  /**
   * Static factory that only forwards to the constructor, keeping the same parameter order.
   */
  public static MembersInjector<DocumentsControllerFragment> create(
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
      Provider<CategoryDbDataProvider> categoryDataProvider) {
    return new DocumentsControllerFragment_MembersInjector(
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
        categoryDataProvider);
  }

  @Override
  public void injectMembers(DocumentsControllerFragment instance) {
    // A null fragment is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, beginning with the seven NavigationControllerFragment
    // ones.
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
    // The four PCNavigationControllerFragment fields come next, before the fragment's own field.
    PCNavigationControllerFragment_MembersInjector.injectRateTheAppController(
        instance, rateTheAppControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectCopyController(
        instance, copyControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectLinksController(
        instance, linksControllerProvider);
    PCNavigationControllerFragment_MembersInjector.injectFavouritesManager(
        instance, favouritesManagerProvider);
    // Stores the provider itself, not an instance; createDataProvider calls get() on it later.
    instance.dataProviderProvider = categoryDataProvider;
  }

  /**
   * Sets only dataProviderProvider and leaves every superclass field as it was.
   */
  public static void injectDataProviderProvider(
      DocumentsControllerFragment instance,
      Provider<CategoryDbDataProvider> dataProviderProvider) {
    instance.dataProviderProvider = dataProviderProvider;
  }
}
