/*
 * Fills the dependency fields of a PCCryptoNavigationControllerFragment from eleven javax.inject
 * providers held since construction. injectMembers first hands providers to the static injectors
 * of the fragment's ancestor classes, the base navigation fragment and then the crypto navigation
 * fragment, and afterwards assigns the fields declared on this fragment itself. One crypto data
 * provider feeds both ancestors. The static inject methods each set one field of this fragment and
 * use no instance state.
 */
package com.jallevo.navigation.crypto;

import com.jallevo.flavors.CryptoOverlayBehavior;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.rate.RateTheAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PCCryptoNavigationControllerFragment_MembersInjector implements MembersInjector<PCCryptoNavigationControllerFragment> {
  /**
   * Like the file downloader, plain data and upload providers, this one is only passed to the base
   * navigation fragment's injector; no field of this fragment is filled from it.
   */
  private final Provider<NavigationPresenterFactory> presenterFactoryProvider;

  /**
   * Read twice per injection, once for the base fragment and once for this fragment's own
   * eventDriver field, so the two fields hold the same object only if the binding returns the same
   * one on each get().
   */
  private final Provider<EventDriver> eventDriverProvider;

  /**
   * Like the event driver provider, fetched both for the base fragment and for this fragment's own
   * dbHelper field.
   */
  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<FileDownloader> fileDownloaderProvider;

  /**
   * One provider serves two injection points: the base fragment's crypto data provider slot and
   * the crypto fragment's data provider slot.
   */
  private final Provider<CryptoDbDataProvider> cryptoDataProviderAndDataProvider;

  private final Provider<DBDataProvider> dataProvider;

  private final Provider<UploadController> uploadControllerProvider;

  /**
   * Fetched both by the crypto fragment's injector and for this fragment's own cryptoManager
   * field.
   */
  private final Provider<CryptoManager> cryptoManagerProvider;

  private final Provider<CryptoOverlayBehavior> overlayBehaviorProvider;

  private final Provider<CopyController> copyControllerProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  /**
   * Stores each provider without calling it; nothing is fetched until injectMembers. The null
   * checks are Java assert statements, so they only fire when assertions are enabled in the JVM;
   * otherwise a null provider is stored and fails later with a NullPointerException on get().
   */
  public PCCryptoNavigationControllerFragment_MembersInjector(Provider<NavigationPresenterFactory> presenterFactoryProvider, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbHelperProvider, Provider<FileDownloader> fileDownloaderProvider, Provider<CryptoDbDataProvider> cryptoDataProviderAndDataProvider, Provider<DBDataProvider> dataProvider, Provider<UploadController> uploadControllerProvider, Provider<CryptoManager> cryptoManagerProvider, Provider<CryptoOverlayBehavior> overlayBehaviorProvider, Provider<CopyController> copyControllerProvider, Provider<RateTheAppController> rateTheAppControllerProvider) {  
    assert presenterFactoryProvider != null;
    this.presenterFactoryProvider = presenterFactoryProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert fileDownloaderProvider != null;
    this.fileDownloaderProvider = fileDownloaderProvider;
    assert cryptoDataProviderAndDataProvider != null;
    this.cryptoDataProviderAndDataProvider = cryptoDataProviderAndDataProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert uploadControllerProvider != null;
    this.uploadControllerProvider = uploadControllerProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert overlayBehaviorProvider != null;
    this.overlayBehaviorProvider = overlayBehaviorProvider;
    assert copyControllerProvider != null;
    this.copyControllerProvider = copyControllerProvider;
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
  }

  /**
   * Static factory with the same parameters in the same order as the constructor, returning the
   * injector typed as the MembersInjector interface.
   */
  public static MembersInjector<PCCryptoNavigationControllerFragment> create(Provider<NavigationPresenterFactory> presenterFactoryProvider, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbHelperProvider, Provider<FileDownloader> fileDownloaderProvider, Provider<CryptoDbDataProvider> cryptoDataProviderAndDataProvider, Provider<DBDataProvider> dataProvider, Provider<UploadController> uploadControllerProvider, Provider<CryptoManager> cryptoManagerProvider, Provider<CryptoOverlayBehavior> overlayBehaviorProvider, Provider<CopyController> copyControllerProvider, Provider<RateTheAppController> rateTheAppControllerProvider) {  
      return new PCCryptoNavigationControllerFragment_MembersInjector(presenterFactoryProvider, eventDriverProvider, dbHelperProvider, fileDownloaderProvider, cryptoDataProviderAndDataProvider, dataProvider, uploadControllerProvider, cryptoManagerProvider, overlayBehaviorProvider, copyControllerProvider, rateTheAppControllerProvider);
  }

  @Override
  public void injectMembers(PCCryptoNavigationControllerFragment instance) {
    // A null fragment is rejected up front with an explicit message instead of failing on the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Ancestor fields are injected before this class's own, base navigation fragment first, so the
    // fields declared lowest in the hierarchy are set last.
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectPresenterFactory(
        instance, presenterFactoryProvider);
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectEventDriver(
        instance, eventDriverProvider);
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectDbHelper(
        instance, dbHelperProvider);
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectFileDownloader(
        instance, fileDownloaderProvider);
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectCryptoDataProviderProvider(
        instance, cryptoDataProviderAndDataProvider);
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectDataProviderProvider(
        instance, dataProvider);
    com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector.injectUploadController(
        instance, uploadControllerProvider);
    // Crypto fragment layer: the crypto manager and the shared crypto data provider, which was
    // already handed to the base fragment above.
    com.jallevo.library.navigation.crypto.CryptoNavigationControllerFragment_MembersInjector.injectCryptoManager(
        instance, cryptoManagerProvider);
    com.jallevo.library.navigation.crypto.CryptoNavigationControllerFragment_MembersInjector.injectDataProviderProvider(
        instance, cryptoDataProviderAndDataProvider);
    // This fragment's own fields are set from fresh get() calls; eventDriver, dbHelper and
    // cryptoManager were already fetched for the ancestors, so each of those providers is called
    // twice in one injection.
    instance.eventDriver = eventDriverProvider.get();
    instance.dbHelper = dbHelperProvider.get();
    instance.cryptoManager = cryptoManagerProvider.get();
    instance.overlayBehavior = overlayBehaviorProvider.get();
    instance.copyController = copyControllerProvider.get();
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }

  /**
   * Sets just this one field, calling get() on every use; the five static setters below work the
   * same way for their own fields and do not call the ancestor injectors.
   */
  public static void injectEventDriver(PCCryptoNavigationControllerFragment instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }

  public static void injectDbHelper(PCCryptoNavigationControllerFragment instance, Provider<DBHelper> dbHelperProvider) {
    instance.dbHelper = dbHelperProvider.get();
  }

  public static void injectCryptoManager(PCCryptoNavigationControllerFragment instance, Provider<CryptoManager> cryptoManagerProvider) {
    instance.cryptoManager = cryptoManagerProvider.get();
  }

  public static void injectOverlayBehavior(PCCryptoNavigationControllerFragment instance, Provider<CryptoOverlayBehavior> overlayBehaviorProvider) {
    instance.overlayBehavior = overlayBehaviorProvider.get();
  }

  public static void injectCopyController(PCCryptoNavigationControllerFragment instance, Provider<CopyController> copyControllerProvider) {
    instance.copyController = copyControllerProvider.get();
  }

  public static void injectRateTheAppController(PCCryptoNavigationControllerFragment instance, Provider<RateTheAppController> rateTheAppControllerProvider) {
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }
}
