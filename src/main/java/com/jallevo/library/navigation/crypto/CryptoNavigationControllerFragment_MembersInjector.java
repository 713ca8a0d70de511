/*
 * Fills the injected fields of a CryptoNavigationControllerFragment from eight providers.
 * injectMembers first hands the base-class fields to NavigationControllerFragment's injector
 * helpers, then sets this class's own two fields, so the base fields are filled first. The static
 * single-field helpers let other code set one field at a time.
 */
package com.jallevo.library.navigation.crypto;

import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector;
import com.jallevo.library.navigation.NavigationPresenterFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CryptoNavigationControllerFragment_MembersInjector
        implements MembersInjector<CryptoNavigationControllerFragment> {
    private final Provider<NavigationPresenterFactory> presenterFactoryProvider;
    private final Provider<EventDriver> eventDriverProvider;
    private final Provider<DBHelper> dbHelperProvider;
    private final Provider<FileDownloader> fileDownloaderProvider;
    /**
     * One provider serves two fields, the base class's crypto data provider and this class's
     * dataProviderProvider, so both draw from the same source.
     */
    private final Provider<CryptoDbDataProvider> cryptoDataProviderAndDataProvider;
    /**
     * Plain database data provider for the base class, separate from the crypto one.
     */
    private final Provider<DBDataProvider> dataProvider;
    private final Provider<UploadController> uploadControllerProvider;
    private final Provider<CryptoManager> cryptoManagerProvider;

    public CryptoNavigationControllerFragment_MembersInjector(
            Provider<NavigationPresenterFactory> presenterFactoryProvider,
            Provider<EventDriver> eventDriverProvider,
            Provider<DBHelper> dbHelperProvider,
            Provider<FileDownloader> fileDownloaderProvider,
            Provider<CryptoDbDataProvider> cryptoDataProviderAndDataProvider,
            Provider<DBDataProvider> dataProvider,
            Provider<UploadController> uploadControllerProvider,
            Provider<CryptoManager> cryptoManagerProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later, at the first get on it.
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
    }

    /**
     * Static factory equal to calling the constructor; it adds no checks of its own.
     */
    public static MembersInjector<CryptoNavigationControllerFragment> create(
            Provider<NavigationPresenterFactory> presenterFactoryProvider,
            Provider<EventDriver> eventDriverProvider,
            Provider<DBHelper> dbHelperProvider,
            Provider<FileDownloader> fileDownloaderProvider,
            Provider<CryptoDbDataProvider> cryptoDataProviderAndDataProvider,
            Provider<DBDataProvider> dataProvider,
            Provider<UploadController> uploadControllerProvider,
            Provider<CryptoManager> cryptoManagerProvider) {
        return new CryptoNavigationControllerFragment_MembersInjector(
                presenterFactoryProvider,
                eventDriverProvider,
                dbHelperProvider,
                fileDownloaderProvider,
                cryptoDataProviderAndDataProvider,
                dataProvider,
                uploadControllerProvider,
                cryptoManagerProvider);
    }

    @Override
    public void injectMembers(CryptoNavigationControllerFragment instance) {
        // A null instance fails right away with a clear message instead of at the first field
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields go first through NavigationControllerFragment's own static helpers, so
        // whether each provider is stored or resolved stays defined there.
        NavigationControllerFragment_MembersInjector.injectPresenterFactory(instance, presenterFactoryProvider);
        NavigationControllerFragment_MembersInjector.injectEventDriver(instance, eventDriverProvider);
        NavigationControllerFragment_MembersInjector.injectDbHelper(instance, dbHelperProvider);
        NavigationControllerFragment_MembersInjector.injectFileDownloader(instance, fileDownloaderProvider);
        NavigationControllerFragment_MembersInjector.injectCryptoDataProviderProvider(instance, cryptoDataProviderAndDataProvider);
        NavigationControllerFragment_MembersInjector.injectDataProviderProvider(instance, dataProvider);
        NavigationControllerFragment_MembersInjector.injectUploadController(instance, uploadControllerProvider);
        // cryptoManager is resolved once here, so the fragment keeps the instance returned at
        // injection time.
        instance.cryptoManager = cryptoManagerProvider.get();
        // The provider itself is stored, not a value, so each later createDataProvider call can
        // obtain its data provider on demand.
        instance.dataProviderProvider = cryptoDataProviderAndDataProvider;
    }

    /**
     * Resolves the provider immediately, as injectMembers does; unlike it, no null check is made
     * on instance, so a null one throws at the assignment.
     */
    public static void injectCryptoManager(
            CryptoNavigationControllerFragment instance,
            Provider<CryptoManager> cryptoManagerProvider) {
        instance.cryptoManager = cryptoManagerProvider.get();
    }

    /**
     * Stores the provider unresolved, matching the assignment in injectMembers.
     */
    public static void injectDataProviderProvider(
            CryptoNavigationControllerFragment instance,
            Provider<CryptoDbDataProvider> dataProviderProvider) {
        instance.dataProviderProvider = dataProviderProvider;
    }
}
