/*
 * Wires the application-wide object graph. A Builder collects module instances, and the
 * constructor then fills every Provider field in two passes: initialize first, then initialize2,
 * which reads fields the first pass has set. Accessors and inject methods then hand out objects or
 * fill fields of Android classes. Providers wrapped in DoubleCheck build their object once per
 * component and reuse it, while bare factories build a new one on each get. Three dependency
 * cycles are closed with DelegateFactory placeholders that are filled in later within initialize.
 * A per-session component, made through userSessionComponentBuilder, shares these providers, adds
 * session-scoped ones and creates short-lived feature components.
 */
package com.jallevo.graph;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallevo.FavouritesManager;
import com.jallevo.FavouritesManager_Factory;
import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.FolderSettingsActivity;
import com.jallevo.FolderSettingsActivity_MembersInjector;
import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.abstraction.networking.clients.SharesClient_Factory;
import com.jallevo.abstraction.networking.tasks.DownloadTaskFactory;
import com.jallevo.abstraction.networking.tasks.DownloadTaskFactory_Factory;
import com.jallevo.abstraction.networking.tasks.FavouriteTaskFactory;
import com.jallevo.abstraction.networking.tasks.FavouriteTaskFactory_Factory;
import com.jallevo.abstraction.networking.tasks.sharefolder.ShareManager;
import com.jallevo.account.AccountManager;
import com.jallevo.account.AccountModule;
import com.jallevo.account.AccountModule_ProvideAccessTokenFactory;
import com.jallevo.account.AccountModule_ProvideAccountStateProviderFactory;
import com.jallevo.account.AccountModule_ProvideErrorListenerFactory;
import com.jallevo.account.AccountModule_ProvideInvalidTokenResponseInterceptorFactory;
import com.jallevo.account.AccountModule_ProvideUserProviderFactory;
import com.jallevo.account.AccountStateProvider;
import com.jallevo.account.DatabaseAccountStorage_Factory;
import com.jallevo.account.PCloudAccountManager;
import com.jallevo.account.PCloudAccountModule;
import com.jallevo.account.PCloudAccountModule_ProvideAccountManagerFactory;
import com.jallevo.account.PCloudAccountModule_ProvideAccountStorageFactory;
import com.jallevo.account.PCloudAccountModule_ProvidePcloudAccountManagerFactory;
import com.jallevo.account.User;
import com.jallevo.account.UserInfo;
import com.jallevo.account.UserProvider;
import com.jallevo.account.UserSessionModule;
import com.jallevo.account.UserSessionModule_ProvideUserFactory;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.appnavigation.DefaultNavigationDrawerFragment;
import com.jallevo.appnavigation.DefaultNavigationDrawerFragment_Factory;
import com.jallevo.appnavigation.DefaultNavigationDrawerFragment_MembersInjector;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.appnavigation.MainActivity_MembersInjector;
import com.jallevo.appnavigation.MainNavigationComponent;
import com.jallevo.appnavigation.NavigationDrawerActivity;
import com.jallevo.appnavigation.NavigationDrawerActivity_MembersInjector;
import com.jallevo.appnavigation.passcode.ApplicationLockManager;
import com.jallevo.appnavigation.passcode.DefaultApplicationLockManager_Factory;
import com.jallevo.appnavigation.passcode.PasscodeLockFragment;
import com.jallevo.appnavigation.passcode.PasscodeLockFragment_MembersInjector;
import com.jallevo.appnavigation.passcode.PasscodeLockGuard;
import com.jallevo.appnavigation.passcode.PasscodeLockGuard_MembersInjector;
import com.jallevo.appnavigation.passcode.PasscodeRemovalFragment;
import com.jallevo.appnavigation.passcode.PasscodeRemovalFragment_MembersInjector;
import com.jallevo.appnavigation.passcode.SetDevicePasswordDialogFragment;
import com.jallevo.appnavigation.passcode.SetDevicePasswordDialogFragment_MembersInjector;
import com.jallevo.autoupload.AUSplashFragment;
import com.jallevo.autoupload.AUSplashFragment_MembersInjector;
import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.AutoUploadClient_Factory;
import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.autoupload.AutoUploadFolderProvider;
import com.jallevo.autoupload.AutoUploadFolderProvider_Factory;
import com.jallevo.autoupload.AutoUploadService;
import com.jallevo.autoupload.AutoUploadService_MembersInjector;
import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.cache.DataBaseAutoUploadCache;
import com.jallevo.autoupload.cache.DataBaseAutoUploadCache_Factory;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.media.MediaScanner;
import com.jallevo.autoupload.media.MediaScanner_Factory;
import com.jallevo.autoupload.media.MediaScanningNotifier;
import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.autoupload.migration.BackgroundMigrationService;
import com.jallevo.autoupload.migration.BackgroundMigrationService_MembersInjector;
import com.jallevo.autoupload.migration.MigrationFlow;
import com.jallevo.autoupload.migration.MigrationFlow_Factory_Factory;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity_MembersInjector;
import com.jallevo.autoupload.settings.AutoUploadSettingsChooserDialog;
import com.jallevo.autoupload.settings.AutoUploadSettingsChooserDialog_MembersInjector;
import com.jallevo.autoupload.settings.MobileDataController;
import com.jallevo.autoupload.uploadedfilesidentification.ChecksumApi;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity_MembersInjector;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenter;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenterHolder;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenterHolder_MembersInjector;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenter_Factory;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesService;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesService_MembersInjector;
import com.jallevo.autoupload.uploadedfilesidentification.MediaStoreTargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.MediaStoreTargetProvider_Factory;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector_Factory;
import com.jallevo.crypto.CryptoIntroActivity;
import com.jallevo.crypto.CryptoIntroActivity_MembersInjector;
import com.jallevo.crypto.PCCryptoModule;
import com.jallevo.crypto.PCCryptoModule_ProvideCryptoSetupPresenterFactory;
import com.jallevo.crypto.PCCryptoModule_ProvidePCloudCryptoSetupPresenterFactory;
import com.jallevo.crypto.PCCryptoNavigationPresenter;
import com.jallevo.crypto.PCCryptoNavigationPresenter_Factory;
import com.jallevo.crypto.PCCryptoSetupPresenter;
import com.jallevo.deeplinks.DeepLinkDestinationHolder;
import com.jallevo.deeplinks.DeepLinkDestinationHolder_Factory;
import com.jallevo.file.CloudEntryLoader_Factory;
import com.jallevo.file.FileActionsApi;
import com.jallevo.file.FileActionsComponent;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.file.FileOperationsModule;
import com.jallevo.file.FileOperationsModule_ProvideApiFactory;
import com.jallevo.file.FileOperationsModule_ProvideManagerFactory;
import com.jallevo.file.RealFileOperationsManager_Factory;
import com.jallevo.file.delete.DeleteActionFragment;
import com.jallevo.file.delete.DeleteActionFragment_MembersInjector;
import com.jallevo.file.delete.DeleteActionPresenter_Factory;
import com.jallevo.file.download.CloudEntryPresenter_Factory;
import com.jallevo.file.download.DownloadActionFragment;
import com.jallevo.file.download.DownloadActionFragment_MembersInjector;
import com.jallevo.file.download.DownloadActionPresenter_Factory;
import com.jallevo.file.download.ShareActionFragment;
import com.jallevo.file.download.ShareActionFragment_MembersInjector;
import com.jallevo.filepreview.FilePreviewModule;
import com.jallevo.filepreview.FilePreviewModule_ProvideDocumentCacheFactory;
import com.jallevo.filepreview.FilePreviewModule_ProvideFileDataSetProviderFactory;
import com.jallevo.filepreview.FilePreviewModule_ProvideUriTaskFactoryFactory;
import com.jallevo.filepreview.FilePreviewModule_ProviderFileUriProviderFactory;
import com.jallevo.filepreview.FilePreviewPresenter;
import com.jallevo.filepreview.FilePreviewPresenterImpl;
import com.jallevo.filepreview.FilePreviewPresenterImpl_Factory;
import com.jallevo.filepreview.PreviewActivity;
import com.jallevo.filepreview.PreviewActivity_MembersInjector;
import com.jallevo.filepreview.documents.DocumentCache;
import com.jallevo.filepreview.uriprovider.FetchUriTaskFactory;
import com.jallevo.filepreview.uriprovider.FileUriProvider;
import com.jallevo.flavors.CryptoOverlayBehavior;
import com.jallevo.flavors.FlavorComponentModule;
import com.jallevo.flavors.FlavorComponentModule_CreateForgottenPasswordControllerFactory;
import com.jallevo.flavors.FlavorComponentModule_GetCopyControllerFactory;
import com.jallevo.flavors.FlavorComponentModule_GetCryptoOverlayBehaviorFactory;
import com.jallevo.flavors.FlavorComponentModule_GetLinksControllerFactory;
import com.jallevo.flavors.FlavorComponentModule_GetSettingsCryptoClickBehaviorFactory;
import com.jallevo.flavors.FlavorComponentModule_GetSettingsFragmentFactory;
import com.jallevo.flavors.FlavorComponentModule_GetUploadControllerFactory;
import com.jallevo.flavors.FlavorComponentModule_GetUserNameViewModelFactory;
import com.jallevo.flavors.FlavorSettings;
import com.jallevo.flavors.SettingsCryptoClickBehavior;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.forgottenpassword.ForgottenPasswordController;
import com.jallevo.forgottenpassword.LostPasswordActivity;
import com.jallevo.forgottenpassword.LostPasswordActivity_MembersInjector;
import com.jallevo.initialsync.ApologyDialogFragment;
import com.jallevo.initialsync.ApologyDialogFragment_MembersInjector;
import com.jallevo.initialsync.InitialSyncComponent;
import com.jallevo.initialsync.InitialSyncFailedDialogFragment;
import com.jallevo.initialsync.InitialSyncFailedDialogFragment_MembersInjector;
import com.jallevo.initialsync.InitialSyncFragment;
import com.jallevo.initialsync.InitialSyncFragment_MembersInjector;
import com.jallevo.initialsync.InitialSyncPresenter;
import com.jallevo.initialsync.InitialSyncPresenter_Factory;
import com.jallevo.initialsync.NoInternetDialogFragment;
import com.jallevo.initialsync.NoInternetDialogFragment_MembersInjector;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.actioncontrollers.DownloadController_Factory;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clientdata.ClientDataIdStore;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.clients.user.BusinessUsersManager_Factory;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.clients.user.UserClient_Factory;
import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoActivationService;
import com.jallevo.library.crypto.CryptoActivationService_MembersInjector;
import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.CryptoManager_Factory;
import com.jallevo.library.crypto.CryptoNavigationPresenter;
import com.jallevo.library.crypto.CryptoSetupPresenter;
import com.jallevo.library.crypto.SupportCryptoActivationProgressFragment;
import com.jallevo.library.crypto.SupportCryptoActivationProgressFragment_MembersInjector;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DataSetLoader;
import com.jallevo.library.database.DatabaseModule;
import com.jallevo.library.database.DatabaseModule_ProvideDBHelperFactory;
import com.jallevo.library.database.DatabaseModule_ProvideDataSetLoaderFactory;
import com.jallevo.library.database.DatabaseModule_ProvideDatabaseProviderFactory;
import com.jallevo.library.database.DatabaseModule_ProvidePCDatabaseFactory;
import com.jallevo.library.database.DatabaseModule_ProvidePCUserFactory;
import com.jallevo.library.database.DatabaseModule_ProvideSqlSqLiteOpenHelperFactory;
import com.jallevo.library.database.DatabaseProvider;
import com.jallevo.library.database.DefaultDatabaseProvider;
import com.jallevo.library.database.DefaultDatabaseProvider_Factory;
import com.jallevo.library.database.FileDataSetLoader;
import com.jallevo.library.database.FileDataSetLoader_Factory;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.dataset.DataSetModule;
import com.jallevo.library.dataset.DataSetModule_ProvideFileDataSetProviderFactory;
import com.jallevo.library.dataset.DataSetProvider;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.dataset.SnapshotFileDataSetProvider;
import com.jallevo.library.dataset.SnapshotFileDataSetProvider_Factory;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.download.FileDownloader_Factory;
import com.jallevo.library.filepicker.DeviceImagesClient;
import com.jallevo.library.filepicker.DeviceImagesClient_Factory;
import com.jallevo.library.filepicker.FilePickerComponent;
import com.jallevo.library.filepicker.MultiImagePickerFragment;
import com.jallevo.library.filepicker.MultiImagePickerFragment_MembersInjector;
import com.jallevo.library.graph.ApplicationModule;
import com.jallevo.library.graph.ApplicationModule_ProvideApplicationContextFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideApplicationFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideApplicationStateProviderFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideClockFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideDeviceIdFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideDeviceIdGeneratorFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideDeviceNameFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideDeviceNameProviderFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideEventDriverFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideFileSystemInteractorFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideFoldersClientFactory;
import com.jallevo.library.graph.ApplicationModule_ProvideUserSettingsFactory;
import com.jallevo.library.graph.ClientDataModule;
import com.jallevo.library.graph.ClientDataModule_ProvideClientDataIdStoreFactory;
import com.jallevo.library.graph.DataProviderModule;
import com.jallevo.library.graph.DataProviderModule_ProvideCryptoDbDataProviderFactory;
import com.jallevo.library.graph.DataProviderModule_ProvideDBDataProviderFactory;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.NavigationControllerFragment_MembersInjector;
import com.jallevo.library.navigation.NavigationModule;
import com.jallevo.library.navigation.NavigationModule_ProvideLoadingExecutorFactory;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.library.navigation.crypto.CryptoNavigationControllerFragment;
import com.jallevo.library.navigation.crypto.CryptoNavigationControllerFragment_MembersInjector;
import com.jallevo.library.networking.AndroidNetworkStateObserver;
import com.jallevo.library.networking.AndroidNetworkStateObserver_Factory;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.Interceptor;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.imaging.ImagingModule;
import com.jallevo.library.networking.imaging.ImagingModule_ProvidePicassoFactory;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.TaskPersistenceModel;
import com.jallevo.library.networking.task.upload.CryptoUploadTask;
import com.jallevo.library.networking.task.upload.UploadTaskFactory;
import com.jallevo.library.networking.task.upload.UploadTaskFactory_Factory;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.Clock;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.checksum.ChecksumCalculator;
import com.jallevo.library.utils.device.DeviceIdProvider;
import com.jallevo.library.utils.device.DeviceNameProvider;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.links.CopyLinkService;
import com.jallevo.links.CopyLinkService_MembersInjector;
import com.jallevo.links.DefaultLinksManager_Factory;
import com.jallevo.links.LinksComponent;
import com.jallevo.links.LinksManager;
import com.jallevo.links.LinksModule_ProvideLinksManagerFactory;
import com.jallevo.links.LinksPagerHolderFragment;
import com.jallevo.links.LinksPagerHolderFragment_MembersInjector;
import com.jallevo.links.MyLinksFragment;
import com.jallevo.links.MyLinksFragment_MembersInjector;
import com.jallevo.links.linkstats.LinkDetailsFragment;
import com.jallevo.links.linkstats.LinkDetailsFragment_MembersInjector;
import com.jallevo.links.linkstats.LinkDetailsPresenter;
import com.jallevo.links.linkstats.LinkDetailsPresenter_Factory;
import com.jallevo.links.share.ShareDownloadLinkFragment;
import com.jallevo.links.share.ShareDownloadLinkFragment_MembersInjector;
import com.jallevo.links.share.ShareDownloadLinkPresenter;
import com.jallevo.links.share.ShareDownloadLinkPresenter_Factory;
import com.jallevo.listeners.BootupListener;
import com.jallevo.listeners.BootupListener_MembersInjector;
import com.jallevo.navigation.HiddenFolderDataProvider;
import com.jallevo.navigation.PCHiddenNavigationControllerFragment;
import com.jallevo.navigation.PCHiddenNavigationControllerFragment_MembersInjector;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.navigation.PCNavigationControllerFragment_MembersInjector;
import com.jallevo.navigation.PCNavigationPresenter;
import com.jallevo.navigation.PCNavigationPresenterFactory_Factory;
import com.jallevo.navigation.PCNavigationPresenter_Factory;
import com.jallevo.navigation.categories.CategoryDbDataProvider;
import com.jallevo.navigation.categories.DocumentsControllerFragment;
import com.jallevo.navigation.categories.DocumentsControllerFragment_MembersInjector;
import com.jallevo.navigation.categories.ImagesControllerFragment;
import com.jallevo.navigation.categories.ImagesControllerFragment_MembersInjector;
import com.jallevo.navigation.crypto.PCCryptoNavigationControllerFragment;
import com.jallevo.navigation.crypto.PCCryptoNavigationControllerFragment_MembersInjector;
import com.jallevo.navigation.favorites.FavoritesDataProvider;
import com.jallevo.navigation.favorites.PCFavoritesControllerFragment;
import com.jallevo.navigation.favorites.PCFavoritesControllerFragment_MembersInjector;
import com.jallevo.navigation.search.PCSearchNavigationControllerFragment;
import com.jallevo.navigation.search.PCSearchNavigationControllerFragment_MembersInjector;
import com.jallevo.navigation.search.PCSearchNavigationPresenter;
import com.jallevo.navigation.search.PCSearchNavigationPresenter_Factory;
import com.jallevo.navigation.search.SearchDataProvider;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;
import com.jallevo.navigation.trash.TrashComponent;
import com.jallevo.navigation.trash.TrashFolderActivity;
import com.jallevo.navigation.trash.TrashFolderActivity_MembersInjector;
import com.jallevo.navigation.trash.TrashFolderClient;
import com.jallevo.navigation.trash.TrashFolderModule;
import com.jallevo.navigation.trash.TrashFolderModule_ProvideCryptoTrashFolderClientFactory;
import com.jallevo.navigation.trash.TrashFolderModule_ProvideCryptoTrashFolderPresenterFactory;
import com.jallevo.navigation.trash.TrashFolderModule_ProvideTrashAdapterFactory;
import com.jallevo.navigation.trash.TrashFolderModule_ProvideTrashFolderClientFactory;
import com.jallevo.navigation.trash.TrashFolderModule_ProvideTrashFolderPresenterFactory;
import com.jallevo.navigation.trash.TrashFolderModule_ProvideTrashRowRendererFactory;
import com.jallevo.navigation.trash.TrashFolderPresenter;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;
import com.jallevo.navigation.trash.adapter.TrashRowRenderer;
import com.jallevo.networking.LinksApi;
import com.jallevo.networking.NetworkingModule;
import com.jallevo.networking.NetworkingModule_ProvideApiClientFactory;
import com.jallevo.networking.NetworkingModule_ProvideApiComposerFactory;
import com.jallevo.networking.NetworkingModule_ProvideApiFactoryBuilderFactory;
import com.jallevo.networking.NetworkingModule_ProvideCryptoFactory;
import com.jallevo.networking.NetworkingModule_ProvideNetworkStateObserverFactory;
import com.jallevo.networking.NetworkingModule_ProvideOkHttpClientFactory;
import com.jallevo.networking.NetworkingModule_ProvidePCApiConnectorFactory;
import com.jallevo.networking.PCloudBinaryUserApi_Factory;
import com.jallevo.networking.PCloudNetworkModule;
import com.jallevo.networking.PCloudNetworkModule_ProvideApiComposerFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideApiFactoryFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideBackgroundTaskNotifierFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideErrorHandlerFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideErrorListenerFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideLinksApiFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvidePCloudUserApiFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideSubscriptionManagerFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideTaskPersistenceModelFactory;
import com.jallevo.networking.PCloudNetworkModule_ProvideUserInfoResponseTypeAdapterFactory;
import com.jallevo.networking.PCloudUserApi;
import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.api.ResponseInterceptor;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.endpoint.DynamicEndpointProvider;
import com.jallevo.networking.endpoint.EndpointModule;
import com.jallevo.networking.endpoint.EndpointModule_ProvideEndpointApiFactory;
import com.jallevo.networking.endpoint.EndpointModule_ProvideEndpointProviderFactory;
import com.jallevo.networking.endpoint.EndpointModule_ProvideHttpApiHostAddressFactory;
import com.jallevo.networking.endpoint.EndpointModule_ProviderEndpointProviderFactory;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.serialization.BinaryTypeAdapter;
import com.jallevo.networking.serialization.SerializationModule;
import com.jallevo.networking.serialization.SerializationModule_ProvideTransformerFactory;
import com.jallevo.networking.serialization.Transformer;
import com.jallevo.networking.serialization.UserInfoResponseTypeAdapter;
import com.jallevo.networking.serialization.UserInfoResponseTypeAdapter_Factory;
import com.jallevo.networking.serialization.UserInfoTypeAdapter;
import com.jallevo.networking.serialization.UserInfoTypeAdapter_Factory;
import com.jallevo.networking.subscribe.BackgroundTasksService;
import com.jallevo.networking.subscribe.BackgroundTasksService_MembersInjector;
import com.jallevo.networking.subscribe.ChunkSizeStrategy;
import com.jallevo.networking.subscribe.LinearRetryStrategy;
import com.jallevo.networking.subscribe.LinearRetryStrategy_Factory;
import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager_Factory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideChunkSizeStrategyFactory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideRealStreamProviderFactory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideSubscriptionApiFactory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideSubscriptionCallFactoryFactory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideSubscriptionRetryStrategyFactory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideSubscriptionStreamProviderFactory;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule_ProvideUserInfoStreamFactory;
import com.jallevo.networking.subscribe.SubscribeResponseCallsFactory_Factory;
import com.jallevo.networking.subscribe.SubscriptionApi;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;
import com.jallevo.networking.subscribe.handlers.ClientDataSubscriptionHandler_Factory;
import com.jallevo.networking.subscribe.handlers.DiffSubscriptionHandler_Factory;
import com.jallevo.networking.subscribe.handlers.ExifSubscriptionHandler_Factory;
import com.jallevo.networking.subscribe.handlers.FavoriteFilesResponseHandler_Factory;
import com.jallevo.networking.subscribe.handlers.NotificationSubscriptionHandler_Factory;
import com.jallevo.networking.subscribe.handlers.PcloudSubscribeHandlersModule;
import com.jallevo.networking.subscribe.handlers.PcloudSubscribeHandlersModule_ProvideDiffDbUpdaterFactory;
import com.jallevo.networking.subscribe.handlers.PcloudSubscribeHandlersModule_ProvideHandlerFactory;
import com.jallevo.networking.subscribe.handlers.SubscriptionResponseHandler;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionIdStore;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionStoreModule;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionStoreModule_ProvidePCloudSubscriptionIdStoreFactory;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionStoreModule_ProvideSubscriptionIdStoreFactory;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;
import com.jallevo.notifications.NotificationsComponent;
import com.jallevo.notifications.NotificationsFragment;
import com.jallevo.notifications.NotificationsFragment_MembersInjector;
import com.jallevo.notifications.NotificationsModule;
import com.jallevo.notifications.NotificationsModule_ProvideNotificationManagerFactory;
import com.jallevo.payments.ui.WebPaymentFragment;
import com.jallevo.payments.ui.WebPaymentFragment_MembersInjector;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.rate.RateTheAppFragment;
import com.jallevo.rate.RateTheAppFragment_MembersInjector;
import com.jallevo.settings.PasswordChangeFragment;
import com.jallevo.settings.PasswordChangeFragment_MembersInjector;
import com.jallevo.settings.PasswordChangePresenter;
import com.jallevo.settings.PasswordChangePresenter_Factory;
import com.jallevo.settings.SettingsActivity;
import com.jallevo.settings.SettingsActivity_MembersInjector;
import com.jallevo.settings.SettingsComponent;
import com.jallevo.settings.SettingsFragment;
import com.jallevo.settings.SettingsFragment_MembersInjector;
import com.jallevo.shares.InviteToFolderActivity;
import com.jallevo.shares.InviteToFolderActivity_MembersInjector;
import com.jallevo.shares.ManageIncomingShareActivity;
import com.jallevo.shares.ManageIncomingShareActivity_MembersInjector;
import com.jallevo.shares.ManageSharesActivity;
import com.jallevo.shares.ManageSharesActivity_MembersInjector;
import com.jallevo.shares.MySharesFragment;
import com.jallevo.shares.MySharesFragment_MembersInjector;
import com.jallevo.shares.SharesComponent;
import com.jallevo.shares.SharesModule;
import com.jallevo.shares.SharesModule_ProvideShareManagerFactory;
import com.jallevo.shares.SharesModule_ProvideSharesClientFactory;
import com.jallevo.shares.SharesPagerHolderFragment;
import com.jallevo.shares.SharesPagerHolderFragment_MembersInjector;
import com.jallevo.uploads.ActiveTasksPresenter_Factory;
import com.jallevo.uploads.BackgroundTasksComponent;
import com.jallevo.uploads.PCUploadController;
import com.jallevo.uploads.TaskMonitorPagerFragment;
import com.jallevo.uploads.TaskMonitorPagerFragment_MembersInjector;
import com.jallevo.uploads.TasksFragment;
import com.jallevo.uploads.TasksFragment_MembersInjector;
import com.jallevo.utils.PCErrorListener;
import com.jallevo.utils.PCErrorListener_Factory;
import com.jallevo.utils.PCErrorUtils;
import com.jallevo.utils.PCErrorUtils_Factory;
import com.jallevo.utils.imageloading.PCloudImagingModule;
import com.jallevo.utils.imageloading.PCloudImagingModule_ProvideImageLoaderFactory;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Every field below is assigned during construction and only read afterwards, so a component is
 * fully wired before build returns. Scoping is per instance of this class, so two components built
 * from separate Builders share no scoped objects, even when they share module objects.
 */
public final class DaggerMainApplicationComponent implements MainApplicationComponent {
  /**
   * Starts as a DelegateFactory placeholder so the access-token provider can depend on it before
   * the account manager exists. initialize later replaces this field with the DoubleCheck-scoped
   * provider and points the placeholder at it, so holders of either one reach the same
   * AccountManager.
   */
  private Provider<AccountManager> provideAccountManagerProvider;
  /**
   * Unscoped. Each get calls AccountModule's access-token method again with the AccountManager, so
   * nothing is cached here even though many scoped objects take it.
   */
  private Provider<String> provideAccessTokenProvider;
  private Provider<PCloudAPIClient> provideApiClientProvider;
  private Provider<Clock> provideClockProvider;
  /**
   * Declared as a raw Provider, so the type of the endpoint API it yields is not checked at this
   * level. Only the dynamic endpoint provider factory reads it.
   */
  private Provider provideEndpointApiProvider;
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Begins as a DelegateFactory for the same reason as provideAccountManagerProvider. The network
   * state observer is built against it before AccountManager is wired, and the placeholder is
   * completed right after.
   */
  private Provider<AccountStateProvider> provideAccountStateProvider;
  /**
   * Unscoped factory that is only consumed through provideNetworkStateObserverProvider, whose
   * DoubleCheck keeps a single observer per component.
   */
  private Provider<AndroidNetworkStateObserver> androidNetworkStateObserverProvider;
  private Provider<NetworkStateObserver> provideNetworkStateObserverProvider;
  private Provider<DynamicEndpointProvider> providerEndpointProvider;
  /**
   * EndpointProvider as seen by the API factory builder, the API composer and CryptoManager. It is
   * derived from the concrete DynamicEndpointProvider held in providerEndpointProvider.
   */
  private Provider<EndpointProvider> provideEndpointProvider;
  /**
   * Holds an Interceptor from AccountModule, not an ErrorListener. The ErrorListener handed to
   * activities and returned by getErrorListener is provideErrorListenerProvider2.
   */
  private Provider<Interceptor> provideErrorListenerProvider;
  private Provider<PCloudApiFactory.Builder> provideApiFactoryBuilderProvider;
  private Provider<PCloudApiFactory> provideApiFactoryProvider;
  private Provider<UserInfoTypeAdapter> userInfoTypeAdapterProvider;
  private Provider<UserInfoResponseTypeAdapter> userInfoResponseTypeAdapterProvider;
  private Provider<BinaryTypeAdapter<UserInfoResponse>> provideUserInfoResponseTypeAdapterProvider;
  /**
   * Raw, unscoped provider of the binary user API. Only providePCloudUserApiProvider reads it, and
   * that provider's scoping means one instance is built.
   */
  private Provider pCloudBinaryUserApiProvider;
  private Provider<PCloudUserApi> providePCloudUserApiProvider;
  private Provider<DBHelper> provideDBHelperProvider;
  private Provider<SQLiteOpenHelper> provideSqlSqLiteOpenHelperProvider;
  private Provider<DefaultDatabaseProvider> defaultDatabaseProvider;
  private Provider<DatabaseProvider> provideDatabaseProvider;
  /**
   * Raw provider fields in this class carry no type argument. A mistaken binding here would only
   * fail at runtime with a ClassCastException, not at compile time.
   */
  private Provider databaseAccountStorageProvider;
  private Provider provideAccountStorageProvider;
  /**
   * Real subscription stream source. The same scoped instance is passed both to the
   * SubscriptionStreamsProvider below and directly to PCloudSubscriptionManager.
   */
  private Provider provideRealStreamProvider;
  private Provider<SubscriptionStreamsProvider> provideSubscriptionStreamProvider;
  /**
   * One Observable of UserInfo for the component. The account manager, crypto manager, settings
   * fragment and trash presenters all receive this same observable object.
   */
  private Provider<Observable<UserInfo>> provideUserInfoStreamProvider;
  private Provider<UserSettings> provideUserSettingsProvider;
  private Provider<PCloudAccountManager> providePcloudAccountManagerProvider;
  private Provider<PCApiConnector> providePCApiConnectorProvider;
  private Provider<EventDriver> provideEventDriverProvider;
  private Provider<BusinessUsersManager> businessUsersManagerProvider;
  private Provider<ApplicationStateProvider> provideApplicationStateProvider;
  private Provider<ChunkSizeStrategy> provideChunkSizeStrategyProvider;
  private Provider<PCloudSubscriptionIdStore> providePCloudSubscriptionIdStoreProvider;
  private Provider<SubscriptionIdStore> provideSubscriptionIdStoreProvider;
  private Provider<Transformer> provideTransformerProvider;
  private Provider<ResponseInterceptor> provideInvalidTokenResponseInterceptorProvider;
  /**
   * ApiComposer.Builder from NetworkingModule. provideApiComposerProvider2 holds the single
   * ApiComposer that PCloudNetworkModule builds from it. That composer is used for the
   * subscription, file action and links APIs.
   */
  private Provider<ApiComposer.Builder> provideApiComposerProvider;
  private Provider<ApiComposer> provideApiComposerProvider2;
  private Provider<SubscriptionApi> provideSubscriptionApiProvider;
  private Provider<LinearRetryStrategy> linearRetryStrategyProvider;
  private Provider provideSubscriptionRetryStrategyProvider;
  private Provider subscribeResponseCallsFactoryProvider;
  private Provider provideSubscriptionCallFactoryProvider;
  private Provider provideDiffDbUpdaterProvider;
  private Provider diffSubscriptionHandlerProvider;
  /**
   * Unscoped. Each get calls DatabaseModule with the DBHelper again, so a PCUser read through
   * getUser or an injected screen is not cached by this component.
   */
  private Provider<PCUser> providePCUserProvider;
  private Provider<PCErrorUtils> pCErrorUtilsProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  /**
   * Third DelegateFactory-backed field. FoldersClient, RealFileOperationsManager and, through
   * them, CryptoManager and the upload task factory need the manager before it can be built from
   * those same task factories.
   */
  private Provider<BackgroundTasksManager2> provideBackgroundTasksManagerProvider;
  private Provider<FoldersClient> provideFoldersClientProvider;
  private Provider<CryptoManager> cryptoManagerProvider;
  /**
   * Unscoped. Each get passes the single CryptoManager to NetworkingModule's crypto method again.
   */
  private Provider<Crypto> provideCryptoProvider;
  private Provider<PCDatabase> providePCDatabaseProvider;
  private Provider<CryptoUploadTask.ConflictDetector> provideConflictDetectorProvider;
  private Provider<UploadTaskFactory> uploadTaskFactoryProvider;
  /**
   * Three BackgroundTaskFactory fields share one type: upload, auto upload and favourite. They are
   * kept apart only by field name and by argument position in the composite factory's create call.
   */
  private Provider<BackgroundTaskFactory> provideUploadFactoryProvider;
  private Provider<BackgroundTaskFactory> provideAutoUploadFactoryProvider;
  private Provider<FavouriteTaskFactory> favouriteTaskFactoryProvider;
  private Provider<BackgroundTaskFactory> provideFavouriteFactoryProvider;
  private Provider<FileActionsApi> provideApiProvider;
  private Provider cloudEntryLoaderProvider;
  private Provider realFileOperationsManagerProvider;
  private Provider<FileOperationsManager> provideManagerProvider;
  private Provider<DownloadTaskFactory> downloadTaskFactoryProvider;
  /**
   * Composite of the auto upload, favourite, upload and download factories. Task persistence and
   * the tasks manager both receive this one scoped instance.
   */
  private Provider<BackgroundTaskFactory> provideCompositeTaskFactoryProvider;
  private Provider<TaskPersistenceModel> provideTaskPersistenceModelProvider;
  private Provider<BackgroundTaskNotifier> provideBackgroundTaskNotifierProvider;
  private Provider<FavouritesManager> favouritesManagerProvider;
  private Provider favoriteFilesResponseHandlerProvider;
  private Provider clientDataSubscriptionHandlerProvider;
  private Provider exifSubscriptionHandlerProvider;
  private Provider<PCNotificationManager> provideNotificationManagerProvider;
  private Provider notificationSubscriptionHandlerProvider;
  private Provider<SubscriptionResponseHandler> provideHandlerProvider;
  private Provider<SharesClient> sharesClientProvider;
  private Provider<AutoUploadFolderStore> provideAutoUploadFolderStoreProvider;
  private Provider<PCloudSubscriptionManager> pCloudSubscriptionManagerProvider;
  private Provider<SubscriptionManager> provideSubscriptionManagerProvider;
  private Provider<PCErrorListener> pCErrorListenerProvider;
  /**
   * ErrorListener handed to activities and returned by getErrorListener. It is unscoped, built
   * from PCErrorListener, and distinct from the Interceptor in provideErrorListenerProvider.
   */
  private Provider<ErrorListener> provideErrorListenerProvider2;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<String> provideHttpApiHostAddressProvider;
  private Provider<Picasso> providePicassoProvider;
  private Provider<ImageLoader> provideImageLoaderProvider;
  private Provider<UserClient> userClientProvider;
  private Provider<ClientDataIdStore> provideClientDataIdStoreProvider;
  private Provider<FileSystemInteractor> provideFileSystemInteractorProvider;
  private Provider<FileDownloader> fileDownloaderProvider;
  private Provider<ExecutorService> provideLoadingExecutorProvider;
  private Provider<PCNavigationPresenter> pCNavigationPresenterProvider;
  /**
   * Aliases pCNavigationPresenterProvider through a raw cast without scoping. Each get therefore
   * builds a new PCNavigationPresenter.
   */
  private Provider<NavigationPresenter> provideNavigationPresenterProvider;
  private Provider<PCCryptoNavigationPresenter> pCCryptoNavigationPresenterProvider;
  private Provider<CryptoNavigationPresenter> provideCryptoNavigationPresenterProvider;
  private Provider pCNavigationPresenterFactoryProvider;
  /**
   * The navigation presenter factory itself wrapped in DoubleCheck, with no module method in
   * between. One factory object holds the providers of both presenter kinds.
   */
  private Provider<NavigationPresenterFactory> provideNavigationPresenterFactoryProvider;
  private Provider<CryptoDbDataProvider> provideCryptoDbDataProvider;
  private Provider<DBDataProvider> provideDBDataProvider;
  private Provider<UploadController> getUploadControllerProvider;
  private MembersInjector<NavigationControllerFragment> navigationControllerFragmentMembersInjector;
  private MembersInjector<CryptoNavigationControllerFragment> cryptoNavigationControllerFragmentMembersInjector;
  private MembersInjector<BackgroundTasksService> backgroundTasksServiceMembersInjector;
  private Provider<PCCryptoSetupPresenter> providePCloudCryptoSetupPresenterProvider;
  private Provider<CryptoSetupPresenter> provideCryptoSetupPresenterProvider;
  private MembersInjector<SupportCryptoActivationProgressFragment> supportCryptoActivationProgressFragmentMembersInjector;
  private MembersInjector<CryptoActivationService> cryptoActivationServiceMembersInjector;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private Provider<DocumentCache> provideDocumentCacheProvider;
  private Provider<FetchUriTaskFactory> provideUriTaskFactoryProvider;
  private Provider<FileUriProvider> providerFileUriProvider;
  private Provider<DeepLinkDestinationHolder> deepLinkDestinationHolderProvider;
  private Provider<Application> provideApplicationProvider;
  private Provider<DeviceNameProvider> provideDeviceNameProvider;
  private Provider<DeviceIdProvider> provideDeviceIdGeneratorProvider;
  /**
   * Four Provider of String fields exist: access token, HTTP API host address, device id and
   * device name. Each is passed by field to the right consumer, so swapping two would still
   * compile but wire the wrong string.
   */
  private Provider<String> provideDeviceIdProvider;
  private Provider<ChecksumApi.Factory> provideChecksumApiFactoryProvider;
  private Provider<ChecksumCalculator> provideChecksumCalculatorProvider;
  private Provider<UploadedFileDetector> uploadedFileDetectorProvider;
  private Provider<MediaStoreTargetProvider> mediaStoreTargetProvider;
  private Provider<TargetProvider> provideUploadTargetProvider;
  private Provider<DataBaseAutoUploadCache> dataBaseAutoUploadCacheProvider;
  private Provider<AutoUploadCache> provideAutoUploadCacheProvider;
  private Provider<MediaScanner> mediaScannerProvider;
  private Provider<AutoUploadMigrationState> provideAutoUploadMigrationStateProvider;
  private Provider<AutoUploadApi> provideAutoUploadApiProvider;
  private Provider<MigrationFlow.Factory> factoryProvider;
  /**
   * Device name as a String, derived from the DeviceNameProvider held in
   * provideDeviceNameProvider. The auto upload folder provider uses it.
   */
  private Provider<String> provideDeviceNameProvider2;
  private Provider<AutoUploadFolderProvider> autoUploadFolderProvider;
  private Provider<MediaScanningNotifier> provideAutoUploadNotifierProvider;
  private Provider<AutoUploadClient> autoUploadClientProvider;
  private Provider<RateTheAppController> provideRateTheAppControllerProvider;
  private Provider<FlavorSettings> provideFlavorSettingsProvider;
  private Provider<FlavorSpecificComponentsFactory> provideFlavorSpecificComponentsFactoryProvider;
  private Provider<PCloudPCFileRowRenderer> providePcFileRowRendererProvider;
  private MembersInjector<CryptoIntroActivity> cryptoIntroActivityMembersInjector;
  private MembersInjector<AutoUploadService> autoUploadServiceMembersInjector;
  private Provider<MediaSizeBroadcastReceiver> provideDeviceSpaceBroadcastReceiverProvider;
  private MembersInjector<BootupListener> bootupListenerMembersInjector;
  private Provider<UserProvider> provideUserProvider;
  private MembersInjector<DefaultNavigationDrawerFragment> defaultNavigationDrawerFragmentMembersInjector;
  private Provider<DefaultNavigationDrawerFragment> defaultNavigationDrawerFragmentProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<BackgroundMigrationService> backgroundMigrationServiceMembersInjector;
  private MembersInjector<RateTheAppFragment> rateTheAppFragmentMembersInjector;
  private MembersInjector<WebPaymentFragment> webPaymentFragmentMembersInjector;
  private MembersInjector<TrashFolderActivity> trashFolderActivityMembersInjector;
  private Provider<AutoUploadController> provideAutoUploadControllerProvider;
  private Provider<MobileDataController> provideMobileDataControllerProvider;
  private MembersInjector<AutoUploadSettingsActivity> autoUploadSettingsActivityMembersInjector;
  private MembersInjector<AutoUploadSettingsChooserDialog> autoUploadSettingsChooserDialogMembersInjector;
  private MembersInjector<AUSplashFragment> aUSplashFragmentMembersInjector;
  private Provider<DeleteUploadedFilesPresenterHolder> providePresenterHolderProvider;
  private MembersInjector<DeleteUploadedFilesActivity> deleteUploadedFilesActivityMembersInjector;
  private MembersInjector<DeleteUploadedFilesService> deleteUploadedFilesServiceMembersInjector;
  private Provider<DeleteUploadedFilesPresenter> deleteUploadedFilesPresenterProvider;
  private MembersInjector<DeleteUploadedFilesPresenterHolder> deleteUploadedFilesPresenterHolderMembersInjector;
  private Provider<CopyController> getCopyControllerProvider;
  private Provider<LinksClient> provideLinksClientProvider;
  private Provider<LinksController> getLinksControllerProvider;
  private Provider<DataSetLoader<List<PCFile>, DataSetRule>> provideDataSetLoaderProvider;
  private Provider<FileDataSetLoader> fileDataSetLoaderProvider;
  private Provider<SnapshotFileDataSetProvider> snapshotFileDataSetProvider;
  private Provider<DataSetProvider<List<PCFile>, DataSetRule>> provideFileDataSetProvider;
  private Provider<FilePreviewPresenterImpl> filePreviewPresenterImplProvider;
  /**
   * Despite its name, yields the FilePreviewPresenter given to PreviewActivity, not a data set
   * provider. The data set provider it is built over is provideFileDataSetProvider.
   */
  private Provider<FilePreviewPresenter> provideFileDataSetProvider2;
  private MembersInjector<PreviewActivity> previewActivityMembersInjector;
  private Provider<ForgottenPasswordController> createForgottenPasswordControllerProvider;
  private MembersInjector<LostPasswordActivity> lostPasswordActivityMembersInjector;
  private MembersInjector<PCNavigationControllerFragment> pCNavigationControllerFragmentMembersInjector;
  private Provider<HiddenFolderDataProvider> provideHiddenFolderDataProvider;
  private MembersInjector<PCHiddenNavigationControllerFragment> pCHiddenNavigationControllerFragmentMembersInjector;
  private Provider<CategoryDbDataProvider> provideCategoryDbDataProvider;
  private MembersInjector<DocumentsControllerFragment> documentsControllerFragmentMembersInjector;
  private MembersInjector<ImagesControllerFragment> imagesControllerFragmentMembersInjector;
  private Provider<FavoritesDataProvider> provideFavoritesDataProvider;
  private MembersInjector<PCFavoritesControllerFragment> pCFavoritesControllerFragmentMembersInjector;
  private Provider<CryptoOverlayBehavior> getCryptoOverlayBehaviorProvider;
  private MembersInjector<PCCryptoNavigationControllerFragment> pCCryptoNavigationControllerFragmentMembersInjector;
  private Provider<PCSearchNavigationPresenter> pCSearchNavigationPresenterProvider;
  private Provider<SearchDataProvider> provideSearchDataProvider;
  private MembersInjector<PCSearchNavigationControllerFragment> pCSearchNavigationControllerFragmentMembersInjector;
  private Provider<UserNameViewModel> getUserNameViewModelProvider;
  private MembersInjector<FolderSettingsActivity> folderSettingsActivityMembersInjector;
  private Provider<SettingsFragment> getSettingsFragmentProvider;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  private MembersInjector<NavigationDrawerActivity> navigationDrawerActivityMembersInjector;
  /**
   * Returns a fresh MainUserSessionComponentBuilder on each get. Each session component built from
   * it therefore has its own session-scoped objects.
   */
  private Provider<MainUserSessionComponent.Builder> userSessionComponentBuilderProvider;
  /**
   * The two trash folder client fields are scoped, and the two trash presenter fields are not.
   * Each presenter is built in initialize2 over one of the clients, and TrashComponentImpl reads
   * the presenters.
   */
  private Provider<TrashFolderClient> provideCryptoTrashFolderClientProvider;
  private Provider<TrashFolderPresenter> provideTrashFolderPresenterProvider;
  private Provider<TrashFolderClient> provideTrashFolderClientProvider;
  private Provider<TrashFolderPresenter> provideCryptoTrashFolderPresenterProvider;
  private Provider<TrashRowRenderer> provideTrashRowRendererProvider;
  private Provider<TrashPCFileAdapter> provideTrashAdapterProvider;
  private Provider<LinksApi> provideLinksApiProvider;
  private Provider<SettingsCryptoClickBehavior> getSettingsCryptoClickBehaviorProvider;

  /**
   * Private, so only Builder.build can create a component, and only after it has defaulted or
   * checked every module.
   */
  private DaggerMainApplicationComponent(Builder builder) {
    // Runs only when Java assertions are enabled. Build always passes itself, so the condition
    // holds on that path.
    assert builder != null;
    // initialize must run before initialize2. The second pass captures providers such as
    // provideEventDriverProvider, cryptoManagerProvider and provideSubscriptionStreamProvider. In
    // the reverse order those fields would still be null when the factories capture them.
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Entry point for building the component. applicationModule must be set on the returned Builder
   * before build, and every other module has a default.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Factories receive Provider references rather than objects, so nothing is instantiated here;
   * objects come into being on the first get. A field must be assigned before any factory that
   * takes it is created, which is why the three cyclic bindings start as placeholders.
   */
  private void initialize(final Builder builder) {
    // Placeholder for AccountManager. The chain from access token to API client, API factory and
    // user API leads back to PCloudAccountManager, which itself needs PCloudUserApi. The cycle is
    // cut here and closed once providePcloudAccountManagerProvider exists.
    this.provideAccountManagerProvider = new DelegateFactory();
    this.provideAccessTokenProvider =
        AccountModule_ProvideAccessTokenFactory.create(
            builder.accountModule, provideAccountManagerProvider);
    // DoubleCheck builds on the first get and then returns the cached object for this component's
    // lifetime. The single API client is built with the unscoped access-token provider.
    this.provideApiClientProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvideApiClientFactory.create(
                builder.networkingModule, provideAccessTokenProvider));
    // One Clock per component. It feeds the dynamic endpoint provider and is also returned by
    // getClock.
    this.provideClockProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideClockFactory.create(builder.applicationModule));
    // Needs the API client, so this endpoint API already lies downstream of the AccountManager
    // placeholder.
    this.provideEndpointApiProvider =
        DoubleCheck.provider(
            EndpointModule_ProvideEndpointApiFactory.create(
                builder.endpointModule, provideApiClientProvider));
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));
    // Placeholder for AccountStateProvider. The network state observer below needs it, and it can
    // only be completed after AccountManager is wired near the end of the account section.
    this.provideAccountStateProvider = new DelegateFactory();
    // Unscoped. MembersInjectors.noOp means the observer gets no field injection after
    // construction. It receives the still-empty AccountStateProvider placeholder, which works
    // because placeholders are dereferenced only on get, after construction has finished.
    this.androidNetworkStateObserverProvider =
        AndroidNetworkStateObserver_Factory.create(
            MembersInjectors.<AndroidNetworkStateObserver>noOp(),
            provideApplicationContextProvider,
            provideAccountStateProvider);
    // Scoped, so the retry strategy, crypto manager, tasks manager, auto upload, endpoint and
    // subscription code all share one observer. getNetworkStateObserver returns the same observer.
    this.provideNetworkStateObserverProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvideNetworkStateObserverFactory.create(
                builder.networkingModule, androidNetworkStateObserverProvider));
    // Concrete endpoint provider combining clock, endpoint API and network state. Its single
    // instance is what every consumer of provideEndpointProvider ultimately receives through
    // EndpointModule.
    this.providerEndpointProvider =
        DoubleCheck.provider(
            EndpointModule_ProviderEndpointProviderFactory.create(
                builder.endpointModule,
                provideClockProvider,
                provideEndpointApiProvider,
                provideNetworkStateObserverProvider));
    // Asks EndpointModule for the EndpointProvider-typed binding, built from the single
    // DynamicEndpointProvider.
    this.provideEndpointProvider =
        DoubleCheck.provider(
            EndpointModule_ProvideEndpointProviderFactory.create(
                builder.endpointModule, providerEndpointProvider));
    // Unscoped Interceptor from AccountModule. Only the scoped API factory builder consumes it, so
    // it is requested once.
    this.provideErrorListenerProvider =
        AccountModule_ProvideErrorListenerFactory.create(builder.accountModule);
    // The ApiFactory builder combines the API client, the endpoint provider and the error
    // interceptor. PCloudNetworkModule then builds the one PCloudApiFactory that
    // getPcloudApiFactory, auto upload, the checksum detector and the trash clients use.
    this.provideApiFactoryBuilderProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvideApiFactoryBuilderFactory.create(
                builder.networkingModule,
                provideApiClientProvider,
                provideEndpointProvider,
                provideErrorListenerProvider));
    this.provideApiFactoryProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideApiFactoryFactory.create(
                builder.pCloudNetworkModule, provideApiFactoryBuilderProvider));
    // The two user info adapters are unscoped, with no field injection. They are only reached
    // through the scoped response adapter, so one chain is built per component.
    this.userInfoTypeAdapterProvider =
        UserInfoTypeAdapter_Factory.create(MembersInjectors.<UserInfoTypeAdapter>noOp());
    this.userInfoResponseTypeAdapterProvider =
        UserInfoResponseTypeAdapter_Factory.create(
            MembersInjectors.<UserInfoResponseTypeAdapter>noOp(), userInfoTypeAdapterProvider);
    this.provideUserInfoResponseTypeAdapterProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideUserInfoResponseTypeAdapterFactory.create(
                builder.pCloudNetworkModule, userInfoResponseTypeAdapterProvider));
    // Raw and unscoped. The binary user API combines the shared API factory with the user info
    // response adapter, and PCloudNetworkModule turns it into the scoped PCloudUserApi.
    this.pCloudBinaryUserApiProvider =
        PCloudBinaryUserApi_Factory.create(
            MembersInjectors.noOp(),
            provideApiFactoryProvider,
            provideUserInfoResponseTypeAdapterProvider);
    this.providePCloudUserApiProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvidePCloudUserApiFactory.create(
                builder.pCloudNetworkModule, pCloudBinaryUserApiProvider));
    // One DBHelper per component. The SQLiteOpenHelper below is derived from it, and most clients,
    // injectors and handlers in this class take it directly.
    this.provideDBHelperProvider =
        DoubleCheck.provider(DatabaseModule_ProvideDBHelperFactory.create(builder.databaseModule));
    this.provideSqlSqLiteOpenHelperProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideSqlSqLiteOpenHelperFactory.create(
                builder.databaseModule, provideDBHelperProvider));
    // Unscoped, but only the scoped DatabaseProvider reads it, so one DefaultDatabaseProvider is
    // built.
    this.defaultDatabaseProvider = DefaultDatabaseProvider_Factory.create(provideSqlSqLiteOpenHelperProvider);
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDatabaseProviderFactory.create(
                builder.databaseModule, defaultDatabaseProvider));
    // Account storage takes both the DatabaseProvider and the raw DBHelper. PCloudAccountModule
    // then scopes it as the account storage used by the account manager.
    this.databaseAccountStorageProvider = DatabaseAccountStorage_Factory.create(provideDatabaseProvider, provideDBHelperProvider);
    this.provideAccountStorageProvider =
        DoubleCheck.provider(
            PCloudAccountModule_ProvideAccountStorageFactory.create(
                builder.pCloudAccountModule, databaseAccountStorageProvider));
    // Scoped stream source shared by the streams provider and PCloudSubscriptionManager. The user
    // info stream, navigation presenters, shares screens, auto upload and trash clients all read
    // from the streams provider built on top of it.
    this.provideRealStreamProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideRealStreamProviderFactory.create(builder.pCloudSubscriptionsModule));
    this.provideSubscriptionStreamProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideSubscriptionStreamProviderFactory.create(builder.pCloudSubscriptionsModule, provideRealStreamProvider));
    this.provideUserInfoStreamProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideUserInfoStreamFactory.create(builder.pCloudSubscriptionsModule, provideSubscriptionStreamProvider));
    // UserSettings from the application context. Scoped, so settings screens, the account manager,
    // auto upload and rate-the-app logic all read and write one object.
    this.provideUserSettingsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserSettingsFactory.create(
                builder.applicationModule, provideApplicationContextProvider));
    // Concrete account manager built from the user API, account storage, user info stream and
    // settings. Because the user API leads back to the AccountManager placeholder, that
    // placeholder must be set before any of these are first requested.
    this.providePcloudAccountManagerProvider =
        DoubleCheck.provider(
            PCloudAccountModule_ProvidePcloudAccountManagerFactory.create(
                builder.pCloudAccountModule,
                providePCloudUserApiProvider,
                provideAccountStorageProvider,
                provideUserInfoStreamProvider,
                provideUserSettingsProvider));
    // The placeholder is kept in a local before the field is overwritten. Dependents created above
    // hold that placeholder object, not the field, so it still has to be completed.
    DelegateFactory<AccountManager> provideAccountManagerProviderDelegate =
        (DelegateFactory) provideAccountManagerProvider;
    // Replaces the field with the real scoped provider. Consumers wired from here on use it
    // directly without going through the placeholder.
    this.provideAccountManagerProvider =
        DoubleCheck.provider(
            PCloudAccountModule_ProvideAccountManagerFactory.create(
                builder.pCloudAccountModule, providePcloudAccountManagerProvider));
    // Points the placeholder at the real provider, which closes the cycle. A get on the
    // placeholder before this line would throw IllegalStateException, and DelegateFactory also
    // rejects a second call to setDelegatedProvider.
    provideAccountManagerProviderDelegate.setDelegatedProvider(provideAccountManagerProvider);
    DelegateFactory<AccountStateProvider> provideAccountStateProviderDelegate =
        (DelegateFactory) provideAccountStateProvider;
    // Completed only now because it is derived from the AccountManager that was just wired. The
    // earlier placeholder held by the network state observer is pointed at this provider on the
    // next line.
    this.provideAccountStateProvider =
        DoubleCheck.provider(
            AccountModule_ProvideAccountStateProviderFactory.create(
                builder.accountModule, provideAccountManagerProvider));
    provideAccountStateProviderDelegate.setDelegatedProvider(provideAccountStateProvider);
    // Single connector built from the application context. It is passed to the business users
    // manager, error utilities, crypto manager, favourites, shares, notifications, user, links and
    // auto upload clients.
    this.providePCApiConnectorProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvidePCApiConnectorFactory.create(
                builder.networkingModule, provideApplicationContextProvider));
    // One EventDriver per component, returned by getEventDriver and passed to most clients,
    // presenters and injectors wired in this class.
    this.provideEventDriverProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEventDriverFactory.create(
                builder.applicationModule));
    // Scoped business users manager. getBusinessUsersManager and InviteToFolderActivity in the
    // shares component receive the same instance.
    this.businessUsersManagerProvider =
        DoubleCheck.provider(
            BusinessUsersManager_Factory.create(
                provideDBHelperProvider, providePCApiConnectorProvider, provideEventDriverProvider));
    // Feeds PCloudSubscriptionManager here and the application lock manager of each session
    // component.
    this.provideApplicationStateProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationStateProviderFactory.create(
                builder.applicationModule));
    // Unscoped, so a new chunk size strategy comes from the context whenever one is requested.
    // Only PCloudSubscriptionManager takes it, and that manager is built once through a scoped
    // wrapper.
    this.provideChunkSizeStrategyProvider =
        PCloudSubscriptionsModule_ProvideChunkSizeStrategyFactory.create(
            builder.pCloudSubscriptionsModule, provideApplicationContextProvider);
    // Concrete subscription id store backed by the DatabaseProvider. The interface-typed store
    // below is derived from it and is what most subscription handlers take, while the exif handler
    // takes this concrete one.
    this.providePCloudSubscriptionIdStoreProvider =
        DoubleCheck.provider(
            PCloudSubscriptionStoreModule_ProvidePCloudSubscriptionIdStoreFactory.create(
                builder.pCloudSubscriptionStoreModule, provideDatabaseProvider));
    this.provideSubscriptionIdStoreProvider =
        DoubleCheck.provider(
            PCloudSubscriptionStoreModule_ProvideSubscriptionIdStoreFactory.create(
                builder.pCloudSubscriptionStoreModule, providePCloudSubscriptionIdStoreProvider));
    this.provideTransformerProvider =
        DoubleCheck.provider(
            SerializationModule_ProvideTransformerFactory.create(builder.serializationModule));
    // Unscoped invalid-token interceptor from AccountModule. It is consumed only by the scoped
    // ApiComposer.Builder below.
    this.provideInvalidTokenResponseInterceptorProvider =
        AccountModule_ProvideInvalidTokenResponseInterceptorFactory.create(builder.accountModule);
    // The composer builder combines the API client, the transformer, the invalid-token interceptor
    // and the endpoint provider. The second composer provider holds the one composer built from
    // it.
    this.provideApiComposerProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvideApiComposerFactory.create(
                builder.networkingModule,
                provideApiClientProvider,
                provideTransformerProvider,
                provideInvalidTokenResponseInterceptorProvider,
                provideEndpointProvider));
    this.provideApiComposerProvider2 =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideApiComposerFactory.create(
                builder.pCloudNetworkModule, provideApiComposerProvider));
    this.provideSubscriptionApiProvider =
        DoubleCheck.provider(
            PCloudSubscriptionsModule_ProvideSubscriptionApiFactory.create(
                builder.pCloudSubscriptionsModule, provideApiComposerProvider2));
    // Linear retry strategy over the network state observer. It is unscoped here, but the scoped
    // retry strategy next builds it once.
    this.linearRetryStrategyProvider =
        LinearRetryStrategy_Factory.create(provideNetworkStateObserverProvider);
    this.provideSubscriptionRetryStrategyProvider =
        DoubleCheck.provider(
            PCloudSubscriptionsModule_ProvideSubscriptionRetryStrategyFactory.create(
                builder.pCloudSubscriptionsModule, linearRetryStrategyProvider));
    // Call factory combining the subscription API, the id store and the retry strategy. It and the
    // module wrapper are both unscoped, so a new one is made whenever PCloudSubscriptionManager is
    // constructed.
    this.subscribeResponseCallsFactoryProvider =
        SubscribeResponseCallsFactory_Factory.create(
            provideSubscriptionApiProvider,
            provideSubscriptionIdStoreProvider,
            provideSubscriptionRetryStrategyProvider);
    this.provideSubscriptionCallFactoryProvider =
        PCloudSubscriptionsModule_ProvideSubscriptionCallFactoryFactory.create(
            builder.pCloudSubscriptionsModule, subscribeResponseCallsFactoryProvider);
    // Unscoped diff updater over DBHelper and the subscription id store. The diff handler receives
    // it together with that same id store.
    this.provideDiffDbUpdaterProvider =
        PcloudSubscribeHandlersModule_ProvideDiffDbUpdaterFactory.create(
            builder.pcloudSubscribeHandlersModule,
            provideDBHelperProvider,
            provideSubscriptionIdStoreProvider);
    this.diffSubscriptionHandlerProvider =
        DiffSubscriptionHandler_Factory.create(
            provideSubscriptionIdStoreProvider, provideDiffDbUpdaterProvider);
    this.providePCUserProvider =
        DatabaseModule_ProvidePCUserFactory.create(builder.databaseModule, provideDBHelperProvider);
    // PCErrorUtils gets no field injection. It is only reached through the scoped ErrorHandler, so
    // one is built.
    this.pCErrorUtilsProvider =
        PCErrorUtils_Factory.create(
            MembersInjectors.<PCErrorUtils>noOp(),
            provideApplicationContextProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            providePCApiConnectorProvider);
    this.provideErrorHandlerProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideErrorHandlerFactory.create(
                builder.pCloudNetworkModule, pCErrorUtilsProvider));
    // Third placeholder. FoldersClient and RealFileOperationsManager need BackgroundTasksManager2,
    // and the manager is built from the composite task factory, which reaches CryptoManager and
    // FoldersClient through the upload task factory.
    this.provideBackgroundTasksManagerProvider = new DelegateFactory();
    // Unscoped. FoldersClient is rebuilt on every get, including each getFoldersClient call and
    // each navigation presenter, while its dependencies stay shared.
    this.provideFoldersClientProvider =
        ApplicationModule_ProvideFoldersClientFactory.create(
            builder.applicationModule,
            provideEventDriverProvider,
            providePCApiConnectorProvider,
            provideDBHelperProvider,
            provideErrorHandlerProvider,
            provideBackgroundTasksManagerProvider,
            provideApplicationContextProvider);
    // Scoped CryptoManager drawing on networking, database, user info, access token, FoldersClient
    // and endpoint. getCryptoManager, the upload and download paths, file operations and the
    // crypto screens share this instance.
    this.cryptoManagerProvider =
        DoubleCheck.provider(
            CryptoManager_Factory.create(
                MembersInjectors.<CryptoManager>noOp(),
                provideEventDriverProvider,
                provideApplicationContextProvider,
                provideDBHelperProvider,
                provideNetworkStateObserverProvider,
                providePCApiConnectorProvider,
                provideErrorHandlerProvider,
                provideUserInfoStreamProvider,
                provideAccessTokenProvider,
                provideFoldersClientProvider,
                provideEndpointProvider));
    this.provideCryptoProvider =
        NetworkingModule_ProvideCryptoFactory.create(builder.networkingModule, cryptoManagerProvider);
    // PCDatabase is separate from DBHelper and takes no dependencies. It backs conflict detection,
    // the upload and favourite task factories, migration, auto upload folders and BootupListener.
    this.providePCDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvidePCDatabaseFactory.create(builder.databaseModule));
    this.provideConflictDetectorProvider =
        DoubleCheck.provider(
            BackgroundTaskModule_ProvideConflictDetectorFactory.create(
                builder.backgroundTaskModule, providePCDatabaseProvider));
    // Unscoped upload task factory combining crypto, access token, context, PCDatabase and the
    // scoped conflict detector. BackgroundTaskModule's scoped upload factory consumes it.
    this.uploadTaskFactoryProvider =
        UploadTaskFactory_Factory.create(
            provideCryptoProvider,
            provideAccessTokenProvider,
            provideApplicationContextProvider,
            providePCDatabaseProvider,
            provideConflictDetectorProvider);
    this.provideUploadFactoryProvider =
        DoubleCheck.provider(
            BackgroundTaskModule_ProvideUploadFactoryFactory.create(
                builder.backgroundTaskModule, uploadTaskFactoryProvider));
    // Derived from the scoped upload factory, not from uploadTaskFactoryProvider directly. Both of
    // these factories end up inside the composite.
    this.provideAutoUploadFactoryProvider =
        DoubleCheck.provider(
            BackgroundTaskModule_ProvideAutoUploadFactoryFactory.create(
                builder.backgroundTaskModule, provideUploadFactoryProvider));
    this.favouriteTaskFactoryProvider =
        FavouriteTaskFactory_Factory.create(providePCDatabaseProvider);
    this.provideFavouriteFactoryProvider =
        DoubleCheck.provider(
            BackgroundTaskModule_ProvideFavouriteFactoryFactory.create(
                builder.backgroundTaskModule, favouriteTaskFactoryProvider));
    this.provideApiProvider =
        DoubleCheck.provider(
            FileOperationsModule_ProvideApiFactory.create(
                builder.fileOperationsModule, provideApiComposerProvider2));
    // Reads through the SQLiteOpenHelper rather than DBHelper. It is unscoped, with a new loader
    // per file operations manager built.
    this.cloudEntryLoaderProvider =
        CloudEntryLoader_Factory.create(provideSqlSqLiteOpenHelperProvider);
    // Receives the BackgroundTasksManager2 placeholder, which is why it can be wired before the
    // manager exists.
    this.realFileOperationsManagerProvider =
        RealFileOperationsManager_Factory.create(
            provideApiProvider,
            provideBackgroundTasksManagerProvider,
            cryptoManagerProvider,
            cloudEntryLoaderProvider);
    // Scoped FileOperationsManager. getFileOperationsManager, the download task factory and the
    // three presenters of the file actions component all use it.
    this.provideManagerProvider =
        DoubleCheck.provider(
            FileOperationsModule_ProvideManagerFactory.create(
                builder.fileOperationsModule, realFileOperationsManagerProvider));
    this.downloadTaskFactoryProvider =
        DownloadTaskFactory_Factory.create(provideManagerProvider);
    // Argument order here must match BackgroundTaskModule's create signature. Three of the four
    // factories have the same BackgroundTaskFactory type, so a swap would still compile.
    this.provideCompositeTaskFactoryProvider =
        DoubleCheck.provider(
            BackgroundTaskModule_ProvideCompositeTaskFactoryFactory.create(
                builder.backgroundTaskModule,
                provideAutoUploadFactoryProvider,
                provideFavouriteFactoryProvider,
                provideUploadFactoryProvider,
                downloadTaskFactoryProvider));
    // Unscoped persistence model over DBHelper and the composite factory. Only the scoped tasks
    // manager consumes it.
    this.provideTaskPersistenceModelProvider =
        PCloudNetworkModule_ProvideTaskPersistenceModelFactory.create(
            builder.pCloudNetworkModule, provideDBHelperProvider, provideCompositeTaskFactoryProvider);
    this.provideBackgroundTaskNotifierProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideBackgroundTaskNotifierFactory.create(
                builder.pCloudNetworkModule, provideApplicationContextProvider));
    // Same placeholder pattern as the account manager. The local keeps the DelegateFactory that
    // FoldersClient and RealFileOperationsManager already hold.
    DelegateFactory<BackgroundTasksManager2> provideBackgroundTasksManagerProviderDelegate =
        (DelegateFactory) provideBackgroundTasksManagerProvider;
    // The tasks manager combines network state, user, events, persistence, the composite factory
    // and the notifier.
    this.provideBackgroundTasksManagerProvider =
        DoubleCheck.provider(
            BackgroundTaskModule_ProvideBackgroundTasksManagerFactory.create(
                builder.backgroundTaskModule,
                provideNetworkStateObserverProvider,
                providePCUserProvider,
                provideEventDriverProvider,
                provideTaskPersistenceModelProvider,
                provideCompositeTaskFactoryProvider,
                provideBackgroundTaskNotifierProvider));
    // Closes the third cycle. From here on, every FoldersClient, CryptoManager and file operations
    // path reaches this one manager.
    provideBackgroundTasksManagerProviderDelegate.setDelegatedProvider(provideBackgroundTasksManagerProvider);
    // Scoped FavouritesManager built over the wired tasks manager. The favourite-files handler,
    // previews, navigation fragments and folder settings all share it.
    this.favouritesManagerProvider =
        DoubleCheck.provider(
            FavouritesManager_Factory.create(
                MembersInjectors.<FavouritesManager>noOp(),
                provideEventDriverProvider,
                provideBackgroundTasksManagerProvider,
                provideDBHelperProvider,
                providePCApiConnectorProvider,
                provideErrorHandlerProvider));
    // The five subscription handlers are unscoped factories. Each gets its own database and id
    // store inputs, and the favourite-files handler also gets the shared FavouritesManager.
    this.favoriteFilesResponseHandlerProvider =
        FavoriteFilesResponseHandler_Factory.create(
            provideDBHelperProvider, favouritesManagerProvider);
    this.clientDataSubscriptionHandlerProvider =
        ClientDataSubscriptionHandler_Factory.create(provideSubscriptionIdStoreProvider);
    this.exifSubscriptionHandlerProvider =
        ExifSubscriptionHandler_Factory.create(
            provideDatabaseProvider, providePCloudSubscriptionIdStoreProvider);
    // Scoped notification manager. The notification handler, the navigation drawer fragment and
    // the notifications component all share it.
    this.provideNotificationManagerProvider =
        DoubleCheck.provider(
            NotificationsModule_ProvideNotificationManagerFactory.create(
                builder.notificationsModule,
                provideEventDriverProvider,
                providePCApiConnectorProvider,
                provideDBHelperProvider));
    this.notificationSubscriptionHandlerProvider =
        NotificationSubscriptionHandler_Factory.create(
            provideSubscriptionIdStoreProvider, provideNotificationManagerProvider);
    // Merges the five handlers into one SubscriptionResponseHandler. It is unscoped, and its only
    // consumer is PCloudSubscriptionManager, which is built once.
    this.provideHandlerProvider =
        PcloudSubscribeHandlersModule_ProvideHandlerFactory.create(
            builder.pcloudSubscribeHandlersModule,
            diffSubscriptionHandlerProvider,
            favoriteFilesResponseHandlerProvider,
            clientDataSubscriptionHandlerProvider,
            exifSubscriptionHandlerProvider,
            notificationSubscriptionHandlerProvider);
    // App-level SharesClient, unscoped and passed to PCloudSubscriptionManager. Each session
    // component builds its own separate SharesClient through SharesModule.
    this.sharesClientProvider =
        SharesClient_Factory.create(
            MembersInjectors.<SharesClient>noOp(),
            provideEventDriverProvider,
            provideDBHelperProvider,
            providePCApiConnectorProvider);
    // Auto upload folder store from the context. The single instance is shared by the subscription
    // manager, the migration factory, the row renderer, the folder provider and the auto upload
    // client.
    this.provideAutoUploadFolderStoreProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvideAutoUploadFolderStoreFactory.create(
                builder.autoUploadModule, provideApplicationContextProvider));
    // Built from the stream, call, handler and id store pieces wired above, plus the tasks
    // manager, shares client and folder store. It is unscoped itself but only reached through the
    // scoped SubscriptionManager below, so one instance exists.
    this.pCloudSubscriptionManagerProvider =
        PCloudSubscriptionManager_Factory.create(
            MembersInjectors.<PCloudSubscriptionManager>noOp(),
            provideEventDriverProvider,
            provideApplicationStateProvider,
            provideAccountStateProvider,
            provideNetworkStateObserverProvider,
            provideChunkSizeStrategyProvider,
            provideSubscriptionIdStoreProvider,
            provideRealStreamProvider,
            provideSubscriptionCallFactoryProvider,
            provideHandlerProvider,
            provideDBHelperProvider,
            provideBackgroundTasksManagerProvider,
            sharesClientProvider,
            provideAutoUploadFolderStoreProvider,
            businessUsersManagerProvider);
    this.provideSubscriptionManagerProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideSubscriptionManagerFactory.create(
                builder.pCloudNetworkModule, pCloudSubscriptionManagerProvider));
    // Unscoped chain. Every get of provideErrorListenerProvider2 runs PCloudNetworkModule over a
    // new PCErrorListener, so each injected activity gets its own listener.
    this.pCErrorListenerProvider =
        PCErrorListener_Factory.create(
            MembersInjectors.<PCErrorListener>noOp(), provideEventDriverProvider);
    this.provideErrorListenerProvider2 =
        PCloudNetworkModule_ProvideErrorListenerFactory.create(
            builder.pCloudNetworkModule, pCErrorListenerProvider);
    // Scoped OkHttp client from the context. Within this class it is only passed to Picasso.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkingModule_ProvideOkHttpClientFactory.create(
                builder.networkingModule, provideApplicationContextProvider));
    this.provideHttpApiHostAddressProvider =
        DoubleCheck.provider(
            EndpointModule_ProvideHttpApiHostAddressFactory.create(
                builder.endpointModule));
    // One Picasso for the component, built with the context, the HTTP client, the access token and
    // the host address. Every ImageLoader consumer sees images through it.
    this.providePicassoProvider =
        DoubleCheck.provider(
            ImagingModule_ProvidePicassoFactory.create(
                builder.imagingModule,
                provideApplicationContextProvider,
                provideOkHttpClientProvider,
                provideAccessTokenProvider,
                provideHttpApiHostAddressProvider));
    this.provideImageLoaderProvider =
        DoubleCheck.provider(
            PCloudImagingModule_ProvideImageLoaderFactory.create(
                builder.pCloudImagingModule, providePicassoProvider));
    // Scoped UserClient, returned by getUserClient and injected into SettingsFragment.
    this.userClientProvider =
        DoubleCheck.provider(
            UserClient_Factory.create(
                MembersInjectors.<UserClient>noOp(),
                provideEventDriverProvider,
                provideDBHelperProvider,
                providePCApiConnectorProvider));
    // Client data id store derived from the subscription id store. getClientDataIdStore returns
    // it.
    this.provideClientDataIdStoreProvider =
        DoubleCheck.provider(
            ClientDataModule_ProvideClientDataIdStoreFactory.create(
                builder.clientDataModule, provideSubscriptionIdStoreProvider));
    this.provideFileSystemInteractorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideFileSystemInteractorFactory.create(
                builder.applicationModule));
    // Single FileDownloader combining the access token, CryptoManager and file system interactor.
    // getFileDownloader and every navigation fragment injector share it.
    this.fileDownloaderProvider =
        DoubleCheck.provider(
            FileDownloader_Factory.create(
                provideApplicationContextProvider,
                provideAccessTokenProvider,
                cryptoManagerProvider,
                provideFileSystemInteractorProvider));
    // Unscoped, so NavigationModule's executor method runs once per navigation or search presenter
    // constructed.
    this.provideLoadingExecutorProvider =
        NavigationModule_ProvideLoadingExecutorFactory.create(builder.navigationModule);
    // Unscoped presenter with no field injection. Each get builds a new one with shared tasks
    // manager, events, subscriptions and streams, plus a fresh FoldersClient and executor.
    this.pCNavigationPresenterProvider =
        PCNavigationPresenter_Factory.create(
            MembersInjectors.<PCNavigationPresenter>noOp(),
            provideApplicationContextProvider,
            provideBackgroundTasksManagerProvider,
            provideEventDriverProvider,
            provideLoadingExecutorProvider,
            provideFoldersClientProvider,
            provideSubscriptionManagerProvider,
            provideSubscriptionStreamProvider);
    this.provideNavigationPresenterProvider = (Provider) pCNavigationPresenterProvider;
    // Unscoped crypto navigation presenter. getCryptoNavigationPresenter and the presenter factory
    // each get a new one per request.
    this.pCCryptoNavigationPresenterProvider =
        PCCryptoNavigationPresenter_Factory.create(
            MembersInjectors.<PCCryptoNavigationPresenter>noOp(),
            provideApplicationContextProvider,
            provideBackgroundTasksManagerProvider,
            provideEventDriverProvider,
            provideLoadingExecutorProvider,
            provideFoldersClientProvider,
            cryptoManagerProvider,
            providePCApiConnectorProvider,
            provideDBHelperProvider,
            provideSubscriptionManagerProvider,
            provideSubscriptionStreamProvider);
    this.provideCryptoNavigationPresenterProvider = (Provider) pCCryptoNavigationPresenterProvider;
    // The presenter factory holds both unscoped presenter providers. Although the factory itself
    // is scoped, it can produce a new presenter on each request.
    this.pCNavigationPresenterFactoryProvider =
        PCNavigationPresenterFactory_Factory.create(
            provideNavigationPresenterProvider, provideCryptoNavigationPresenterProvider);
    this.provideNavigationPresenterFactoryProvider =
        DoubleCheck.provider(pCNavigationPresenterFactoryProvider);
    // Scoped crypto data provider over DBHelper, CryptoManager and the access token. It is
    // injected into every navigation fragment next to the plain DBDataProvider.
    this.provideCryptoDbDataProvider =
        DoubleCheck.provider(
            DataProviderModule_ProvideCryptoDbDataProviderFactory.create(
                builder.dataProviderModule,
                provideDBHelperProvider,
                cryptoManagerProvider,
                provideAccessTokenProvider));
    this.provideDBDataProvider =
        DoubleCheck.provider(
            DataProviderModule_ProvideDBDataProviderFactory.create(builder.dataProviderModule, provideDBHelperProvider));
  }

  /**
   * Second half of the wiring: flavor controllers, screen and service injectors, file preview,
   * device identity, auto upload, links and trash. The three cyclic providers it reads were
   * completed in initialize, so they resolve without placeholders here.
   */
  private void initialize2(final Builder builder) {
    // Unscoped upload controller from FlavorComponentModule. Each fragment injection that takes it
    // receives a new controller.
    this.getUploadControllerProvider =
        FlavorComponentModule_GetUploadControllerFactory.create(builder.flavorComponentModule);
    // Base navigation fragment injector. The PC* fragment injectors below repeat these seven
    // providers in this order and append their own, so each list must match its injector's create
    // signature.
    this.navigationControllerFragmentMembersInjector =
        NavigationControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider);
    // Same seven providers as the base injector, plus CryptoManager as the last argument.
    this.cryptoNavigationControllerFragmentMembersInjector =
        CryptoNavigationControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            cryptoManagerProvider);
    this.backgroundTasksServiceMembersInjector =
        BackgroundTasksService_MembersInjector.create(provideBackgroundTasksManagerProvider);
    // Scoped concrete crypto setup presenter. CryptoIntroActivity takes this concrete one, and the
    // interface-typed provider below is derived from it.
    this.providePCloudCryptoSetupPresenterProvider =
        DoubleCheck.provider(
            PCCryptoModule_ProvidePCloudCryptoSetupPresenterFactory.create(
                builder.pCCryptoModule,
                provideApplicationContextProvider,
                provideEventDriverProvider,
                provideDBHelperProvider));
    // CryptoSetupPresenter for the activation progress fragment and CryptoActivationService. It is
    // scoped, so both read the same object.
    this.provideCryptoSetupPresenterProvider =
        DoubleCheck.provider(
            PCCryptoModule_ProvideCryptoSetupPresenterFactory.create(
                builder.pCCryptoModule, providePCloudCryptoSetupPresenterProvider));
    this.supportCryptoActivationProgressFragmentMembersInjector =
        SupportCryptoActivationProgressFragment_MembersInjector.create(
            provideCryptoSetupPresenterProvider, provideEventDriverProvider);
    // CryptoActivationService receives AccountManager through the field, which by now holds the
    // real scoped provider.
    this.cryptoActivationServiceMembersInjector =
        CryptoActivationService_MembersInjector.create(
            provideDBHelperProvider,
            cryptoManagerProvider,
            provideCryptoSetupPresenterProvider,
            provideEventDriverProvider,
            provideErrorHandlerProvider,
            provideAccountManagerProvider);
    // BaseActivity gets the unscoped ErrorListener, so each activity injected this way holds its
    // own listener.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(provideErrorListenerProvider2);
    // DocumentCache is unscoped, but only the scoped FileUriProvider reaches it through the
    // fetch-task factory, so one cache and one task factory are built.
    this.provideDocumentCacheProvider =
        FilePreviewModule_ProvideDocumentCacheFactory.create(builder.filePreviewModule);
    this.provideUriTaskFactoryProvider =
        FilePreviewModule_ProvideUriTaskFactoryFactory.create(
            builder.filePreviewModule,
            provideDocumentCacheProvider,
            provideAccessTokenProvider,
            cryptoManagerProvider);
    this.providerFileUriProvider =
        DoubleCheck.provider(
            FilePreviewModule_ProviderFileUriProviderFactory.create(
                builder.filePreviewModule, provideUriTaskFactoryProvider));
    // Scoped, with no dependencies. MainActivity and getDeepLinkDestinationHolder therefore see
    // the same holder object.
    this.deepLinkDestinationHolderProvider =
        DoubleCheck.provider(DeepLinkDestinationHolder_Factory.create());
    this.provideApplicationProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
    this.provideDeviceNameProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeviceNameProviderFactory.create(builder.applicationModule));
    // Device id chain: the Application and the DeviceNameProvider feed a DeviceIdProvider, and
    // ApplicationModule derives the String id from it. Both steps are scoped, so the id is
    // computed once per component.
    this.provideDeviceIdGeneratorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeviceIdGeneratorFactory.create(
                builder.applicationModule, provideApplicationProvider, provideDeviceNameProvider));
    this.provideDeviceIdProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeviceIdFactory.create(
                builder.applicationModule, provideDeviceIdGeneratorProvider));
    // The checksum API factory and checksum calculator are unscoped. Only the unscoped
    // UploadedFileDetector consumes them, so a detector built anew also gets new instances.
    this.provideChecksumApiFactoryProvider =
        AutoUploadModule_ProvideChecksumApiFactoryFactory.create(builder.autoUploadModule);
    this.provideChecksumCalculatorProvider =
        AutoUploadModule_ProvideChecksumCalculatorFactory.create(
            builder.autoUploadModule, provideApplicationContextProvider);
    // Unscoped detector built with the access token, checksum API factory, the shared API factory
    // and the calculator. The media scanner and the auto upload client each obtain one.
    this.uploadedFileDetectorProvider =
        UploadedFileDetector_Factory.create(
            provideAccessTokenProvider,
            provideChecksumApiFactoryProvider,
            provideApiFactoryProvider,
            provideChecksumCalculatorProvider);
    this.mediaStoreTargetProvider =
        MediaStoreTargetProvider_Factory.create(provideApplicationContextProvider);
    // MediaStore-backed target provider, scoped as the TargetProvider for the scanner and the auto
    // upload client.
    this.provideUploadTargetProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvideUploadTargetProviderFactory.create(
                builder.autoUploadModule, mediaStoreTargetProvider));
    // Database-backed auto upload cache. The DatabaseProvider feeds it, and AutoUploadModule
    // scopes it.
    this.dataBaseAutoUploadCacheProvider =
        DataBaseAutoUploadCache_Factory.create(provideDatabaseProvider);
    this.provideAutoUploadCacheProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvideAutoUploadCacheFactory.create(
                builder.autoUploadModule, dataBaseAutoUploadCacheProvider));
    // Unscoped scanner built from detector, target provider and cache. It is only consumed by the
    // scoped AutoUploadClient.
    this.mediaScannerProvider =
        MediaScanner_Factory.create(
            uploadedFileDetectorProvider, provideUploadTargetProvider, provideAutoUploadCacheProvider);
    this.provideAutoUploadMigrationStateProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvideAutoUploadMigrationStateFactory.create(
                builder.autoUploadModule, provideApplicationContextProvider));
    this.provideAutoUploadApiProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvideAutoUploadApiFactory.create(
                builder.autoUploadModule, provideApiFactoryProvider));
    // Migration flow factory combining context, PCDatabase, auto upload API, migration state and
    // folder store. The folder provider and BackgroundMigrationService both receive it.
    this.factoryProvider =
        MigrationFlow_Factory_Factory.create(
            provideApplicationContextProvider,
            providePCDatabaseProvider,
            provideAutoUploadApiProvider,
            provideAutoUploadMigrationStateProvider,
            provideAutoUploadFolderStoreProvider);
    this.provideDeviceNameProvider2 =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeviceNameFactory.create(
                builder.applicationModule, provideDeviceNameProvider));
    // Unscoped auto upload folder provider. It takes both device strings by field, the id first
    // and then the name, so their positions must not be swapped.
    this.autoUploadFolderProvider =
        AutoUploadFolderProvider_Factory.create(
            providePCDatabaseProvider,
            provideAutoUploadMigrationStateProvider,
            provideAutoUploadApiProvider,
            provideAutoUploadFolderStoreProvider,
            provideDeviceIdProvider,
            factoryProvider,
            provideDeviceNameProvider2,
            provideSubscriptionStreamProvider);
    this.provideAutoUploadNotifierProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvideAutoUploadNotifierFactory.create(
                builder.autoUploadModule, provideApplicationContextProvider));
    // Scoped AutoUploadClient with the longest dependency list in this class. AutoUploadService,
    // BootupListener, MainActivity, AUSplashFragment, the auto upload controller and the
    // delete-uploaded presenter all share it.
    this.autoUploadClientProvider =
        DoubleCheck.provider(
            AutoUploadClient_Factory.create(
                MembersInjectors.<AutoUploadClient>noOp(),
                provideApplicationContextProvider,
                provideEventDriverProvider,
                provideDBHelperProvider,
                providePCApiConnectorProvider,
                provideBackgroundTasksManagerProvider,
                provideDeviceIdProvider,
                mediaScannerProvider,
                provideUploadTargetProvider,
                provideAutoUploadCacheProvider,
                uploadedFileDetectorProvider,
                provideUserSettingsProvider,
                provideAutoUploadFolderStoreProvider,
                autoUploadFolderProvider,
                provideAutoUploadNotifierProvider,
                provideNetworkStateObserverProvider,
                provideSubscriptionStreamProvider));
    // Unscoped. Each get, including getRateTheAppController and every injection that takes it,
    // builds a new controller.
    this.provideRateTheAppControllerProvider =
        PcloudRateTheAppModule_ProvideRateTheAppControllerFactory.create(
            builder.pcloudRateTheAppModule,
            provideApplicationContextProvider,
            providePCUserProvider,
            provideDBHelperProvider,
            providePCApiConnectorProvider,
            provideUserSettingsProvider);
    this.provideFlavorSettingsProvider =
        DoubleCheck.provider(
            FlavorSettingsModule_ProvideFlavorSettingsFactory.create(
                builder.flavorSettingsModule, provideApplicationProvider));
    this.provideFlavorSpecificComponentsFactoryProvider =
        DoubleCheck.provider(
            FlavorSettingsModule_ProvideFlavorSpecificComponentsFactoryFactory.create(
                builder.flavorSettingsModule));
    // Unscoped row renderer over the image loader and the auto upload folder store.
    // getPcFileRowRenderer returns a new one per call.
    this.providePcFileRowRendererProvider =
        PCloudRendererModule_ProvidePcFileRowRendererFactory.create(
            builder.pCloudRendererModule, provideImageLoaderProvider, provideAutoUploadFolderStoreProvider);
    this.cryptoIntroActivityMembersInjector =
        CryptoIntroActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            providePCloudCryptoSetupPresenterProvider,
            provideFlavorSpecificComponentsFactoryProvider);
    this.autoUploadServiceMembersInjector =
        AutoUploadService_MembersInjector.create(autoUploadClientProvider);
    // Scoped receiver. BootupListener and MainActivity are injected with the same
    // MediaSizeBroadcastReceiver instance.
    this.provideDeviceSpaceBroadcastReceiverProvider =
        DoubleCheck.provider(
            PCloudApplicationModule_ProvideDeviceSpaceBroadcastReceiverFactory.create(
                builder.pCloudApplicationModule));
    this.bootupListenerMembersInjector =
        BootupListener_MembersInjector.create(
            providePCDatabaseProvider,
            autoUploadClientProvider,
            provideDeviceSpaceBroadcastReceiverProvider);
    // Scoped UserProvider derived from AccountManager. It is used by the drawer, crypto overlay,
    // migration, share-link screens, initial sync and each session's lock manager.
    this.provideUserProvider =
        DoubleCheck.provider(
            AccountModule_ProvideUserProviderFactory.create(
                builder.accountModule, provideAccountManagerProvider));
    this.defaultNavigationDrawerFragmentMembersInjector =
        DefaultNavigationDrawerFragment_MembersInjector.create(
            provideUserProvider, provideNotificationManagerProvider);
    // The drawer fragment factory fills each newly constructed fragment through the injector
    // above. It is unscoped, so each injected activity gets its own drawer fragment.
    this.defaultNavigationDrawerFragmentProvider =
        DefaultNavigationDrawerFragment_Factory.create(
            defaultNavigationDrawerFragmentMembersInjector);
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            defaultNavigationDrawerFragmentProvider,
            deepLinkDestinationHolderProvider,
            autoUploadClientProvider,
            provideUserSettingsProvider,
            provideDeviceSpaceBroadcastReceiverProvider,
            provideAutoUploadMigrationStateProvider);
    this.backgroundMigrationServiceMembersInjector =
        BackgroundMigrationService_MembersInjector.create(
            provideDeviceIdProvider,
            provideAutoUploadMigrationStateProvider,
            factoryProvider,
            provideAccessTokenProvider,
            provideUserProvider);
    // The rate prompt fragment gets the unscoped PCUser, a new unscoped controller and the shared
    // settings.
    this.rateTheAppFragmentMembersInjector =
        RateTheAppFragment_MembersInjector.create(
            providePCUserProvider, provideRateTheAppControllerProvider, provideUserSettingsProvider);
    this.webPaymentFragmentMembersInjector =
        WebPaymentFragment_MembersInjector.create(provideAccessTokenProvider);
    this.trashFolderActivityMembersInjector =
        TrashFolderActivity_MembersInjector.create(
            provideErrorListenerProvider2, provideFlavorSpecificComponentsFactoryProvider);
    // The auto upload and mobile data controllers are unscoped. Each injection of the settings
    // activity or SettingsFragment builds new ones over the shared client, settings and tasks
    // manager.
    this.provideAutoUploadControllerProvider =
        AutoUploadModule_ProvideAutoUploadControllerFactory.create(
            builder.autoUploadModule,
            provideErrorHandlerProvider,
            autoUploadClientProvider,
            provideRateTheAppControllerProvider,
            provideUserSettingsProvider,
            providePCUserProvider);
    this.provideMobileDataControllerProvider =
        AutoUploadModule_ProvideMobileDataControllerFactory.create(
            builder.autoUploadModule,
            provideBackgroundTasksManagerProvider,
            provideUserSettingsProvider,
            providePCUserProvider);
    this.autoUploadSettingsActivityMembersInjector =
        AutoUploadSettingsActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            provideUserSettingsProvider,
            providePCUserProvider,
            provideAutoUploadControllerProvider,
            provideMobileDataControllerProvider,
            provideBackgroundTasksManagerProvider);
    this.autoUploadSettingsChooserDialogMembersInjector =
        AutoUploadSettingsChooserDialog_MembersInjector.create(
            provideUserSettingsProvider, providePCUserProvider);
    this.aUSplashFragmentMembersInjector =
        AUSplashFragment_MembersInjector.create(
            autoUploadClientProvider, provideNetworkStateObserverProvider);
    // Scoped, with no dependencies, so DeleteUploadedFilesActivity and DeleteUploadedFilesService
    // share one holder. The holder's presenter arrives through its own injector below.
    this.providePresenterHolderProvider =
        DoubleCheck.provider(
            AutoUploadModule_ProvidePresenterHolderFactory.create(builder.autoUploadModule));
    this.deleteUploadedFilesActivityMembersInjector =
        DeleteUploadedFilesActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            provideFlavorSpecificComponentsFactoryProvider,
            providePresenterHolderProvider);
    this.deleteUploadedFilesServiceMembersInjector =
        DeleteUploadedFilesService_MembersInjector.create(providePresenterHolderProvider);
    // Unscoped presenter over the auto upload client, settings, PCDatabase and file system. Each
    // holder injection receives a new one.
    this.deleteUploadedFilesPresenterProvider =
        DeleteUploadedFilesPresenter_Factory.create(
            autoUploadClientProvider,
            provideUserSettingsProvider,
            providePCDatabaseProvider,
            provideFileSystemInteractorProvider);
    this.deleteUploadedFilesPresenterHolderMembersInjector =
        DeleteUploadedFilesPresenterHolder_MembersInjector.create(
            deleteUploadedFilesPresenterProvider);
    this.getCopyControllerProvider =
        FlavorComponentModule_GetCopyControllerFactory.create(builder.flavorComponentModule);
    this.provideLinksClientProvider =
        DoubleCheck.provider(
            LinksModule_ProvideLinksClientFactory.create(
                builder.linksModule,
                provideApplicationContextProvider,
                provideEventDriverProvider,
                provideDBHelperProvider,
                providePCApiConnectorProvider));
    // Unscoped links controller over events and the scoped LinksClient. Each preview or navigation
    // injection gets a new controller.
    this.getLinksControllerProvider =
        FlavorComponentModule_GetLinksControllerFactory.create(
            builder.flavorComponentModule, provideEventDriverProvider, provideLinksClientProvider);
    // File data set chain: the loader feeds the DataSetLoader, which feeds the snapshot provider
    // and then the scoped DataSetProvider. The preview presenter built on top is unscoped, so each
    // PreviewActivity gets its own presenter over one shared data set provider.
    this.fileDataSetLoaderProvider =
        FileDataSetLoader_Factory.create(provideDatabaseProvider, provideDBHelperProvider);
    this.provideDataSetLoaderProvider =
        DatabaseModule_ProvideDataSetLoaderFactory.create(builder.databaseModule, fileDataSetLoaderProvider);
    this.snapshotFileDataSetProvider =
        SnapshotFileDataSetProvider_Factory.create(
            provideDataSetLoaderProvider, provideEventDriverProvider);
    this.provideFileDataSetProvider =
        DoubleCheck.provider(
            DataSetModule_ProvideFileDataSetProviderFactory.create(
                builder.dataSetModule, snapshotFileDataSetProvider));
    this.filePreviewPresenterImplProvider =
        FilePreviewPresenterImpl_Factory.create(
            MembersInjectors.<FilePreviewPresenterImpl>noOp(), provideFileDataSetProvider);
    this.provideFileDataSetProvider2 =
        FilePreviewModule_ProvideFileDataSetProviderFactory.create(
            builder.filePreviewModule, filePreviewPresenterImplProvider);
    this.previewActivityMembersInjector =
        PreviewActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            getCopyControllerProvider,
            getLinksControllerProvider,
            provideFileDataSetProvider2,
            provideRateTheAppControllerProvider,
            favouritesManagerProvider);
    // Scoped forgotten password controller. Every LostPasswordActivity injection receives the same
    // object.
    this.createForgottenPasswordControllerProvider =
        DoubleCheck.provider(
            FlavorComponentModule_CreateForgottenPasswordControllerFactory.create(
                builder.flavorComponentModule));
    this.lostPasswordActivityMembersInjector =
        LostPasswordActivity_MembersInjector.create(
            createForgottenPasswordControllerProvider, provideNetworkStateObserverProvider);
    // Extends the seven base providers with rate-the-app, copy, links and favourites. The hidden,
    // documents, images, favourites and search injectors use this longer prefix and append one or
    // two more.
    this.pCNavigationControllerFragmentMembersInjector =
        PCNavigationControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            provideRateTheAppControllerProvider,
            getCopyControllerProvider,
            getLinksControllerProvider,
            favouritesManagerProvider);
    // Scoped hidden folder data provider over DBHelper. Only the hidden navigation fragment uses
    // it.
    this.provideHiddenFolderDataProvider =
        DoubleCheck.provider(
            PCDataProviderModule_ProvideHiddenFolderDataProviderFactory.create(
                builder.pCDataProviderModule, provideDBHelperProvider));
    this.pCHiddenNavigationControllerFragmentMembersInjector =
        PCHiddenNavigationControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            provideRateTheAppControllerProvider,
            getCopyControllerProvider,
            getLinksControllerProvider,
            favouritesManagerProvider,
            provideHiddenFolderDataProvider);
    // Scoped category data provider. DocumentsControllerFragment and ImagesControllerFragment
    // share it.
    this.provideCategoryDbDataProvider =
        DoubleCheck.provider(
            PCDataProviderModule_ProvideCategoryDbDataProviderFactory.create(
                builder.pCDataProviderModule,
                provideApplicationContextProvider,
                provideDBHelperProvider));
    this.documentsControllerFragmentMembersInjector =
        DocumentsControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            provideRateTheAppControllerProvider,
            getCopyControllerProvider,
            getLinksControllerProvider,
            favouritesManagerProvider,
            provideCategoryDbDataProvider);
    this.imagesControllerFragmentMembersInjector =
        ImagesControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            provideRateTheAppControllerProvider,
            getCopyControllerProvider,
            getLinksControllerProvider,
            favouritesManagerProvider,
            provideCategoryDbDataProvider);
    this.provideFavoritesDataProvider =
        DoubleCheck.provider(
            PCDataProviderModule_ProvideFavoritesDataProviderFactory.create(
                builder.pCDataProviderModule,
                provideApplicationContextProvider,
                provideDBHelperProvider));
    this.pCFavoritesControllerFragmentMembersInjector =
        PCFavoritesControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            provideRateTheAppControllerProvider,
            getCopyControllerProvider,
            getLinksControllerProvider,
            favouritesManagerProvider,
            provideFavoritesDataProvider);
    this.getCryptoOverlayBehaviorProvider =
        DoubleCheck.provider(
            FlavorComponentModule_GetCryptoOverlayBehaviorFactory.create(
                builder.flavorComponentModule, provideUserProvider));
    // Unlike the other PC* injectors, this list places the crypto overlay and copy controller
    // before rate-the-app and takes no links controller or favourites manager. Keep it aligned
    // with its own create signature.
    this.pCCryptoNavigationControllerFragmentMembersInjector =
        PCCryptoNavigationControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            cryptoManagerProvider,
            getCryptoOverlayBehaviorProvider,
            getCopyControllerProvider,
            provideRateTheAppControllerProvider);
    // Search presenter provider, unscoped and separate from the navigation presenter factory. The
    // search fragment injector receives it directly.
    this.pCSearchNavigationPresenterProvider =
        PCSearchNavigationPresenter_Factory.create(
            MembersInjectors.<PCSearchNavigationPresenter>noOp(),
            provideApplicationContextProvider,
            provideBackgroundTasksManagerProvider,
            provideEventDriverProvider,
            provideLoadingExecutorProvider,
            provideFoldersClientProvider,
            provideSubscriptionManagerProvider,
            provideSubscriptionStreamProvider);
    // Scoped search data provider that builds on the plain DBDataProvider as well as DBHelper.
    this.provideSearchDataProvider =
        DoubleCheck.provider(
            PCDataProviderModule_ProvideSearchDataProviderFactory.create(
                builder.pCDataProviderModule,
                provideApplicationContextProvider,
                provideDBHelperProvider,
                provideDBDataProvider));
    this.pCSearchNavigationControllerFragmentMembersInjector =
        PCSearchNavigationControllerFragment_MembersInjector.create(
            provideNavigationPresenterFactoryProvider,
            provideEventDriverProvider,
            provideDBHelperProvider,
            fileDownloaderProvider,
            provideCryptoDbDataProvider,
            provideDBDataProvider,
            getUploadControllerProvider,
            provideRateTheAppControllerProvider,
            getCopyControllerProvider,
            getLinksControllerProvider,
            favouritesManagerProvider,
            pCSearchNavigationPresenterProvider,
            provideSearchDataProvider);
    this.getUserNameViewModelProvider =
        DoubleCheck.provider(
            FlavorComponentModule_GetUserNameViewModelFactory.create(builder.flavorComponentModule));
    // Folder settings takes the unscoped ErrorListener and rate controller alongside the shared
    // favourites, database, user name view model, events and flavor settings.
    this.folderSettingsActivityMembersInjector =
        FolderSettingsActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            favouritesManagerProvider,
            provideDBHelperProvider,
            getUserNameViewModelProvider,
            provideRateTheAppControllerProvider,
            provideEventDriverProvider,
            provideFlavorSettingsProvider);
    this.getSettingsFragmentProvider =
        FlavorComponentModule_GetSettingsFragmentFactory.create(builder.flavorComponentModule);
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            provideErrorListenerProvider2,
            defaultNavigationDrawerFragmentProvider,
            getSettingsFragmentProvider);
    this.navigationDrawerActivityMembersInjector =
        NavigationDrawerActivity_MembersInjector.create(
            provideErrorListenerProvider2, defaultNavigationDrawerFragmentProvider);
    // Anonymous factory, so no module method is involved. Every get builds a new session builder.
    this.userSessionComponentBuilderProvider =
        new Factory<MainUserSessionComponent.Builder>() {
          @Override
          public MainUserSessionComponent.Builder get() {
            // The builder is an inner class, so it and each session component it builds keep a
            // reference to this application component and reuse its providers.
            return new MainUserSessionComponentBuilder();
          }
        };
    // Crypto trash client, scoped, built from the access token, the API factory and the
    // subscription streams.
    this.provideCryptoTrashFolderClientProvider =
        DoubleCheck.provider(
            TrashFolderModule_ProvideCryptoTrashFolderClientFactory.create(
                builder.trashFolderModule,
                provideAccessTokenProvider,
                provideApiFactoryProvider,
                provideSubscriptionStreamProvider));
    // Unscoped presenter combining provideCryptoTrashFolderClientProvider with the user info
    // stream. TrashComponentImpl.getCryptoTrashFolderPresenter returns it.
    this.provideTrashFolderPresenterProvider =
        TrashFolderModule_ProvideTrashFolderPresenterFactory.create(
            builder.trashFolderModule,
            provideCryptoTrashFolderClientProvider,
            provideUserInfoStreamProvider);
    this.provideTrashFolderClientProvider =
        DoubleCheck.provider(
            TrashFolderModule_ProvideTrashFolderClientFactory.create(
                builder.trashFolderModule,
                provideAccessTokenProvider,
                provideApiFactoryProvider,
                provideSubscriptionStreamProvider));
    // Unscoped presenter combining provideTrashFolderClientProvider with the user info stream.
    // TrashComponentImpl.getTrashFolderPresenter returns it.
    this.provideCryptoTrashFolderPresenterProvider =
        TrashFolderModule_ProvideCryptoTrashFolderPresenterFactory.create(
            builder.trashFolderModule,
            provideTrashFolderClientProvider,
            provideUserInfoStreamProvider);
    this.provideTrashRowRendererProvider =
        DoubleCheck.provider(
            TrashFolderModule_ProvideTrashRowRendererFactory.create(
                builder.trashFolderModule, provideImageLoaderProvider, provideDBHelperProvider));
    // Scoped adapter over the scoped row renderer, so every TrashComponentImpl hands out the same
    // adapter.
    this.provideTrashAdapterProvider =
        DoubleCheck.provider(
            TrashFolderModule_ProvideTrashAdapterFactory.create(
                builder.trashFolderModule, provideTrashRowRendererProvider));
    // Scoped LinksApi from the shared composer. Both DefaultLinksManager factories read it: the
    // one in each session component and the one in each links component.
    this.provideLinksApiProvider =
        DoubleCheck.provider(
            PCloudNetworkModule_ProvideLinksApiFactory.create(
                builder.pCloudNetworkModule, provideApiComposerProvider2));
    this.getSettingsCryptoClickBehaviorProvider =
        DoubleCheck.provider(
            FlavorComponentModule_GetSettingsCryptoClickBehaviorFactory.create(
                builder.flavorComponentModule));
  }

  @Override
  public AccountStateProvider accountStateProvider() {
    // Reads the field, which after initialize holds the scoped provider rather than the
    // placeholder. Every call returns the same AccountStateProvider.
    return provideAccountStateProvider.get();
  }

  @Override
  public AccountManager getAccountManager() {
    return provideAccountManagerProvider.get();
  }

  @Override
  public BusinessUsersManager getBusinessUsersManager() {
    return businessUsersManagerProvider.get();
  }

  @Override
  public SubscriptionManager getSubscriptionManager() {
    return provideSubscriptionManagerProvider.get();
  }

  @Override
  public BackgroundTasksManager2 getBackgroundTasksManager() {
    // Returns the single manager that the placeholder also resolves to. It is valid only after
    // construction, which build guarantees.
    return provideBackgroundTasksManagerProvider.get();
  }

  @Override
  public NetworkStateObserver getNetworkStateObserver() {
    return provideNetworkStateObserverProvider.get();
  }

  @Override
  public CryptoManager getCryptoManager() {
    return cryptoManagerProvider.get();
  }

  @Override
  public EventDriver getEventDriver() {
    return provideEventDriverProvider.get();
  }

  @Override
  public ErrorHandler getErrorHandler() {
    return provideErrorHandlerProvider.get();
  }

  @Override
  public ErrorListener getErrorListener() {
    // Unscoped chain, so each call returns a new ErrorListener built over a new PCErrorListener.
    return provideErrorListenerProvider2.get();
  }

  @Override
  public Clock getClock() {
    return provideClockProvider.get();
  }

  @Override
  public FoldersClient getFoldersClient() {
    // FoldersClient is unscoped, so each call constructs a new client over shared dependencies.
    return provideFoldersClientProvider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    return provideImageLoaderProvider.get();
  }

  @Override
  public UserClient getUserClient() {
    return userClientProvider.get();
  }

  @Override
  public PCloudApiFactory getPcloudApiFactory() {
    // Same PCloudApiFactory instance on every call, since the provider is scoped.
    return provideApiFactoryProvider.get();
  }

  @Override
  public ClientDataIdStore getClientDataIdStore() {
    return provideClientDataIdStoreProvider.get();
  }

  @Override
  public DBHelper getDatabase() {
    return provideDBHelperProvider.get();
  }

  @Override
  public FileDownloader getFileDownloader() {
    return fileDownloaderProvider.get();
  }

  @Override
  public FileOperationsManager getFileOperationsManager() {
    return provideManagerProvider.get();
  }

  @Override
  public void inject(NavigationControllerFragment navigationControllerFragment) {
    // Applies the base navigation injector to the fragment. Subclasses such as
    // PCNavigationControllerFragment have their own inject overloads with longer provider lists.
    navigationControllerFragmentMembersInjector.injectMembers(navigationControllerFragment);
  }

  @Override
  public void inject(CryptoNavigationControllerFragment cryptoNavigationControllerFragment) {
    cryptoNavigationControllerFragmentMembersInjector.injectMembers(cryptoNavigationControllerFragment);
  }

  @Override
  public void inject(BackgroundTasksService backgroundTasksService) {
    backgroundTasksServiceMembersInjector.injectMembers(backgroundTasksService);
  }

  @Override
  public void inject(SupportCryptoActivationProgressFragment activationProgressFragment) {
    supportCryptoActivationProgressFragmentMembersInjector.injectMembers(activationProgressFragment);
  }

  @Override
  public void inject(CryptoActivationService cryptoActivationService) {
    cryptoActivationServiceMembersInjector.injectMembers(cryptoActivationService);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public FavouritesManager getFavouritesManager() {
    return favouritesManagerProvider.get();
  }

  @Override
  public FileUriProvider getFileUriProvider() {
    return providerFileUriProvider.get();
  }

  @Override
  public PCCryptoNavigationPresenter getCryptoNavigationPresenter() {
    // Unscoped, so each call constructs a new PCCryptoNavigationPresenter.
    return pCCryptoNavigationPresenterProvider.get();
  }

  @Override
  public DeepLinkDestinationHolder getDeepLinkDestinationHolder() {
    return deepLinkDestinationHolderProvider.get();
  }

  @Override
  public AutoUploadClient getAutoUploadClient() {
    return autoUploadClientProvider.get();
  }

  @Override
  public AutoUploadFolderStore getAutoUploadFolderStore() {
    return provideAutoUploadFolderStoreProvider.get();
  }

  @Override
  public UserSettings getUserSettings() {
    return provideUserSettingsProvider.get();
  }

  @Override
  public RateTheAppController getRateTheAppController() {
    // Each call builds a new RateTheAppController.
    return provideRateTheAppControllerProvider.get();
  }

  @Override
  public FlavorSettings getFlavorSettings() {
    return provideFlavorSettingsProvider.get();
  }

  @Override
  public FlavorSpecificComponentsFactory getFlavorSpecificComponentsFactory() {
    return provideFlavorSpecificComponentsFactoryProvider.get();
  }

  @Override
  public PCUser getUser() {
    // Each call asks DatabaseModule for the PCUser again; nothing is cached in this component.
    return providePCUserProvider.get();
  }

  @Override
  public PCloudPCFileRowRenderer getPcFileRowRenderer() {
    return providePcFileRowRendererProvider.get();
  }

  @Override
  public void inject(CryptoIntroActivity cryptoIntroActivity) {
    cryptoIntroActivityMembersInjector.injectMembers(cryptoIntroActivity);
  }

  @Override
  public void inject(AutoUploadService autoUploadService) {
    autoUploadServiceMembersInjector.injectMembers(autoUploadService);
  }

  @Override
  public void inject(BootupListener bootupListener) {
    bootupListenerMembersInjector.injectMembers(bootupListener);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(BackgroundMigrationService backgroundMigrationService) {
    backgroundMigrationServiceMembersInjector.injectMembers(backgroundMigrationService);
  }

  @Override
  public void inject(RateTheAppFragment ratingFragment) {
    rateTheAppFragmentMembersInjector.injectMembers(ratingFragment);
  }

  @Override
  public void inject(PCUploadController uploadController) {
    // Performs no injection: the noOp injector leaves the given controller unchanged.
    MembersInjectors.<PCUploadController>noOp().injectMembers(uploadController);
  }

  @Override
  public void inject(RateTheAppController rateTheAppController) {
    // Performs no injection: the noOp injector leaves the given controller unchanged.
    MembersInjectors.<RateTheAppController>noOp().injectMembers(rateTheAppController);
  }

  @Override
  public void inject(WebPaymentFragment webPaymentFragment) {
    webPaymentFragmentMembersInjector.injectMembers(webPaymentFragment);
  }

  @Override
  public void inject(TrashFolderActivity trashFolderActivity) {
    trashFolderActivityMembersInjector.injectMembers(trashFolderActivity);
  }

  @Override
  public void inject(UploadedFileDetector uploadedFileDetector) {
    // Performs no injection: the noOp injector leaves the given detector unchanged.
    MembersInjectors.<UploadedFileDetector>noOp().injectMembers(uploadedFileDetector);
  }

  @Override
  public void inject(AutoUploadSettingsActivity autoUploadSettingsActivity) {
    autoUploadSettingsActivityMembersInjector.injectMembers(autoUploadSettingsActivity);
  }

  @Override
  public void inject(AutoUploadSettingsChooserDialog settingsChooserDialog) {
    autoUploadSettingsChooserDialogMembersInjector.injectMembers(settingsChooserDialog);
  }

  @Override
  public void inject(AUSplashFragment auSplashFragment) {
    aUSplashFragmentMembersInjector.injectMembers(auSplashFragment);
  }

  @Override
  public void inject(DeleteUploadedFilesActivity deleteUploadedFilesActivity) {
    deleteUploadedFilesActivityMembersInjector.injectMembers(deleteUploadedFilesActivity);
  }

  @Override
  public void inject(DeleteUploadedFilesService deleteUploadedFilesService) {
    deleteUploadedFilesServiceMembersInjector.injectMembers(deleteUploadedFilesService);
  }

  @Override
  public void inject(DeleteUploadedFilesPresenterHolder deleteUploadedFilesPresenterHolder) {
    deleteUploadedFilesPresenterHolderMembersInjector.injectMembers(deleteUploadedFilesPresenterHolder);
  }

  @Override
  public void inject(PreviewActivity previewActivity) {
    previewActivityMembersInjector.injectMembers(previewActivity);
  }

  @Override
  public void inject(LostPasswordActivity lostPasswordActivity) {
    lostPasswordActivityMembersInjector.injectMembers(lostPasswordActivity);
  }

  @Override
  public void inject(PCNavigationControllerFragment pcNavigationControllerFragment) {
    pCNavigationControllerFragmentMembersInjector.injectMembers(pcNavigationControllerFragment);
  }

  @Override
  public void inject(
      PCHiddenNavigationControllerFragment pcHiddenNavigationControllerFragment) {
    pCHiddenNavigationControllerFragmentMembersInjector.injectMembers(pcHiddenNavigationControllerFragment);
  }

  @Override
  public void inject(
      DocumentsControllerFragment documentsControllerFragment) {
    documentsControllerFragmentMembersInjector.injectMembers(documentsControllerFragment);
  }

  @Override
  public void inject(
      ImagesControllerFragment imagesControllerFragment) {
    imagesControllerFragmentMembersInjector.injectMembers(imagesControllerFragment);
  }

  @Override
  public void inject(
      PCFavoritesControllerFragment pcFavoritesControllerFragment) {
    pCFavoritesControllerFragmentMembersInjector.injectMembers(pcFavoritesControllerFragment);
  }

  @Override
  public void inject(
      final PCCryptoNavigationControllerFragment
          pcCryptoNavigationControllerFragment) {
    pCCryptoNavigationControllerFragmentMembersInjector.injectMembers(pcCryptoNavigationControllerFragment);
  }

  @Override
  public void inject(
      PCSearchNavigationControllerFragment pcSearchNavigationControllerFragment) {
    pCSearchNavigationControllerFragmentMembersInjector.injectMembers(pcSearchNavigationControllerFragment);
  }

  @Override
  public void inject(FolderSettingsActivity folderSettingsActivity) {
    folderSettingsActivityMembersInjector.injectMembers(folderSettingsActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  @Override
  public void inject(NavigationDrawerActivity navDrawerActivity) {
    navigationDrawerActivityMembersInjector.injectMembers(navDrawerActivity);
  }

  @Override
  public MainUserSessionComponent.Builder userSessionComponentBuilder() {
    // Each call returns a new builder, so each session component built from it has its own
    // session-scoped objects.
    return userSessionComponentBuilderProvider.get();
  }

  @Override
  public TrashComponent getTrashComponent() {
    // Stateless wrapper, created anew per call. Its methods read this component's providers, so
    // the adapter and both trash clients are the same across all wrappers, while the presenters
    // are new per call.
    return new TrashComponentImpl();
  }

  /**
   * Collects module instances. Any module left unset is default-constructed in build, except
   * ApplicationModule, which must be supplied.
   */
  public static final class Builder {
    private NotificationsModule notificationsModule;

    private NavigationModule navigationModule;

    /**
     * This LinksModule resolves to the class in this package and provides the LinksClient. The
     * session builder uses com.jallevo.links.LinksModule.
     */
    private LinksModule linksModule;

    private PCloudSubscriptionStoreModule pCloudSubscriptionStoreModule;

    private PcloudSubscribeHandlersModule pcloudSubscribeHandlersModule;

    private PCloudSubscriptionsModule pCloudSubscriptionsModule;

    private PCloudAccountModule pCloudAccountModule;

    private AccountModule accountModule;

    private PCloudApplicationModule pCloudApplicationModule;

    private ApplicationModule applicationModule;

    private PCloudNetworkModule pCloudNetworkModule;

    private NetworkingModule networkingModule;

    private BackgroundTaskModule backgroundTaskModule;

    private FileOperationsModule fileOperationsModule;

    private SerializationModule serializationModule;

    private EndpointModule endpointModule;

    private DatabaseModule databaseModule;

    private DataSetModule dataSetModule;

    private FilePreviewModule filePreviewModule;

    private AutoUploadModule autoUploadModule;

    private PCloudImagingModule pCloudImagingModule;

    private ImagingModule imagingModule;

    private ClientDataModule clientDataModule;

    private PCCryptoModule pCCryptoModule;

    private PcloudRateTheAppModule pcloudRateTheAppModule;

    private FlavorSettingsModule flavorSettingsModule;

    private FlavorComponentModule flavorComponentModule;

    private PCloudRendererModule pCloudRendererModule;

    private TrashFolderModule trashFolderModule;

    private PCDataProviderModule pCDataProviderModule;

    private DataProviderModule dataProviderModule;

    private Builder() {}

    /**
     * Checks ApplicationModule before defaulting the modules after it in this method, and throws
     * IllegalStateException if it is missing. Each call wires a new component, so two builds give
     * independent graphs even when they reuse the same module objects.
     */
    public MainApplicationComponent build() {
      if (accountModule == null) {
        this.accountModule = new AccountModule();
      }
      if (networkingModule == null) {
        this.networkingModule = new NetworkingModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (endpointModule == null) {
        this.endpointModule = new EndpointModule();
      }
      if (pCloudNetworkModule == null) {
        this.pCloudNetworkModule = new PCloudNetworkModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (pCloudAccountModule == null) {
        this.pCloudAccountModule = new PCloudAccountModule();
      }
      if (pCloudSubscriptionsModule == null) {
        this.pCloudSubscriptionsModule = new PCloudSubscriptionsModule();
      }
      if (pCloudSubscriptionStoreModule == null) {
        this.pCloudSubscriptionStoreModule = new PCloudSubscriptionStoreModule();
      }
      if (serializationModule == null) {
        this.serializationModule = new SerializationModule();
      }
      if (pcloudSubscribeHandlersModule == null) {
        this.pcloudSubscribeHandlersModule = new PcloudSubscribeHandlersModule();
      }
      if (backgroundTaskModule == null) {
        this.backgroundTaskModule = new BackgroundTaskModule();
      }
      if (fileOperationsModule == null) {
        this.fileOperationsModule = new FileOperationsModule();
      }
      if (notificationsModule == null) {
        this.notificationsModule = new NotificationsModule();
      }
      if (autoUploadModule == null) {
        this.autoUploadModule = new AutoUploadModule();
      }
      if (imagingModule == null) {
        this.imagingModule = new ImagingModule();
      }
      if (pCloudImagingModule == null) {
        this.pCloudImagingModule = new PCloudImagingModule();
      }
      if (clientDataModule == null) {
        this.clientDataModule = new ClientDataModule();
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (dataProviderModule == null) {
        this.dataProviderModule = new DataProviderModule();
      }
      if (flavorComponentModule == null) {
        this.flavorComponentModule = new FlavorComponentModule();
      }
      if (pCCryptoModule == null) {
        this.pCCryptoModule = new PCCryptoModule();
      }
      if (filePreviewModule == null) {
        this.filePreviewModule = new FilePreviewModule();
      }
      if (pcloudRateTheAppModule == null) {
        this.pcloudRateTheAppModule = new PcloudRateTheAppModule();
      }
      if (flavorSettingsModule == null) {
        this.flavorSettingsModule = new FlavorSettingsModule();
      }
      if (pCloudRendererModule == null) {
        this.pCloudRendererModule = new PCloudRendererModule();
      }
      if (pCloudApplicationModule == null) {
        this.pCloudApplicationModule = new PCloudApplicationModule();
      }
      if (linksModule == null) {
        this.linksModule = new LinksModule();
      }
      if (dataSetModule == null) {
        this.dataSetModule = new DataSetModule();
      }
      if (pCDataProviderModule == null) {
        this.pCDataProviderModule = new PCDataProviderModule();
      }
      if (trashFolderModule == null) {
        this.trashFolderModule = new TrashFolderModule();
      }
      return new DaggerMainApplicationComponent(this);
    }

    /**
     * Every setter rejects null with the NullPointerException from Preconditions.checkNotNull and
     * returns this for chaining. A later call for the same module replaces the earlier value.
     */
    public Builder pCloudAccountModule(PCloudAccountModule pCloudAccountModule) {
      this.pCloudAccountModule = Preconditions.checkNotNull(pCloudAccountModule);
      return this;
    }

    public Builder accountModule(AccountModule accountModule) {
      this.accountModule = Preconditions.checkNotNull(accountModule);
      return this;
    }

    public Builder pCloudApplicationModule(PCloudApplicationModule pCloudApplicationModule) {
      this.pCloudApplicationModule = Preconditions.checkNotNull(pCloudApplicationModule);
      return this;
    }

    /**
     * The only module build cannot default. If this setter is never called, build throws.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder pCloudNetworkModule(PCloudNetworkModule pCloudNetworkModule) {
      this.pCloudNetworkModule = Preconditions.checkNotNull(pCloudNetworkModule);
      return this;
    }

    public Builder networkingModule(NetworkingModule networkingModule) {
      this.networkingModule = Preconditions.checkNotNull(networkingModule);
      return this;
    }

    public Builder backgroundTaskModule(BackgroundTaskModule backgroundTaskModule) {
      this.backgroundTaskModule = Preconditions.checkNotNull(backgroundTaskModule);
      return this;
    }

    public Builder serializationModule(SerializationModule serializationModule) {
      this.serializationModule = Preconditions.checkNotNull(serializationModule);
      return this;
    }

    public Builder endpointModule(EndpointModule endpointModule) {
      this.endpointModule = Preconditions.checkNotNull(endpointModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder dataSetModule(DataSetModule dataSetModule) {
      this.dataSetModule = Preconditions.checkNotNull(dataSetModule);
      return this;
    }

    public Builder filePreviewModule(FilePreviewModule filePreviewModule) {
      this.filePreviewModule = Preconditions.checkNotNull(filePreviewModule);
      return this;
    }

    public Builder autoUploadModule(AutoUploadModule autoUploadModule) {
      this.autoUploadModule = Preconditions.checkNotNull(autoUploadModule);
      return this;
    }

    public Builder pCloudImagingModule(PCloudImagingModule pCloudImagingModule) {
      this.pCloudImagingModule = Preconditions.checkNotNull(pCloudImagingModule);
      return this;
    }

    public Builder imagingModule(ImagingModule imagingModule) {
      this.imagingModule = Preconditions.checkNotNull(imagingModule);
      return this;
    }

    public Builder pCloudRendererModule(PCloudRendererModule pCloudRendererModule) {
      this.pCloudRendererModule = Preconditions.checkNotNull(pCloudRendererModule);
      return this;
    }

    public Builder flavorSettingsModule(FlavorSettingsModule flavorSettingsModule) {
      this.flavorSettingsModule = Preconditions.checkNotNull(flavorSettingsModule);
      return this;
    }

    public Builder clientDataModule(ClientDataModule clientDataModule) {
      this.clientDataModule = Preconditions.checkNotNull(clientDataModule);
      return this;
    }

    public Builder trashFolderModule(TrashFolderModule trashFolderModule) {
      this.trashFolderModule = Preconditions.checkNotNull(trashFolderModule);
      return this;
    }

    public Builder pcloudRateTheAppModule(PcloudRateTheAppModule pcloudRateTheAppModule) {
      this.pcloudRateTheAppModule = Preconditions.checkNotNull(pcloudRateTheAppModule);
      return this;
    }

    public Builder flavorComponentModule(FlavorComponentModule flavorComponentModule) {
      this.flavorComponentModule = Preconditions.checkNotNull(flavorComponentModule);
      return this;
    }

    public Builder navigationModule(NavigationModule navigationModule) {
      this.navigationModule = Preconditions.checkNotNull(navigationModule);
      return this;
    }

    public Builder pCCryptoModule(PCCryptoModule pCCryptoModule) {
      this.pCCryptoModule = Preconditions.checkNotNull(pCCryptoModule);
      return this;
    }

    public Builder pCloudSubscriptionsModule(PCloudSubscriptionsModule pCloudSubscriptionsModule) {
      this.pCloudSubscriptionsModule = Preconditions.checkNotNull(pCloudSubscriptionsModule);
      return this;
    }

    public Builder pCloudSubscriptionStoreModule(PCloudSubscriptionStoreModule pCloudSubscriptionStoreModule) {
      this.pCloudSubscriptionStoreModule = Preconditions.checkNotNull(pCloudSubscriptionStoreModule);
      return this;
    }

    public Builder pcloudSubscribeHandlersModule(PcloudSubscribeHandlersModule pcloudSubscribeHandlersModule) {
      this.pcloudSubscribeHandlersModule = Preconditions.checkNotNull(pcloudSubscribeHandlersModule);
      return this;
    }

    public Builder pCDataProviderModule(PCDataProviderModule pCDataProviderModule) {
      this.pCDataProviderModule = Preconditions.checkNotNull(pCDataProviderModule);
      return this;
    }

    public Builder dataProviderModule(DataProviderModule dataProviderModule) {
      this.dataProviderModule = Preconditions.checkNotNull(dataProviderModule);
      return this;
    }

    public Builder notificationsModule(NotificationsModule notificationsModule) {
      this.notificationsModule = Preconditions.checkNotNull(notificationsModule);
      return this;
    }

    public Builder linksModule(LinksModule linksModule) {
      this.linksModule = Preconditions.checkNotNull(linksModule);
      return this;
    }

    public Builder fileOperationsModule(FileOperationsModule fileOperationsModule) {
      this.fileOperationsModule = Preconditions.checkNotNull(fileOperationsModule);
      return this;
    }
  }

  /**
   * Inner class, so session components it builds reach application providers through
   * DaggerMainApplicationComponent.this.
   */
  private final class MainUserSessionComponentBuilder implements MainUserSessionComponent.Builder {
    private SharesModule sharesModule;

    private com.jallevo.links.LinksModule linksModule;

    private UserSessionModule userSessionModule;

    private MainUserSessionComponentBuilder() {}

    @Override
    public MainUserSessionComponent build() {
      if (userSessionModule == null) {
        userSessionModule = new UserSessionModule();
      }
      if (sharesModule == null) {
        sharesModule = new SharesModule();
      }
      if (linksModule == null) {
        linksModule = new com.jallevo.links.LinksModule();
      }
      return new MainUserSessionComponentImpl(this);
    }
  }

  /**
   * Holds session-scoped providers. Each instance has its own DoubleCheck wrappers, so the
   * SharesClient, ShareManager, lock manager and LinksManager are shared within one session but
   * not across sessions, while application objects come from the outer component.
   */
  private final class MainUserSessionComponentImpl implements MainUserSessionComponent {
    private Provider<SharesClient> provideSharesClientProvider;

    private Provider<ShareManager> provideShareManagerProvider;

    /**
     * Shadows the outer field of the same name. This one yields User and the outer one yields
     * UserProvider, and code here uses the qualified outer reference to reach the latter.
     */
    private Provider<User> provideUserProvider;

    private MembersInjector<PasscodeLockFragment> passcodeLockFragmentMembersInjector;

    private MembersInjector<PasscodeLockGuard> passcodeLockGuardMembersInjector;

    private MembersInjector<SetDevicePasswordDialogFragment> setDevicePasswordDialogFragmentMembersInjector;

    private Provider defaultApplicationLockManagerProvider;

    /**
     * ApplicationLockManager binding for this session, shared by the four passcode injectors and
     * SettingsFragment.
     */
    private Provider<ApplicationLockManager> bindProvider;

    private MembersInjector<PasscodeRemovalFragment> passcodeRemovalFragmentMembersInjector;

    private Provider defaultLinksManagerProvider;

    /**
     * Session LinksManager, taken by CopyLinkService and the share-link and link-details
     * presenters of every links component this session creates.
     */
    private Provider<LinksManager> provideLinksManagerProvider;

    private MainUserSessionComponentImpl(MainUserSessionComponentBuilder builder) {
      // Runs only when Java assertions are enabled. MainUserSessionComponentBuilder.build always
      // passes itself.
      assert builder != null;
      initialize(builder);
    }

    private void initialize(final MainUserSessionComponentBuilder builder) {
      // Session SharesClient from SharesModule, distinct from the application's unscoped
      // sharesClientProvider, which feeds PCloudSubscriptionManager. All shares screens of this
      // session share this one.
      this.provideSharesClientProvider =
          DoubleCheck.provider(
              SharesModule_ProvideSharesClientFactory.create(
                  builder.sharesModule,
                  DaggerMainApplicationComponent.this.provideEventDriverProvider,
                  DaggerMainApplicationComponent.this.provideDBHelperProvider,
                  DaggerMainApplicationComponent.this.providePCApiConnectorProvider));
      this.provideShareManagerProvider =
          DoubleCheck.provider(
              SharesModule_ProvideShareManagerFactory.create(
                  builder.sharesModule,
                  DaggerMainApplicationComponent.this.provideEventDriverProvider,
                  DaggerMainApplicationComponent.this.provideDBHelperProvider,
                  DaggerMainApplicationComponent.this.providePCApiConnectorProvider));
      // Unscoped, so each user() call runs UserSessionModule again against the outer UserProvider.
      this.provideUserProvider =
          UserSessionModule_ProvideUserFactory.create(
              builder.userSessionModule, DaggerMainApplicationComponent.this.provideUserProvider);
      // Lock manager built from application state, DBHelper and the outer UserProvider, and scoped
      // to this session.
      this.defaultApplicationLockManagerProvider =
          DoubleCheck.provider(DefaultApplicationLockManager_Factory.create(
              DaggerMainApplicationComponent.this.provideApplicationStateProvider,
              DaggerMainApplicationComponent.this.provideDBHelperProvider,
              DaggerMainApplicationComponent.this.provideUserProvider));
      // Wrapping the already scoped provider again still yields that single lock manager.
      this.bindProvider = DoubleCheck.provider(defaultApplicationLockManagerProvider);
      this.passcodeLockFragmentMembersInjector = PasscodeLockFragment_MembersInjector.create(bindProvider);
      this.passcodeLockGuardMembersInjector = PasscodeLockGuard_MembersInjector.create(bindProvider);
      this.setDevicePasswordDialogFragmentMembersInjector = SetDevicePasswordDialogFragment_MembersInjector.create(bindProvider);
      this.passcodeRemovalFragmentMembersInjector = PasscodeRemovalFragment_MembersInjector.create(bindProvider);
      // Unscoped DefaultLinksManager over DBHelper and LinksApi. The links module's provider below
      // is scoped, so one manager exists per session.
      this.defaultLinksManagerProvider = DefaultLinksManager_Factory.create(
          DaggerMainApplicationComponent.this.provideDBHelperProvider,
          DaggerMainApplicationComponent.this.provideLinksApiProvider);
      this.provideLinksManagerProvider = DoubleCheck.provider(
          LinksModule_ProvideLinksManagerFactory.create(builder.linksModule, defaultLinksManagerProvider));
    }

    @Override
    public User user() {
      return provideUserProvider.get();
    }

    @Override
    public UserProvider userProvider() {
      // Returns the application-level UserProvider, so it is shared across all sessions, unlike
      // user().
      return DaggerMainApplicationComponent.this.provideUserProvider.get();
    }

    @Override
    public void inject(PasscodeLockFragment passcodeLockFragment) {
      this.passcodeLockFragmentMembersInjector.injectMembers(passcodeLockFragment);
    }

    @Override
    public void inject(PasscodeLockGuard passcodeLockGuard) {
      this.passcodeLockGuardMembersInjector.injectMembers(passcodeLockGuard);
    }

    @Override
    public void inject(SetDevicePasswordDialogFragment setDevicePasswordDialogFragment) {
      this.setDevicePasswordDialogFragmentMembersInjector
          .injectMembers(setDevicePasswordDialogFragment);
    }

    @Override
    public void inject(PasscodeRemovalFragment passcodeRemovalFragment) {
      this.passcodeRemovalFragmentMembersInjector.injectMembers(passcodeRemovalFragment);
    }

    @Override
    public FilePickerComponent filePickerComponent() {
      // Each of these methods returns a new subcomponent. Unscoped providers inside it are created
      // per subcomponent, while scoped ones are borrowed from this session or from the
      // application.
      return new FilePickerComponentImpl();
    }

    @Override
    public FileActionsComponent fileActionsComponent() {
      return new FileActionsComponentImpl();
    }

    @Override
    public SharesComponent createSharesComponent() {
      return new SharesComponentImpl();
    }

    @Override
    public MainNavigationComponent createNavigationComponent() {
      // Holds no providers, so a new instance costs nothing beyond allocation.
      return new MainNavigationComponentImpl();
    }

    @Override
    public LinksComponent linksComponent() {
      return new LinksComponentImpl();
    }

    @Override
    public SettingsComponent createSettingsComponent() {
      return new SettingsComponentImpl();
    }

    @Override
    public NotificationsComponent createNotificationsComponent() {
      return new NotificationsComponentImpl();
    }

    @Override
    public InitialSyncComponent createInitialSyncComponent() {
      return new InitialSyncComponentImpl();
    }

    @Override
    public BackgroundTasksComponent backgroundTasksComponent() {
      return new BackgroundTasksComponentImpl();
    }

    /**
     * Injectors for the initial sync screens. The presenter is unscoped, so each
     * InitialSyncFragment injection builds its own presenter over the shared SubscriptionManager.
     */
    private final class InitialSyncComponentImpl implements InitialSyncComponent {
      private Provider<InitialSyncPresenter> initialSyncPresenterProvider;

      private MembersInjector<InitialSyncFragment> initialSyncFragmentMembersInjector;

      private MembersInjector<NoInternetDialogFragment> noInternetDialogFragmentMembersInjector;

      private MembersInjector<InitialSyncFailedDialogFragment> initialSyncFailedDialogFragmentMembersInjector;

      private MembersInjector<ApologyDialogFragment> apologyDialogFragmentMembersInjector;

      private InitialSyncComponentImpl() {
        initialize();
      }

      private void initialize() {
        this.initialSyncPresenterProvider = InitialSyncPresenter_Factory.create(
            MembersInjectors.<InitialSyncPresenter>noOp(),
            DaggerMainApplicationComponent.this.provideSubscriptionManagerProvider);
        // Takes the outer UserProvider, not this session's User.
        this.initialSyncFragmentMembersInjector =
            InitialSyncFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.getUserNameViewModelProvider,
                DaggerMainApplicationComponent.this.provideUserProvider,
                initialSyncPresenterProvider);
        this.noInternetDialogFragmentMembersInjector =
            NoInternetDialogFragment_MembersInjector
                .create(DaggerMainApplicationComponent.this.provideSubscriptionManagerProvider);
        this.initialSyncFailedDialogFragmentMembersInjector =
            InitialSyncFailedDialogFragment_MembersInjector
                .create(DaggerMainApplicationComponent.this.provideSubscriptionManagerProvider);
        // The apology dialog gets the application AccountManager through the field, which holds
        // the scoped provider.
        this.apologyDialogFragmentMembersInjector =
            ApologyDialogFragment_MembersInjector
                .create(DaggerMainApplicationComponent.this.provideAccountManagerProvider);
      }

      @Override
      public void inject(InitialSyncFragment instance) {
        initialSyncFragmentMembersInjector.injectMembers(instance);
      }

      @Override
      public void inject(NoInternetDialogFragment dialog) {
        noInternetDialogFragmentMembersInjector.injectMembers(dialog);
      }

      @Override
      public void inject(InitialSyncFailedDialogFragment dialog) {
        initialSyncFailedDialogFragmentMembersInjector.injectMembers(dialog);
      }

      @Override
      public void inject(ApologyDialogFragment dialog) {
        apologyDialogFragmentMembersInjector.injectMembers(dialog);
      }
    }

    private final class SettingsComponentImpl implements SettingsComponent {
      private Provider<PasswordChangePresenter> passwordChangePresenterProvider;

      private MembersInjector<PasswordChangeFragment> passwordChangeFragmentMembersInjector;

      private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

      private SettingsComponentImpl() {
        initialize();
      }

      private void initialize() {
        // Unscoped, with no field injection, so each PasswordChangeFragment injection gets a new
        // presenter over the shared AccountManager.
        this.passwordChangePresenterProvider = PasswordChangePresenter_Factory.create(
            MembersInjectors.<PasswordChangePresenter>noOp(),
            DaggerMainApplicationComponent.this.provideAccountManagerProvider);
        this.passwordChangeFragmentMembersInjector =
            PasswordChangeFragment_MembersInjector.create(passwordChangePresenterProvider);
        // SettingsFragment receives thirteen providers. The last is this session's lock manager
        // through MainUserSessionComponentImpl.this, so settings and passcode screens of one
        // session act on the same lock manager.
        this.settingsFragmentMembersInjector =
            SettingsFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.userClientProvider,
                DaggerMainApplicationComponent.this.provideUserSettingsProvider,
                DaggerMainApplicationComponent.this.provideErrorHandlerProvider,
                DaggerMainApplicationComponent.this.provideEventDriverProvider,
                DaggerMainApplicationComponent.this.provideFlavorSpecificComponentsFactoryProvider,
                DaggerMainApplicationComponent.this.provideAutoUploadControllerProvider,
                DaggerMainApplicationComponent.this.getSettingsCryptoClickBehaviorProvider,
                DaggerMainApplicationComponent.this.getUserNameViewModelProvider,
                DaggerMainApplicationComponent.this.provideSubscriptionManagerProvider,
                DaggerMainApplicationComponent.this.provideUserInfoStreamProvider,
                DaggerMainApplicationComponent.this.provideFlavorSettingsProvider,
                MainUserSessionComponentImpl.this.bindProvider);
      }

      @Override
      public void inject(PasswordChangeFragment instance) {
        passwordChangeFragmentMembersInjector.injectMembers(instance);
      }

      @Override
      public void inject(SettingsFragment instance) {
        settingsFragmentMembersInjector.injectMembers(instance);
      }
    }

    private final class NotificationsComponentImpl implements NotificationsComponent {
      private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

      private NotificationsComponentImpl() {
        initialize();
      }

      private void initialize() {
        // Notifications use the same scoped notification manager that the notification
        // subscription handler writes through.
        this.notificationsFragmentMembersInjector =
            NotificationsFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideNotificationManagerProvider,
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.provideEventDriverProvider,
                DaggerMainApplicationComponent.this.provideImageLoaderProvider);
      }

      @Override
      public void inject(NotificationsFragment instance) {
        notificationsFragmentMembersInjector.injectMembers(instance);
      }
    }

    /**
     * Holds no providers of its own. Each inject reuses an injector already built by the session
     * or application component.
     */
    private final class MainNavigationComponentImpl implements MainNavigationComponent {
      @Override
      public void inject(PasscodeLockFragment passcodeLockFragment) {
        MainUserSessionComponentImpl.this.passcodeLockFragmentMembersInjector
            .injectMembers(passcodeLockFragment);
      }

      @Override
      public void inject(DefaultNavigationDrawerFragment navigationDrawerFragment) {
        DaggerMainApplicationComponent.this.defaultNavigationDrawerFragmentMembersInjector
            .injectMembers(navigationDrawerFragment);
      }

      @Override
      public void inject(NavigationDrawerActivity navDrawerActivity) {
        DaggerMainApplicationComponent.this.navigationDrawerActivityMembersInjector
            .injectMembers(navDrawerActivity);
      }
    }

    /**
     * Three raw, unscoped presenter providers, each over the application FileOperationsManager.
     * Each fragment injection gets a new presenter, while the manager they share is one instance.
     */
    private final class FileActionsComponentImpl implements FileActionsComponent {
      private Provider deleteActionPresenterProvider;

      private MembersInjector<DeleteActionFragment> deleteActionFragmentMembersInjector;

      private Provider cloudEntryPresenterProvider;

      private MembersInjector<ShareActionFragment> shareActionFragmentMembersInjector;

      private Provider downloadActionPresenterProvider;

      private MembersInjector<DownloadActionFragment> downloadActionFragmentMembersInjector;

      private FileActionsComponentImpl() {
        initialize();
      }

      private void initialize() {
        this.deleteActionPresenterProvider = DeleteActionPresenter_Factory.create(
            MembersInjectors.noOp(),
            DaggerMainApplicationComponent.this.provideManagerProvider);
        this.deleteActionFragmentMembersInjector =
            DeleteActionFragment_MembersInjector.create(deleteActionPresenterProvider);
        // The share action fragment is injected with the cloud entry presenter rather than a
        // share-specific one.
        this.cloudEntryPresenterProvider = CloudEntryPresenter_Factory.create(
            MembersInjectors.noOp(),
            DaggerMainApplicationComponent.this.provideManagerProvider);
        this.shareActionFragmentMembersInjector =
            ShareActionFragment_MembersInjector.create(cloudEntryPresenterProvider);
        this.downloadActionPresenterProvider = DownloadActionPresenter_Factory.create(
            MembersInjectors.noOp(),
            DaggerMainApplicationComponent.this.provideManagerProvider);
        this.downloadActionFragmentMembersInjector =
            DownloadActionFragment_MembersInjector.create(downloadActionPresenterProvider);
      }

      @Override
      public void inject(DeleteActionFragment deleteActionFragment) {
        deleteActionFragmentMembersInjector.injectMembers(deleteActionFragment);
      }

      @Override
      public void inject(ShareActionFragment shareActionFragment) {
        shareActionFragmentMembersInjector.injectMembers(shareActionFragment);
      }

      @Override
      public void inject(DownloadActionFragment downloadActionFragment) {
        downloadActionFragmentMembersInjector.injectMembers(downloadActionFragment);
      }
    }

    /**
     * DeviceImagesClient is unscoped with no field injection. Each picker fragment injection
     * builds a new client over shared events, database, connector and context.
     */
    private final class FilePickerComponentImpl implements FilePickerComponent {
      private Provider<DeviceImagesClient> deviceImagesClientProvider;

      private MembersInjector<MultiImagePickerFragment> multiImagePickerFragmentMembersInjector;

      private FilePickerComponentImpl() {
        initialize();
      }

      private void initialize() {
        this.deviceImagesClientProvider =
            DeviceImagesClient_Factory.create(
                MembersInjectors.<DeviceImagesClient>noOp(),
                DaggerMainApplicationComponent.this.provideEventDriverProvider,
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.providePCApiConnectorProvider,
                DaggerMainApplicationComponent.this.provideApplicationContextProvider);
        this.multiImagePickerFragmentMembersInjector =
            MultiImagePickerFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideImageLoaderProvider,
                deviceImagesClientProvider);
      }

      @Override
      public void inject(MultiImagePickerFragment multiImagePickerFragment) {
        multiImagePickerFragmentMembersInjector.injectMembers(multiImagePickerFragment);
      }
    }

    /**
     * All five shares injectors take this session's SharesClient, and the two pager-style screens
     * also take the application subscription streams.
     */
    private final class SharesComponentImpl implements SharesComponent {
      private MembersInjector<SharesPagerHolderFragment> sharesPagerHolderFragmentMembersInjector;

      private MembersInjector<MySharesFragment> mySharesFragmentMembersInjector;

      private MembersInjector<InviteToFolderActivity> inviteToFolderActivityMembersInjector;

      private MembersInjector<ManageSharesActivity> manageSharesActivityMembersInjector;

      private MembersInjector<ManageIncomingShareActivity>
          manageIncomingShareActivityMembersInjector;

      private SharesComponentImpl() {
        initialize();
      }

      private void initialize() {
        this.sharesPagerHolderFragmentMembersInjector =
            SharesPagerHolderFragment_MembersInjector.create(
                MainUserSessionComponentImpl.this.provideSharesClientProvider,
                DaggerMainApplicationComponent.this.provideSubscriptionStreamProvider);
        this.mySharesFragmentMembersInjector =
            MySharesFragment_MembersInjector.create(
                MainUserSessionComponentImpl.this.provideSharesClientProvider,
                DaggerMainApplicationComponent.this.provideDBHelperProvider);
        this.inviteToFolderActivityMembersInjector =
            InviteToFolderActivity_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideErrorListenerProvider2,
                MainUserSessionComponentImpl.this.provideShareManagerProvider,
                DaggerMainApplicationComponent.this.businessUsersManagerProvider,
                MainUserSessionComponentImpl.this.provideSharesClientProvider,
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.providePCApiConnectorProvider);
        this.manageSharesActivityMembersInjector =
            ManageSharesActivity_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideErrorListenerProvider2,
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.provideRateTheAppControllerProvider,
                MainUserSessionComponentImpl.this.provideSharesClientProvider,
                DaggerMainApplicationComponent.this.provideSubscriptionStreamProvider);
        this.manageIncomingShareActivityMembersInjector =
            ManageIncomingShareActivity_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideErrorListenerProvider2,
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.provideRateTheAppControllerProvider,
                MainUserSessionComponentImpl.this.provideSharesClientProvider,
                DaggerMainApplicationComponent.this.provideSubscriptionStreamProvider);
      }

      @Override
      public void inject(SharesPagerHolderFragment sharesPagerHolderFragment) {
        sharesPagerHolderFragmentMembersInjector.injectMembers(sharesPagerHolderFragment);
      }

      @Override
      public void inject(MySharesFragment mySharesFragment) {
        mySharesFragmentMembersInjector.injectMembers(mySharesFragment);
      }

      @Override
      public void inject(InviteToFolderActivity inviteToFolderActivity) {
        inviteToFolderActivityMembersInjector.injectMembers(inviteToFolderActivity);
      }

      @Override
      public void inject(ManageSharesActivity manageSharesActivity) {
        manageSharesActivityMembersInjector.injectMembers(manageSharesActivity);
      }

      @Override
      public void inject(ManageIncomingShareActivity manageSharesActivity) {
        manageIncomingShareActivityMembersInjector.injectMembers(manageSharesActivity);
      }
    }

    /**
     * Link screen injectors combining application providers with this session's LinksManager.
     */
    private final class LinksComponentImpl implements LinksComponent {
      private Provider<DownloadController> downloadControllerProvider;

      private MembersInjector<LinksPagerHolderFragment> linksPagerHolderFragmentMembersInjector;

      private Provider defaultLinksManagerProvider;

      private MembersInjector<MyLinksFragment> myLinksFragmentMembersInjector;

      private MembersInjector<CopyLinkService> copyLinkServiceMembersInjector;

      private Provider<ShareDownloadLinkPresenter> shareDownloadLinkPresenterProvider;

      private MembersInjector<ShareDownloadLinkFragment> shareDownloadLinkFragmentMembersInjector;

      private Provider<LinkDetailsPresenter> linkDetailsPresenterProvider;

      private MembersInjector<LinkDetailsFragment> linkDetailsFragmentMembersInjector;

      private LinksComponentImpl() {
        initialize();
      }

      private void initialize() {
        // Unscoped DownloadController with no dependencies and no field injection. Each pager
        // fragment injection gets a new one.
        this.downloadControllerProvider =
            DownloadController_Factory.create(MembersInjectors.<DownloadController>noOp());
        this.linksPagerHolderFragmentMembersInjector =
            LinksPagerHolderFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideLinksClientProvider,
                downloadControllerProvider,
                DaggerMainApplicationComponent.this.getLinksControllerProvider);
        // Separate unscoped DefaultLinksManager factory used only for MyLinksFragment, which
        // receives a new manager per injection. Other link screens get the session-scoped
        // LinksManager instead.
        this.defaultLinksManagerProvider =
            DefaultLinksManager_Factory.create(
                DaggerMainApplicationComponent.this.provideDBHelperProvider,
                DaggerMainApplicationComponent.this.provideLinksApiProvider);
        this.myLinksFragmentMembersInjector =
            MyLinksFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideImageLoaderProvider,
                DaggerMainApplicationComponent.this.provideLinksClientProvider,
                defaultLinksManagerProvider);
        this.copyLinkServiceMembersInjector =
            CopyLinkService_MembersInjector.create(
                MainUserSessionComponentImpl.this.provideLinksManagerProvider);
        this.shareDownloadLinkPresenterProvider = ShareDownloadLinkPresenter_Factory.create(
            MembersInjectors.<ShareDownloadLinkPresenter>noOp(),
            MainUserSessionComponentImpl.this.provideLinksManagerProvider);
        // Takes the outer UserProvider alongside a new presenter over the session LinksManager.
        this.shareDownloadLinkFragmentMembersInjector =
            ShareDownloadLinkFragment_MembersInjector.create(
                shareDownloadLinkPresenterProvider, DaggerMainApplicationComponent.this.provideUserProvider);
        this.linkDetailsPresenterProvider = LinkDetailsPresenter_Factory.create(
            MembersInjectors.<LinkDetailsPresenter>noOp(),
            MainUserSessionComponentImpl.this.provideLinksManagerProvider);
        this.linkDetailsFragmentMembersInjector =
            LinkDetailsFragment_MembersInjector.create(linkDetailsPresenterProvider);
      }

      @Override
      public void inject(LinksPagerHolderFragment instance) {
        linksPagerHolderFragmentMembersInjector.injectMembers(instance);
      }

      @Override
      public void inject(MyLinksFragment instance) {
        myLinksFragmentMembersInjector.injectMembers(instance);
      }

      @Override
      public void inject(CopyLinkService service) {
        copyLinkServiceMembersInjector.injectMembers(service);
      }

      @Override
      public void inject(ShareDownloadLinkFragment shareDownloadLinkFragment) {
        shareDownloadLinkFragmentMembersInjector.injectMembers(shareDownloadLinkFragment);
      }

      @Override
      public void inject(LinkDetailsFragment fragment) {
        linkDetailsFragmentMembersInjector.injectMembers(fragment);
      }
    }

    /**
     * Task screens share the application BackgroundTasksManager2. The active tasks presenter is
     * raw and unscoped, so each TasksFragment injection gets its own.
     */
    private final class BackgroundTasksComponentImpl implements BackgroundTasksComponent {
      private Provider activeTasksPresenterProvider;

      private MembersInjector<TasksFragment> tasksFragmentMembersInjector;

      private MembersInjector<TaskMonitorPagerFragment> taskMonitorPagerFragmentMembersInjector;

      private BackgroundTasksComponentImpl() {
        initialize();
      }

      private void initialize() {
        this.activeTasksPresenterProvider = ActiveTasksPresenter_Factory.create(
            MembersInjectors.noOp(),
            DaggerMainApplicationComponent.this.provideBackgroundTasksManagerProvider);
        this.tasksFragmentMembersInjector =
            TasksFragment_MembersInjector.create(
                activeTasksPresenterProvider,
                DaggerMainApplicationComponent.this.provideImageLoaderProvider,
                DaggerMainApplicationComponent.this.provideBackgroundTasksManagerProvider);
        this.taskMonitorPagerFragmentMembersInjector =
            TaskMonitorPagerFragment_MembersInjector.create(
                DaggerMainApplicationComponent.this.provideBackgroundTasksManagerProvider);
      }

      @Override
      public void inject(TasksFragment tasksFragment) {
        tasksFragmentMembersInjector.injectMembers(tasksFragment);
      }

      @Override
      public void inject(TaskMonitorPagerFragment taskMonitorPagerFragment) {
        taskMonitorPagerFragmentMembersInjector.injectMembers(taskMonitorPagerFragment);
      }
    }
  }

  /**
   * Every method reads the application providers. Only the adapter is scoped, and the presenters
   * are built anew on each call.
   */
  private final class TrashComponentImpl implements TrashComponent {
    @Override
    public TrashFolderPresenter getCryptoTrashFolderPresenter() {
      // Returns a new presenter from provideTrashFolderPresenterProvider, which initialize2 builds
      // over provideCryptoTrashFolderClientProvider and the user info stream.
      return provideTrashFolderPresenterProvider.get();
    }

    @Override
    public TrashFolderPresenter getTrashFolderPresenter() {
      // Returns a new presenter from provideCryptoTrashFolderPresenterProvider, which initialize2
      // builds over provideTrashFolderClientProvider and the user info stream.
      return provideCryptoTrashFolderPresenterProvider.get();
    }

    @Override
    public TrashPCFileAdapter getTrashAdapter() {
      // Same adapter instance on every call, across all TrashComponentImpl objects.
      return provideTrashAdapterProvider.get();
    }
  }
}
