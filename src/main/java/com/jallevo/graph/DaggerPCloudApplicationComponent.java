/*
 * Builds and holds the application-wide object graph. The Builder collects module instances, and
 * the constructor turns them into Provider and MembersInjector fields in two passes, each field
 * built from providers assigned before it. The public methods either return an object from one of
 * those providers or fill the fields of an Android object passed in. Bindings wrapped in
 * DoubleCheck are created on the first get() and then shared by every caller of this component;
 * the others go back to their factory or module on every get(). Per-user bindings live in
 * MainUserSessionComponentImpl, obtained through userSessionComponentBuilder(), which reads the
 * application providers through the outer instance and adds its own memoized lock manager, shares
 * client, share manager and links manager.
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
import com.jallevo.abstraction.services.FileObserversService;
import com.jallevo.abstraction.services.FileObserversService_MembersInjector;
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
import com.jallevo.login.FacebookLoginFragment;
import com.jallevo.login.FacebookLoginFragment_MembersInjector;
import com.jallevo.login.FacebookLoginPresenter;
import com.jallevo.login.FacebookLoginPresenter_Factory;
import com.jallevo.login.FacebookRegisterFragment;
import com.jallevo.login.FacebookRegisterFragment_MembersInjector;
import com.jallevo.login.FacebookRegisterPresenter;
import com.jallevo.login.FacebookRegisterPresenter_Factory;
import com.jallevo.login.LoginComponent;
import com.jallevo.login.LoginFragment;
import com.jallevo.login.LoginFragment_MembersInjector;
import com.jallevo.login.LoginPresenter;
import com.jallevo.login.LoginPresenter_Factory;
import com.jallevo.login.RegisterFragment;
import com.jallevo.login.RegisterFragment_MembersInjector;
import com.jallevo.login.RegisterPresenter;
import com.jallevo.login.RegisterPresenter_Factory;
import com.jallevo.login.ResetPasswordFragment;
import com.jallevo.login.ResetPasswordFragment_MembersInjector;
import com.jallevo.login.ResetPasswordPresenter;
import com.jallevo.login.ResetPasswordPresenter_Factory;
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
 * Implements PCloudApplicationComponent by forwarding each interface method to one provider or
 * members injector field. The fields are not final because initialize() and initialize2() assign
 * them after the constructor starts rather than in field initializers. Apart from the delegate
 * swaps inside initialize(), nothing in this class writes a field again after construction.
 */
public final class DaggerPCloudApplicationComponent implements PCloudApplicationComponent {
    private MembersInjector<AUSplashFragment> aUSplashFragmentMembersInjector;

    /**
     * Unscoped and read only by the memoized NetworkStateObserver binding, so in practice only
     * that binding asks it for an observer.
     */
    private Provider<AndroidNetworkStateObserver> androidNetworkStateObserverProvider;

    private Provider<AutoUploadClient> autoUploadClientProvider;

    /**
     * Not memoized here; AutoUploadClient is its only reader in this class.
     */
    private Provider<AutoUploadFolderProvider> autoUploadFolderProvider;

    private MembersInjector<AutoUploadService> autoUploadServiceMembersInjector;

    private MembersInjector<FileObserversService> fileObserversServiceMembersInjector;

    /**
     * Injector for com.jallevo.SettingsFragment, a different class from the
     * com.jallevo.settings.SettingsFragment imported at the top. Every unqualified
     * SettingsFragment in this file, including getSettingsFragmentProvider and the one in
     * SettingsComponentImpl, means the imported class.
     */
    private MembersInjector<com.jallevo.SettingsFragment> legacySettingsFragmentMembersInjector;

    private MembersInjector<AutoUploadSettingsActivity> autoUploadSettingsActivityMembersInjector;

    private MembersInjector<AutoUploadSettingsChooserDialog> autoUploadSettingsChooserDialogMembersInjector;

    private MembersInjector<BackgroundMigrationService> backgroundMigrationServiceMembersInjector;

    private MembersInjector<BackgroundTasksService> backgroundTasksServiceMembersInjector;

    private MembersInjector<BaseActivity> baseActivityMembersInjector;

    private MembersInjector<BootupListener> bootupListenerMembersInjector;

    /**
     * Memoized; the same BusinessUsersManager goes to getBusinessUsersManager(),
     * PCloudSubscriptionManager and InviteToFolderActivity.
     */
    private Provider<BusinessUsersManager> businessUsersManagerProvider;

    /**
     * Declared as a raw Provider, like the other untyped fields here. Its value is only passed on
     * to another factory, never read through get() in this class, so the missing type argument
     * never reaches a caller.
     */
    private Provider clientDataSubscriptionHandlerProvider;

    private Provider cloudEntryLoaderProvider;

    /**
     * Memoized forgotten-password controller from the flavor module; LostPasswordActivity is its
     * only consumer.
     */
    private Provider<ForgottenPasswordController> createForgottenPasswordControllerProvider;

    private MembersInjector<CryptoActivationService> cryptoActivationServiceMembersInjector;

    private MembersInjector<CryptoIntroActivity> cryptoIntroActivityMembersInjector;

    /**
     * Memoized CryptoManager. Upload tasks, downloads, file previews, trash data providers, the
     * crypto navigation presenter and several injectors share this one instance.
     */
    private Provider<CryptoManager> cryptoManagerProvider;

    private MembersInjector<CryptoNavigationControllerFragment> cryptoNavigationControllerFragmentMembersInjector;

    private Provider<DataBaseAutoUploadCache> dataBaseAutoUploadCacheProvider;

    private Provider databaseAccountStorageProvider;

    private Provider<DeepLinkDestinationHolder> deepLinkDestinationHolderProvider;

    private Provider<DefaultDatabaseProvider> defaultDatabaseProvider;

    private MembersInjector<DefaultNavigationDrawerFragment> defaultNavigationDrawerFragmentMembersInjector;

    /**
     * Not memoized. Each get() returns a drawer fragment from
     * DefaultNavigationDrawerFragment_Factory, which is handed the drawer's members injector, so
     * MainActivity, SettingsActivity and NavigationDrawerActivity do not share a drawer instance
     * through this field.
     */
    private Provider<DefaultNavigationDrawerFragment> defaultNavigationDrawerFragmentProvider;

    private MembersInjector<DeleteUploadedFilesActivity> deleteUploadedFilesActivityMembersInjector;

    private MembersInjector<DeleteUploadedFilesPresenterHolder> deleteUploadedFilesPresenterHolderMembersInjector;

    private Provider<DeleteUploadedFilesPresenter> deleteUploadedFilesPresenterProvider;

    private MembersInjector<DeleteUploadedFilesService> deleteUploadedFilesServiceMembersInjector;

    private Provider diffSubscriptionHandlerProvider;

    private MembersInjector<DocumentsControllerFragment> documentsControllerFragmentMembersInjector;

    private Provider<DownloadTaskFactory> downloadTaskFactoryProvider;

    private Provider exifSubscriptionHandlerProvider;

    /**
     * MigrationFlow.Factory binding, not memoized. AutoUploadFolderProvider and the
     * BackgroundMigrationService injector both read it.
     */
    private Provider<MigrationFlow.Factory> factoryProvider;

    private Provider favoriteFilesResponseHandlerProvider;

    private Provider<FavouriteTaskFactory> favouriteTaskFactoryProvider;

    /**
     * Memoized; preview, folder settings, favourites response handling and every PC navigation
     * fragment injector share this FavouritesManager.
     */
    private Provider<FavouritesManager> favouritesManagerProvider;

    private Provider<FileDataSetLoader> fileDataSetLoaderProvider;

    private Provider<FileDownloader> fileDownloaderProvider;

    private Provider<FilePreviewPresenterImpl> filePreviewPresenterImplProvider;

    private MembersInjector<FolderSettingsActivity> folderSettingsActivityMembersInjector;

    private Provider<CopyController> getCopyControllerProvider;

    private Provider<CryptoOverlayBehavior> getCryptoOverlayBehaviorProvider;

    private Provider<LinksController> getLinksControllerProvider;

    private Provider<SettingsCryptoClickBehavior> getSettingsCryptoClickBehaviorProvider;

    /**
     * Provider of com.jallevo.settings.SettingsFragment from the flavor module, not memoized, so
     * SettingsActivity gets whatever the module returns on each get().
     */
    private Provider<SettingsFragment> getSettingsFragmentProvider;

    private Provider<UploadController> getUploadControllerProvider;

    private Provider<UserNameViewModel> getUserNameViewModelProvider;

    private MembersInjector<ImagesControllerFragment> imagesControllerFragmentMembersInjector;

    private Provider<LinearRetryStrategy> linearRetryStrategyProvider;

    private MembersInjector<LostPasswordActivity> lostPasswordActivityMembersInjector;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private Provider<MediaScanner> mediaScannerProvider;

    private Provider<MediaStoreTargetProvider> mediaStoreTargetProvider;

    private MembersInjector<NavigationControllerFragment> navigationControllerFragmentMembersInjector;

    private MembersInjector<NavigationDrawerActivity> navigationDrawerActivityMembersInjector;

    private Provider notificationSubscriptionHandlerProvider;

    private MembersInjector<PCCryptoNavigationControllerFragment> pCCryptoNavigationControllerFragmentMembersInjector;

    private Provider<PCCryptoNavigationPresenter> pCCryptoNavigationPresenterProvider;

    private Provider<PCErrorListener> pCErrorListenerProvider;

    private Provider<PCErrorUtils> pCErrorUtilsProvider;

    private MembersInjector<PCFavoritesControllerFragment> pCFavoritesControllerFragmentMembersInjector;

    private MembersInjector<PCHiddenNavigationControllerFragment> pCHiddenNavigationControllerFragmentMembersInjector;

    private MembersInjector<PCNavigationControllerFragment> pCNavigationControllerFragmentMembersInjector;

    /**
     * Raw provider of the PCNavigationPresenterFactory before memoization; only
     * provideNavigationPresenterFactoryProvider wraps and reads it.
     */
    private Provider pCNavigationPresenterFactoryProvider;

    /**
     * Not memoized; every get() goes to PCNavigationPresenter_Factory again.
     */
    private Provider<PCNavigationPresenter> pCNavigationPresenterProvider;

    private MembersInjector<PCSearchNavigationControllerFragment> pCSearchNavigationControllerFragmentMembersInjector;

    private Provider<PCSearchNavigationPresenter> pCSearchNavigationPresenterProvider;

    private Provider pCloudBinaryUserApiProvider;

    private Provider<PCloudSubscriptionManager> pCloudSubscriptionManagerProvider;

    private MembersInjector<PreviewActivity> previewActivityMembersInjector;

    /**
     * Not memoized: each get() asks AccountModule again with the AccountManager, so this class
     * never caches a token value. Picasso, uploads, downloads, previews, trash clients and several
     * injectors hold this provider.
     */
    private Provider<String> provideAccessTokenProvider;

    /**
     * Starts as a DelegateFactory and is replaced in initialize() by the memoized AccountManager
     * binding; code that captured it before the swap keeps the placeholder, which forwards to the
     * same final provider.
     */
    private Provider<AccountManager> provideAccountManagerProvider;

    /**
     * Same placeholder-then-replace life as provideAccountManagerProvider; the final value is a
     * memoized AccountStateProvider built from the AccountManager.
     */
    private Provider<AccountStateProvider> provideAccountStateProvider;

    private Provider provideAccountStorageProvider;

    private Provider<PCloudAPIClient> provideApiClientProvider;

    /**
     * Builder-level composer from NetworkingModule; only PCloudNetworkModule reads it, to produce
     * provideApiComposerProvider2.
     */
    private Provider<ApiComposer.Builder> provideApiComposerProvider;

    /**
     * The ApiComposer that subscription, file-action and links APIs are built from.
     */
    private Provider<ApiComposer> provideApiComposerProvider2;

    /**
     * Builder-level API factory from NetworkingModule; only PCloudNetworkModule reads it, to
     * produce provideApiFactoryProvider.
     */
    private Provider<PCloudApiFactory.Builder> provideApiFactoryBuilderProvider;

    /**
     * The PCloudApiFactory read by the user API, uploaded-file detection, the auto-upload API,
     * both trash clients and getPcloudApiFactory().
     */
    private Provider<PCloudApiFactory> provideApiFactoryProvider;

    private Provider<FileActionsApi> provideApiProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<Application> provideApplicationProvider;

    private Provider<ApplicationStateProvider> provideApplicationStateProvider;

    private Provider<AutoUploadApi> provideAutoUploadApiProvider;

    private Provider<AutoUploadCache> provideAutoUploadCacheProvider;

    private Provider<AutoUploadController> provideAutoUploadControllerProvider;

    /**
     * Three BackgroundTaskFactory fields share this type (auto-upload, favourite and upload), plus
     * the composite one; they differ only in which BackgroundTaskModule method fills them.
     */
    private Provider<BackgroundTaskFactory> provideAutoUploadFactoryProvider;

    private Provider<AutoUploadFolderStore> provideAutoUploadFolderStoreProvider;

    private Provider<AutoUploadMigrationState> provideAutoUploadMigrationStateProvider;

    private Provider<MediaScanningNotifier> provideAutoUploadNotifierProvider;

    private Provider<BackgroundTaskNotifier> provideBackgroundTaskNotifierProvider;

    /**
     * Third cycle placeholder. FoldersClient, RealFileOperationsManager, presenters and injectors
     * may hold the DelegateFactory or the final memoized provider; both reach the same manager.
     */
    private Provider<BackgroundTasksManager2> provideBackgroundTasksManagerProvider;

    private Provider<CategoryDbDataProvider> provideCategoryDbDataProvider;

    private Provider<ChecksumApi.Factory> provideChecksumApiFactoryProvider;

    private Provider<ChecksumCalculator> provideChecksumCalculatorProvider;

    private Provider<ChunkSizeStrategy> provideChunkSizeStrategyProvider;

    private Provider<ClientDataIdStore> provideClientDataIdStoreProvider;

    private Provider<Clock> provideClockProvider;

    /**
     * Composite task factory combining the auto-upload, favourite, upload and download factories.
     * The task persistence model, the task manager and FileObserversService receive it.
     */
    private Provider<BackgroundTaskFactory> provideCompositeTaskFactoryProvider;

    private Provider<CryptoUploadTask.ConflictDetector> provideConflictDetectorProvider;

    private Provider<CryptoDbDataProvider> provideCryptoDbDataProvider;

    private Provider<CryptoNavigationPresenter> provideCryptoNavigationPresenterProvider;

    private Provider<Crypto> provideCryptoProvider;

    private Provider<CryptoSetupPresenter> provideCryptoSetupPresenterProvider;

    private Provider<TrashFolderClient> provideCryptoTrashFolderClientProvider;

    private Provider<TrashFolderPresenter> provideCryptoTrashFolderPresenterProvider;

    /**
     * Plain database data provider over DBHelper; every navigation fragment injector receives it
     * beside the crypto one.
     */
    private Provider<DBDataProvider> provideDBDataProvider;

    private Provider<DBHelper> provideDBHelperProvider;

    private Provider<DataSetLoader<List<PCFile>, DataSetRule>> provideDataSetLoaderProvider;

    /**
     * DatabaseProvider wrapping the SQLiteOpenHelper. The account storage, subscription id store,
     * EXIF handler, auto-upload cache and file data-set loader read through it.
     */
    private Provider<DatabaseProvider> provideDatabaseProvider;

    private Provider<DeviceIdProvider> provideDeviceIdGeneratorProvider;

    /**
     * Device id string, memoized, so the whole component sees one id computed once from the device
     * id generator.
     */
    private Provider<String> provideDeviceIdProvider;

    private Provider<DeviceNameProvider> provideDeviceNameProvider;

    /**
     * Device name string, second String binding beside provideDeviceIdProvider; only
     * AutoUploadFolderProvider reads it.
     */
    private Provider<String> provideDeviceNameProvider2;

    private Provider<MediaSizeBroadcastReceiver> provideDeviceSpaceBroadcastReceiverProvider;

    /**
     * Raw provider of the diff database updater; only DiffSubscriptionHandler receives it.
     */
    private Provider provideDiffDbUpdaterProvider;

    private Provider<DocumentCache> provideDocumentCacheProvider;

    /**
     * Raw memoized endpoint API built on the API client; only the dynamic endpoint provider reads
     * it.
     */
    private Provider provideEndpointApiProvider;

    /**
     * EndpointProvider view of the DynamicEndpointProvider in providerEndpointProvider. The API
     * factory builder, API composer and CryptoManager are built with it.
     */
    private Provider<EndpointProvider> provideEndpointProvider;

    private Provider<ErrorHandler> provideErrorHandlerProvider;

    /**
     * AccountModule's Interceptor binding, despite the field name; only the API factory builder
     * consumes it.
     */
    private Provider<Interceptor> provideErrorListenerProvider;

    /**
     * The ErrorListener handed to activities and returned by getErrorListener(); not memoized
     * here.
     */
    private Provider<ErrorListener> provideErrorListenerProvider2;

    private Provider<EventDriver> provideEventDriverProvider;

    private Provider<FavoritesDataProvider> provideFavoritesDataProvider;

    private Provider<BackgroundTaskFactory> provideFavouriteFactoryProvider;

    /**
     * DataSetProvider of PCFile lists, memoized, built from the snapshot provider.
     */
    private Provider<DataSetProvider<List<PCFile>, DataSetRule>> provideFileDataSetProvider;

    /**
     * Holds the FilePreviewPresenter binding from FilePreviewModule, built over the
     * DataSetProvider in provideFileDataSetProvider. PreviewActivity is its only consumer.
     */
    private Provider<FilePreviewPresenter> provideFileDataSetProvider2;

    private Provider<FileSystemInteractor> provideFileSystemInteractorProvider;

    private Provider<FlavorSettings> provideFlavorSettingsProvider;

    /**
     * Memoized; CryptoIntroActivity, TrashFolderActivity, DeleteUploadedFilesActivity and the
     * settings fragment receive the same factory.
     */
    private Provider<FlavorSpecificComponentsFactory> provideFlavorSpecificComponentsFactoryProvider;

    /**
     * Not memoized. CryptoManager, the navigation and search presenters and getFoldersClient() all
     * go to ApplicationModule on each get(), with the task-manager placeholder as one input.
     */
    private Provider<FoldersClient> provideFoldersClientProvider;

    /**
     * Composite subscription response handler from five handlers; only PCloudSubscriptionManager
     * receives it.
     */
    private Provider<SubscriptionResponseHandler> provideHandlerProvider;

    private Provider<HiddenFolderDataProvider> provideHiddenFolderDataProvider;

    /**
     * Memoized host address string; Picasso is its only consumer.
     */
    private Provider<String> provideHttpApiHostAddressProvider;

    private Provider<ImageLoader> provideImageLoaderProvider;

    private Provider<ResponseInterceptor> provideInvalidTokenResponseInterceptorProvider;

    private Provider<LinksApi> provideLinksApiProvider;

    private Provider<LinksClient> provideLinksClientProvider;

    /**
     * Loading executor from NavigationModule, not memoized here; the navigation, crypto navigation
     * and search presenters receive it.
     */
    private Provider<ExecutorService> provideLoadingExecutorProvider;

    private Provider<FileOperationsManager> provideManagerProvider;

    private Provider<MobileDataController> provideMobileDataControllerProvider;

    /**
     * Memoized NavigationPresenterFactory shared by every navigation fragment injector.
     */
    private Provider<NavigationPresenterFactory> provideNavigationPresenterFactoryProvider;

    private Provider<NavigationPresenter> provideNavigationPresenterProvider;

    /**
     * Memoized network observer. Endpoint selection, retry strategy, CryptoManager, the task
     * manager, auto upload, subscriptions and several screens all read this instance.
     */
    private Provider<NetworkStateObserver> provideNetworkStateObserverProvider;

    private Provider<PCNotificationManager> provideNotificationManagerProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<PCApiConnector> providePCApiConnectorProvider;

    /**
     * PCDatabase from DatabaseModule with no inputs, a separate binding from the DBHelper one.
     * Upload, favourite and migration code, file observers and the delete presenter read it.
     */
    private Provider<PCDatabase> providePCDatabaseProvider;

    /**
     * Not memoized: each get() asks DatabaseModule again using the DBHelper, so nothing in this
     * class caches the user.
     */
    private Provider<PCUser> providePCUserProvider;

    private Provider<PCCryptoSetupPresenter> providePCloudCryptoSetupPresenterProvider;

    private Provider<PCloudSubscriptionIdStore> providePCloudSubscriptionIdStoreProvider;

    private Provider<PCloudUserApi> providePCloudUserApiProvider;

    private Provider<PCloudPCFileRowRenderer> providePcFileRowRendererProvider;

    /**
     * Concrete account manager, memoized. The AccountManager binding is built from it, and
     * getAccountManager() and the Facebook presenters read it directly.
     */
    private Provider<PCloudAccountManager> providePcloudAccountManagerProvider;

    private Provider<Picasso> providePicassoProvider;

    private Provider<DeleteUploadedFilesPresenterHolder> providePresenterHolderProvider;

    /**
     * Rate-the-app controller from the module, not memoized here, so injectors and
     * getRateTheAppController() each trigger a module call.
     */
    private Provider<RateTheAppController> provideRateTheAppControllerProvider;

    /**
     * Raw memoized stream provider; both the subscription stream binding and
     * PCloudSubscriptionManager take it directly.
     */
    private Provider provideRealStreamProvider;

    private Provider<SearchDataProvider> provideSearchDataProvider;

    private Provider<SQLiteOpenHelper> provideSqlSqLiteOpenHelperProvider;

    /**
     * Subscription API over provideApiComposerProvider2; only the subscribe-calls factory reads
     * it.
     */
    private Provider<SubscriptionApi> provideSubscriptionApiProvider;

    private Provider provideSubscriptionCallFactoryProvider;

    private Provider<SubscriptionIdStore> provideSubscriptionIdStoreProvider;

    private Provider<SubscriptionManager> provideSubscriptionManagerProvider;

    private Provider provideSubscriptionRetryStrategyProvider;

    /**
     * Memoized subscription streams. The user info stream, navigation and search presenters,
     * auto-upload folder lookup, trash clients and share screens all read it.
     */
    private Provider<SubscriptionStreamsProvider> provideSubscriptionStreamProvider;

    private Provider<TaskPersistenceModel> provideTaskPersistenceModelProvider;

    private Provider<Transformer> provideTransformerProvider;

    private Provider<TrashPCFileAdapter> provideTrashAdapterProvider;

    private Provider<TrashFolderClient> provideTrashFolderClientProvider;

    private Provider<TrashFolderPresenter> provideTrashFolderPresenterProvider;

    private Provider<TrashRowRenderer> provideTrashRowRendererProvider;

    /**
     * Upload task factory binding; the auto-upload factory is built from it and the composite
     * factory also receives it directly.
     */
    private Provider<BackgroundTaskFactory> provideUploadFactoryProvider;

    private Provider<TargetProvider> provideUploadTargetProvider;

    private Provider<FetchUriTaskFactory> provideUriTaskFactoryProvider;

    private Provider<BinaryTypeAdapter<UserInfoResponse>> provideUserInfoResponseTypeAdapterProvider;

    /**
     * Memoized user info stream derived from the subscription streams; account manager,
     * CryptoManager, trash presenters and the settings fragment read it.
     */
    private Provider<Observable<UserInfo>> provideUserInfoStreamProvider;

    /**
     * Memoized UserProvider from the AccountManager. The session component, drawer, migration
     * service, overlay behaviour and link-sharing screens read it.
     */
    private Provider<UserProvider> provideUserProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    /**
     * The concrete DynamicEndpointProvider; provideEndpointProvider exposes it under the
     * EndpointProvider type.
     */
    private Provider<DynamicEndpointProvider> providerEndpointProvider;

    private Provider<FileUriProvider> providerFileUriProvider;

    private MembersInjector<RateTheAppFragment> rateTheAppFragmentMembersInjector;

    /**
     * Raw provider of RealFileOperationsManager; only the memoized FileOperationsManager binding
     * reads it.
     */
    private Provider realFileOperationsManagerProvider;

    private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

    /**
     * Application-level SharesClient, not memoized; only PCloudSubscriptionManager receives it.
     * Session screens use the session's own memoized SharesClient instead.
     */
    private Provider<SharesClient> sharesClientProvider;

    private Provider<SnapshotFileDataSetProvider> snapshotFileDataSetProvider;

    private Provider subscribeResponseCallsFactoryProvider;

    private MembersInjector<SupportCryptoActivationProgressFragment> supportCryptoActivationProgressFragmentMembersInjector;

    private MembersInjector<TrashFolderActivity> trashFolderActivityMembersInjector;

    private Provider<UploadTaskFactory> uploadTaskFactoryProvider;

    private Provider<UploadedFileDetector> uploadedFileDetectorProvider;

    private Provider<UserClient> userClientProvider;

    /**
     * Unscoped; reached only through the memoized response adapter binding.
     */
    private Provider<UserInfoResponseTypeAdapter> userInfoResponseTypeAdapterProvider;

    private Provider<UserInfoTypeAdapter> userInfoTypeAdapterProvider;

    /**
     * Factory for session builders; userSessionComponentBuilder() returns its get() result.
     */
    private Provider<MainUserSessionComponent.Builder> userSessionComponentBuilderProvider;

    private MembersInjector<WebPaymentFragment> webPaymentFragmentMembersInjector;

    /**
     * Runs the two wiring passes in a fixed order: initialize2 reads providers that initialize
     * assigns, such as the navigation presenter factory, CryptoManager and DBHelper, and would
     * capture null for them if run first.
     */
    private DaggerPCloudApplicationComponent(Builder builder) {
        // The assert only runs when the JVM enables assertions; otherwise a null builder fails
        // with a NullPointerException on the first module read in initialize.
        assert builder != null;
        initialize(builder);
        initialize2(builder);
    }

    /**
     * Returns an empty Builder. applicationModule must be set before build(), while every other
     * module gets a default.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wires the network, account, database, subscription, task, crypto and navigation bindings.
     * Each line reads only fields assigned above it or the three cycle placeholders, which are
     * made concrete before the method returns.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The account manager, account state and task manager take part in dependency cycles,
        // so they start out as delegates that are filled in once the real providers exist.
        provideAccountManagerProvider = new DelegateFactory<>();
        // Built against the still-empty AccountManager placeholder. A get() on the token provider
        // before setDelegatedProvider runs below makes DelegateFactory throw
        // IllegalStateException; the constructor finishes that step before any caller can reach
        // this provider.
        provideAccessTokenProvider = AccountModule_ProvideAccessTokenFactory.create(builder.accountModule,
                provideAccountManagerProvider);
        // Memoized API client, given the token provider itself rather than a token string.
        provideApiClientProvider = DoubleCheck.provider(NetworkingModule_ProvideApiClientFactory.create(builder.networkingModule,
                provideAccessTokenProvider));
        provideClockProvider = DoubleCheck.provider(ApplicationModule_ProvideClockFactory.create(builder.applicationModule));
        // Endpoint API built on the same memoized API client as every other network call.
        provideEndpointApiProvider = DoubleCheck.provider(EndpointModule_ProvideEndpointApiFactory.create(builder.endpointModule,
                provideApiClientProvider));
        provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
        // Second placeholder. The Android network observer needs account state, account state
        // comes from the AccountManager, and the account manager reaches the network observer
        // through the user API, API factory builder and endpoint provider.
        provideAccountStateProvider = new DelegateFactory<>();
        // MembersInjectors.noOp() means no field injection follows construction; everything the
        // observer needs arrives through the factory's providers.
        androidNetworkStateObserverProvider = AndroidNetworkStateObserver_Factory.create(MembersInjectors.noOp(),
                provideApplicationContextProvider, provideAccountStateProvider);
        // Wrapping here makes one observer per component, although the underlying factory is
        // unscoped.
        provideNetworkStateObserverProvider = DoubleCheck.provider(NetworkingModule_ProvideNetworkStateObserverFactory.create(builder.networkingModule,
                androidNetworkStateObserverProvider));
        // Endpoint choice is built from the clock, endpoint API and network observer, memoized so
        // all consumers share one endpoint state.
        providerEndpointProvider = DoubleCheck.provider(EndpointModule_ProviderEndpointProviderFactory.create(builder.endpointModule,
                provideClockProvider, provideEndpointApiProvider, provideNetworkStateObserverProvider));
        provideEndpointProvider = DoubleCheck.provider(EndpointModule_ProvideEndpointProviderFactory.create(builder.endpointModule,
                providerEndpointProvider));
        provideErrorListenerProvider = AccountModule_ProvideErrorListenerFactory.create(builder.accountModule);
        // Combines the API client, endpoint provider and AccountModule interceptor into the
        // builder that PCloudNetworkModule turns into a PCloudApiFactory.
        provideApiFactoryBuilderProvider = DoubleCheck.provider(NetworkingModule_ProvideApiFactoryBuilderFactory.create(builder.networkingModule,
                provideApiClientProvider, provideEndpointProvider, provideErrorListenerProvider));
        provideApiFactoryProvider = DoubleCheck.provider(PCloudNetworkModule_ProvideApiFactoryFactory.create(builder.pCloudNetworkModule,
                provideApiFactoryBuilderProvider));
        userInfoTypeAdapterProvider = UserInfoTypeAdapter_Factory.create(MembersInjectors.noOp());
        // The response adapter wraps the plain user info adapter; both factories are unscoped and
        // are read only by the memoized binding below.
        userInfoResponseTypeAdapterProvider = UserInfoResponseTypeAdapter_Factory.create(MembersInjectors.noOp(),
                userInfoTypeAdapterProvider);
        provideUserInfoResponseTypeAdapterProvider = DoubleCheck.provider(PCloudNetworkModule_ProvideUserInfoResponseTypeAdapterFactory.create(builder.pCloudNetworkModule,
                userInfoResponseTypeAdapterProvider));
        // Binary user API over the API factory and the response adapter; unscoped, read only by
        // the memoized PCloudUserApi binding.
        pCloudBinaryUserApiProvider = PCloudBinaryUserApi_Factory.create(MembersInjectors.noOp(),
                provideApiFactoryProvider, provideUserInfoResponseTypeAdapterProvider);
        providePCloudUserApiProvider = DoubleCheck.provider(PCloudNetworkModule_ProvidePCloudUserApiFactory.create(builder.pCloudNetworkModule,
                pCloudBinaryUserApiProvider));
        // Memoized DBHelper, the most widely read binding here. Many clients, handlers, data
        // providers and injectors share this one helper, and getDatabase() returns it.
        provideDBHelperProvider = DoubleCheck.provider(DatabaseModule_ProvideDBHelperFactory.create(builder.databaseModule));
        // The SQLiteOpenHelper comes from the DBHelper, so database access through
        // DatabaseProvider and CloudEntryLoader shares the helper's underlying database.
        provideSqlSqLiteOpenHelperProvider = DoubleCheck.provider(DatabaseModule_ProvideSqlSqLiteOpenHelperFactory.create(builder.databaseModule,
                provideDBHelperProvider));
        defaultDatabaseProvider = DefaultDatabaseProvider_Factory.create(provideSqlSqLiteOpenHelperProvider);
        provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseProviderFactory.create(builder.databaseModule,
                defaultDatabaseProvider));
        // Account storage reads both the DatabaseProvider and the DBHelper; only the memoized
        // storage binding below reads this factory.
        databaseAccountStorageProvider = DatabaseAccountStorage_Factory.create(provideDatabaseProvider,
                provideDBHelperProvider);
        provideAccountStorageProvider = DoubleCheck.provider(PCloudAccountModule_ProvideAccountStorageFactory.create(builder.pCloudAccountModule,
                databaseAccountStorageProvider));
        // Memoized stream provider, read both here by the subscription stream binding and later,
        // directly, by PCloudSubscriptionManager.
        provideRealStreamProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideRealStreamProviderFactory.create(builder.pCloudSubscriptionsModule));
        provideSubscriptionStreamProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideSubscriptionStreamProviderFactory.create(builder.pCloudSubscriptionsModule,
                provideRealStreamProvider));
        // User info is derived from the subscription streams, so it depends on the same memoized
        // stream provider as navigation and auto upload.
        provideUserInfoStreamProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideUserInfoStreamFactory.create(builder.pCloudSubscriptionsModule,
                provideSubscriptionStreamProvider));
        provideUserSettingsProvider = DoubleCheck.provider(ApplicationModule_ProvideUserSettingsFactory.create(builder.applicationModule,
                provideApplicationContextProvider));
        // Concrete account manager from the user API, account storage, user info stream and user
        // settings. Its inputs do not include the placeholder, yet the user API reaches it
        // indirectly through the token provider.
        providePcloudAccountManagerProvider = DoubleCheck.provider(PCloudAccountModule_ProvidePcloudAccountManagerFactory.create(builder.pCloudAccountModule,
                providePCloudUserApiProvider, provideAccountStorageProvider, provideUserInfoStreamProvider,
                provideUserSettingsProvider));
        // Keeps the placeholder before the field is overwritten; the token factory created above
        // still holds this placeholder, not the final provider.
        DelegateFactory<AccountManager> provideAccountManagerProviderDelegate = (DelegateFactory) provideAccountManagerProvider;
        // AccountManager binding layered on the memoized PCloudAccountManager; DoubleCheck
        // memoizes whatever the module returns.
        provideAccountManagerProvider = DoubleCheck.provider(PCloudAccountModule_ProvideAccountManagerFactory.create(builder.pCloudAccountModule,
                providePcloudAccountManagerProvider));
        // Points the placeholder at the final provider, so the token factory and any other early
        // holder reach the same memoized AccountManager. DelegateFactory rejects a second
        // setDelegatedProvider call with IllegalStateException, so this line must run exactly
        // once.
        provideAccountManagerProviderDelegate.setDelegatedProvider(provideAccountManagerProvider);
        // Same pattern as the account manager: save the placeholder that the Android network
        // observer captured, then replace the field.
        DelegateFactory<AccountStateProvider> provideAccountStateProviderDelegate = (DelegateFactory) provideAccountStateProvider;
        provideAccountStateProvider = DoubleCheck.provider(AccountModule_ProvideAccountStateProviderFactory.create(builder.accountModule,
                provideAccountManagerProvider));
        // After this, the network observer's account-state input resolves to the memoized
        // AccountStateProvider, which is what accountStateProvider() returns.
        provideAccountStateProviderDelegate.setDelegatedProvider(provideAccountStateProvider);
        // Memoized PCApiConnector built from the application context alone; many clients, handlers
        // and managers receive it.
        providePCApiConnectorProvider = DoubleCheck.provider(NetworkingModule_ProvidePCApiConnectorFactory.create(builder.networkingModule,
                provideApplicationContextProvider));
        provideEventDriverProvider = DoubleCheck.provider(ApplicationModule_ProvideEventDriverFactory.create(builder.applicationModule));
        // Business users manager from the DBHelper, API connector and event driver, memoized so
        // subscription handling and the invite screen share it.
        businessUsersManagerProvider = DoubleCheck.provider(BusinessUsersManager_Factory.create(provideDBHelperProvider,
                providePCApiConnectorProvider, provideEventDriverProvider));
        provideApplicationStateProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationStateProviderFactory.create(builder.applicationModule));
        // Chunk size strategy, unscoped; only PCloudSubscriptionManager receives it.
        provideChunkSizeStrategyProvider = PCloudSubscriptionsModule_ProvideChunkSizeStrategyFactory.create(builder.pCloudSubscriptionsModule,
                provideApplicationContextProvider);
        providePCloudSubscriptionIdStoreProvider = DoubleCheck.provider(PCloudSubscriptionStoreModule_ProvidePCloudSubscriptionIdStoreFactory.create(builder.pCloudSubscriptionStoreModule,
                provideDatabaseProvider));
        // Interface-typed binding over the concrete id store. The EXIF handler reads the concrete
        // store directly, while the diff, client-data and notification handlers, the diff updater,
        // the subscribe-calls factory, PCloudSubscriptionManager and the client data id store use
        // this one.
        provideSubscriptionIdStoreProvider = DoubleCheck.provider(PCloudSubscriptionStoreModule_ProvideSubscriptionIdStoreFactory.create(builder.pCloudSubscriptionStoreModule,
                providePCloudSubscriptionIdStoreProvider));
        provideTransformerProvider = DoubleCheck.provider(SerializationModule_ProvideTransformerFactory.create(builder.serializationModule));
        // Invalid-token interceptor, unscoped; only the API composer builder receives it.
        provideInvalidTokenResponseInterceptorProvider = AccountModule_ProvideInvalidTokenResponseInterceptorFactory.create(builder.accountModule);
        // Composer builder from the API client, transformer, invalid-token interceptor and
        // endpoint provider; the same client and endpoint feed the API factory builder.
        provideApiComposerProvider = DoubleCheck.provider(NetworkingModule_ProvideApiComposerFactory.create(builder.networkingModule,
                provideApiClientProvider, provideTransformerProvider, provideInvalidTokenResponseInterceptorProvider,
                provideEndpointProvider));
        provideApiComposerProvider2 = DoubleCheck.provider(PCloudNetworkModule_ProvideApiComposerFactory.create(builder.pCloudNetworkModule,
                provideApiComposerProvider));
        provideSubscriptionApiProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideSubscriptionApiFactory.create(builder.pCloudSubscriptionsModule,
                provideApiComposerProvider2));
        // Linear retry built on the network observer; the memoized retry strategy below is its
        // only reader.
        linearRetryStrategyProvider = LinearRetryStrategy_Factory.create(provideNetworkStateObserverProvider);
        provideSubscriptionRetryStrategyProvider = DoubleCheck.provider(PCloudSubscriptionsModule_ProvideSubscriptionRetryStrategyFactory.create(builder.pCloudSubscriptionsModule,
                linearRetryStrategyProvider));
        // Subscribe-calls factory from the subscription API, id store and retry strategy. It and
        // the call-factory binding built from it are unscoped, and only PCloudSubscriptionManager
        // receives them.
        subscribeResponseCallsFactoryProvider = SubscribeResponseCallsFactory_Factory.create(provideSubscriptionApiProvider,
                provideSubscriptionIdStoreProvider, provideSubscriptionRetryStrategyProvider);
        provideSubscriptionCallFactoryProvider = PCloudSubscriptionsModule_ProvideSubscriptionCallFactoryFactory.create(builder.pCloudSubscriptionsModule,
                subscribeResponseCallsFactoryProvider);
        // Diff database updater from the DBHelper and subscription id store; the diff handler is
        // its only reader.
        provideDiffDbUpdaterProvider = PcloudSubscribeHandlersModule_ProvideDiffDbUpdaterFactory.create(builder.pcloudSubscribeHandlersModule,
                provideDBHelperProvider, provideSubscriptionIdStoreProvider);
        diffSubscriptionHandlerProvider = DiffSubscriptionHandler_Factory.create(provideSubscriptionIdStoreProvider,
                provideDiffDbUpdaterProvider);
        providePCUserProvider = DatabaseModule_ProvidePCUserFactory.create(builder.databaseModule,
                provideDBHelperProvider);
        // PCErrorUtils, unscoped; only the memoized ErrorHandler binding reads it.
        pCErrorUtilsProvider = PCErrorUtils_Factory.create(MembersInjectors.noOp(), provideApplicationContextProvider,
                provideEventDriverProvider, provideDBHelperProvider, providePCApiConnectorProvider);
        provideErrorHandlerProvider = DoubleCheck.provider(PCloudNetworkModule_ProvideErrorHandlerFactory.create(builder.pCloudNetworkModule,
                pCErrorUtilsProvider));
        // Third placeholder, needed because FoldersClient on the next line takes the task manager,
        // while the task manager depends on upload tasks, which need Crypto from CryptoManager,
        // which needs FoldersClient.
        provideBackgroundTasksManagerProvider = new DelegateFactory<>();
        // FoldersClient is not memoized; every get() calls ApplicationModule with the DBHelper,
        // error handler and the task-manager placeholder.
        provideFoldersClientProvider = ApplicationModule_ProvideFoldersClientFactory.create(builder.applicationModule,
                provideEventDriverProvider, providePCApiConnectorProvider, provideDBHelperProvider,
                provideErrorHandlerProvider, provideBackgroundTasksManagerProvider, provideApplicationContextProvider);
        // CryptoManager memoized and built from eleven providers, including the token provider,
        // user info stream and folders client.
        cryptoManagerProvider = DoubleCheck.provider(CryptoManager_Factory.create(MembersInjectors.noOp(),
                provideEventDriverProvider, provideApplicationContextProvider, provideDBHelperProvider,
                provideNetworkStateObserverProvider, providePCApiConnectorProvider, provideErrorHandlerProvider,
                provideUserInfoStreamProvider, provideAccessTokenProvider, provideFoldersClientProvider,
                provideEndpointProvider));
        // Crypto view of the CryptoManager, unscoped; upload tasks read it.
        provideCryptoProvider = NetworkingModule_ProvideCryptoFactory.create(builder.networkingModule,
                cryptoManagerProvider);
        providePCDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvidePCDatabaseFactory.create(builder.databaseModule));
        // Conflict detector over the PCDatabase, memoized; only the upload task factory receives
        // it.
        provideConflictDetectorProvider = DoubleCheck.provider(BackgroundTaskModule_ProvideConflictDetectorFactory.create(builder.backgroundTaskModule,
                providePCDatabaseProvider));
        // Upload tasks combine Crypto, the token provider, context, PCDatabase and the conflict
        // detector.
        uploadTaskFactoryProvider = UploadTaskFactory_Factory.create(provideCryptoProvider, provideAccessTokenProvider,
                provideApplicationContextProvider, providePCDatabaseProvider, provideConflictDetectorProvider);
        provideUploadFactoryProvider = DoubleCheck.provider(BackgroundTaskModule_ProvideUploadFactoryFactory.create(builder.backgroundTaskModule,
                uploadTaskFactoryProvider));
        // The auto-upload task factory is built from the memoized upload factory binding, not from
        // UploadTaskFactory directly.
        provideAutoUploadFactoryProvider = DoubleCheck.provider(BackgroundTaskModule_ProvideAutoUploadFactoryFactory.create(builder.backgroundTaskModule,
                provideUploadFactoryProvider));
        favouriteTaskFactoryProvider = FavouriteTaskFactory_Factory.create(providePCDatabaseProvider);
        provideFavouriteFactoryProvider = DoubleCheck.provider(BackgroundTaskModule_ProvideFavouriteFactoryFactory.create(builder.backgroundTaskModule,
                favouriteTaskFactoryProvider));
        // FileActionsApi over the shared ApiComposer, memoized.
        provideApiProvider = DoubleCheck.provider(FileOperationsModule_ProvideApiFactory.create(builder.fileOperationsModule,
                provideApiComposerProvider2));
        cloudEntryLoaderProvider = CloudEntryLoader_Factory.create(provideSqlSqLiteOpenHelperProvider);
        // RealFileOperationsManager reads the task-manager placeholder too, so it joins the same
        // cycle resolved below.
        realFileOperationsManagerProvider = RealFileOperationsManager_Factory.create(provideApiProvider,
                provideBackgroundTasksManagerProvider, cryptoManagerProvider, cloudEntryLoaderProvider);
        provideManagerProvider = DoubleCheck.provider(FileOperationsModule_ProvideManagerFactory.create(builder.fileOperationsModule,
                realFileOperationsManagerProvider));
        // Download tasks go through the memoized FileOperationsManager; this unscoped factory is
        // passed only to the composite factory.
        downloadTaskFactoryProvider = DownloadTaskFactory_Factory.create(provideManagerProvider);
        // Receives the four factories in the order auto-upload, favourite, upload, download; how
        // the module dispatches among them is decided inside BackgroundTaskModule.
        provideCompositeTaskFactoryProvider = DoubleCheck.provider(BackgroundTaskModule_ProvideCompositeTaskFactoryFactory.create(builder.backgroundTaskModule,
                provideAutoUploadFactoryProvider, provideFavouriteFactoryProvider, provideUploadFactoryProvider,
                downloadTaskFactoryProvider));
        // Task persistence model from the DBHelper and composite factory, unscoped; only the task
        // manager reads it.
        provideTaskPersistenceModelProvider = PCloudNetworkModule_ProvideTaskPersistenceModelFactory.create(builder.pCloudNetworkModule,
                provideDBHelperProvider, provideCompositeTaskFactoryProvider);
        provideBackgroundTaskNotifierProvider = DoubleCheck.provider(PCloudNetworkModule_ProvideBackgroundTaskNotifierFactory.create(builder.pCloudNetworkModule,
                provideApplicationContextProvider));
        // Saves the task-manager placeholder that FoldersClient and RealFileOperationsManager
        // captured.
        DelegateFactory<BackgroundTasksManager2> provideBackgroundTasksManagerProviderDelegate = (DelegateFactory) provideBackgroundTasksManagerProvider;
        // Task manager from the network observer, current user, event driver, persistence model,
        // composite factory and notifier.
        provideBackgroundTasksManagerProvider = DoubleCheck.provider(BackgroundTaskModule_ProvideBackgroundTasksManagerFactory.create(builder.backgroundTaskModule,
                provideNetworkStateObserverProvider, providePCUserProvider, provideEventDriverProvider,
                provideTaskPersistenceModelProvider, provideCompositeTaskFactoryProvider,
                provideBackgroundTaskNotifierProvider));
        // From here, get() on the placeholder held by FoldersClient and RealFileOperationsManager
        // returns the same memoized task manager as getBackgroundTasksManager().
        provideBackgroundTasksManagerProviderDelegate.setDelegatedProvider(provideBackgroundTasksManagerProvider);
        // Built after the task-manager delegate is set, so it receives the final memoized provider
        // rather than the placeholder.
        favouritesManagerProvider = DoubleCheck.provider(FavouritesManager_Factory.create(MembersInjectors.noOp(),
                provideEventDriverProvider, provideBackgroundTasksManagerProvider, provideDBHelperProvider,
                providePCApiConnectorProvider, provideErrorHandlerProvider));
        favoriteFilesResponseHandlerProvider = FavoriteFilesResponseHandler_Factory.create(provideDBHelperProvider,
                favouritesManagerProvider);
        // Client-data handler needs only the subscription id store.
        clientDataSubscriptionHandlerProvider = ClientDataSubscriptionHandler_Factory.create(provideSubscriptionIdStoreProvider);
        // The EXIF handler reads the concrete PCloudSubscriptionIdStore, unlike the other
        // handlers.
        exifSubscriptionHandlerProvider = ExifSubscriptionHandler_Factory.create(provideDatabaseProvider,
                providePCloudSubscriptionIdStoreProvider);
        // Memoized notification manager from the event driver, API connector and DBHelper; the
        // notification handler, drawer, notifications screen and getNotificationManager() share
        // it.
        provideNotificationManagerProvider = DoubleCheck.provider(NotificationsModule_ProvideNotificationManagerFactory.create(builder.notificationsModule,
                provideEventDriverProvider, providePCApiConnectorProvider, provideDBHelperProvider));
        notificationSubscriptionHandlerProvider = NotificationSubscriptionHandler_Factory.create(provideSubscriptionIdStoreProvider,
                provideNotificationManagerProvider);
        // Combines the diff, favourites, client-data, EXIF and notification handlers into one
        // SubscriptionResponseHandler passed to PCloudSubscriptionManager.
        provideHandlerProvider = PcloudSubscribeHandlersModule_ProvideHandlerFactory.create(builder.pcloudSubscribeHandlersModule,
                diffSubscriptionHandlerProvider, favoriteFilesResponseHandlerProvider,
                clientDataSubscriptionHandlerProvider, exifSubscriptionHandlerProvider,
                notificationSubscriptionHandlerProvider);
        sharesClientProvider = SharesClient_Factory.create(MembersInjectors.noOp(), provideEventDriverProvider,
                provideDBHelperProvider, providePCApiConnectorProvider);
        provideAutoUploadFolderStoreProvider = DoubleCheck.provider(AutoUploadModule_ProvideAutoUploadFolderStoreFactory.create(builder.autoUploadModule,
                provideApplicationContextProvider));
        // PCloudSubscriptionManager receives fifteen providers, including the raw stream provider
        // and the task manager, which is final by this point; only the memoized binding below
        // reads this factory.
        pCloudSubscriptionManagerProvider = PCloudSubscriptionManager_Factory.create(MembersInjectors.noOp(),
                provideEventDriverProvider, provideApplicationStateProvider, provideAccountStateProvider,
                provideNetworkStateObserverProvider, provideChunkSizeStrategyProvider,
                provideSubscriptionIdStoreProvider, provideRealStreamProvider, provideSubscriptionCallFactoryProvider,
                provideHandlerProvider, provideDBHelperProvider, provideBackgroundTasksManagerProvider,
                sharesClientProvider, provideAutoUploadFolderStoreProvider, businessUsersManagerProvider);
        // One SubscriptionManager per component; navigation and search presenters, initial sync,
        // settings and getSubscriptionManager() share it.
        provideSubscriptionManagerProvider = DoubleCheck.provider(PCloudNetworkModule_ProvideSubscriptionManagerFactory.create(builder.pCloudNetworkModule,
                pCloudSubscriptionManagerProvider));
        pCErrorListenerProvider = PCErrorListener_Factory.create(MembersInjectors.noOp(), provideEventDriverProvider);
        // Neither this nor PCErrorListener is memoized; each get() asks the module again.
        provideErrorListenerProvider2 = PCloudNetworkModule_ProvideErrorListenerFactory.create(builder.pCloudNetworkModule,
                pCErrorListenerProvider);
        // Memoized OkHttpClient built from the context; Picasso is its only consumer in this
        // class.
        provideOkHttpClientProvider = DoubleCheck.provider(NetworkingModule_ProvideOkHttpClientFactory.create(builder.networkingModule,
                provideApplicationContextProvider));
        provideHttpApiHostAddressProvider = DoubleCheck.provider(EndpointModule_ProvideHttpApiHostAddressFactory.create(builder.endpointModule));
        // Picasso from the context, OkHttp client, token provider and host address, memoized; the
        // image loader wraps it.
        providePicassoProvider = DoubleCheck.provider(ImagingModule_ProvidePicassoFactory.create(builder.imagingModule,
                provideApplicationContextProvider, provideOkHttpClientProvider, provideAccessTokenProvider,
                provideHttpApiHostAddressProvider));
        // Memoized ImageLoader; the row renderers, task and notification screens, link and picker
        // fragments and getImageLoader() share it.
        provideImageLoaderProvider = DoubleCheck.provider(PCloudImagingModule_ProvideImageLoaderFactory.create(builder.pCloudImagingModule,
                providePicassoProvider));
        userClientProvider = DoubleCheck.provider(UserClient_Factory.create(MembersInjectors.noOp(),
                provideEventDriverProvider, provideDBHelperProvider, providePCApiConnectorProvider));
        // Client data id store built from the interface subscription id store.
        provideClientDataIdStoreProvider = DoubleCheck.provider(ClientDataModule_ProvideClientDataIdStoreFactory.create(builder.clientDataModule,
                provideSubscriptionIdStoreProvider));
        provideFileSystemInteractorProvider = DoubleCheck.provider(ApplicationModule_ProvideFileSystemInteractorFactory.create(builder.applicationModule));
        // Memoized FileDownloader from the context, token provider, CryptoManager and file-system
        // interactor; every navigation fragment injector receives it.
        fileDownloaderProvider = DoubleCheck.provider(FileDownloader_Factory.create(provideApplicationContextProvider,
                provideAccessTokenProvider, cryptoManagerProvider, provideFileSystemInteractorProvider));
        provideLoadingExecutorProvider = NavigationModule_ProvideLoadingExecutorFactory.create(builder.navigationModule);
        // PCNavigationPresenter is unscoped and receives the task manager, loading executor,
        // folders client, subscription manager and streams.
        pCNavigationPresenterProvider = PCNavigationPresenter_Factory.create(MembersInjectors.noOp(),
                provideApplicationContextProvider, provideBackgroundTasksManagerProvider, provideEventDriverProvider,
                provideLoadingExecutorProvider, provideFoldersClientProvider, provideSubscriptionManagerProvider,
                provideSubscriptionStreamProvider);
        // Reuses the same Provider object under the interface type through an unchecked cast; no
        // new provider is created, so get() on either field returns a PCNavigationPresenter from
        // the same unscoped factory.
        provideNavigationPresenterProvider = (Provider<NavigationPresenter>) (Provider) pCNavigationPresenterProvider;
        // Crypto presenter takes the plain presenter's inputs plus CryptoManager, API connector
        // and DBHelper; unscoped, so getCryptoNavigationPresenter() calls the factory each time.
        pCCryptoNavigationPresenterProvider = PCCryptoNavigationPresenter_Factory.create(MembersInjectors.noOp(),
                provideApplicationContextProvider, provideBackgroundTasksManagerProvider, provideEventDriverProvider,
                provideLoadingExecutorProvider, provideFoldersClientProvider, cryptoManagerProvider,
                providePCApiConnectorProvider, provideDBHelperProvider, provideSubscriptionManagerProvider,
                provideSubscriptionStreamProvider);
        // Same cast-through-raw-type as the plain presenter: the crypto presenter provider is
        // exposed as a CryptoNavigationPresenter provider without a wrapper.
        provideCryptoNavigationPresenterProvider = (Provider<CryptoNavigationPresenter>) (Provider) pCCryptoNavigationPresenterProvider;
        // The presenter factory holds the two presenter providers, not presenters, so it can
        // obtain a presenter from the unscoped factories whenever it calls get().
        pCNavigationPresenterFactoryProvider = PCNavigationPresenterFactory_Factory.create(provideNavigationPresenterProvider,
                provideCryptoNavigationPresenterProvider);
        provideNavigationPresenterFactoryProvider = DoubleCheck.provider(pCNavigationPresenterFactoryProvider);
        // Crypto data provider over the DBHelper, CryptoManager and token provider, memoized.
        provideCryptoDbDataProvider = DoubleCheck.provider(DataProviderModule_ProvideCryptoDbDataProviderFactory.create(builder.dataProviderModule,
                provideDBHelperProvider, cryptoManagerProvider, provideAccessTokenProvider));
        provideDBDataProvider = DoubleCheck.provider(DataProviderModule_ProvideDBDataProviderFactory.create(builder.dataProviderModule,
                provideDBHelperProvider));
    }

    /**
     * Second wiring pass for flavor components, screens, auto upload, previews, trash and links.
     * Each provider it reads is assigned either in initialize or above its use in this method, and
     * every cycle placeholder is already resolved.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final Builder builder) {
        // Upload controller from the flavor module, not memoized, passed to every navigation
        // fragment injector.
        getUploadControllerProvider = FlavorComponentModule_GetUploadControllerFactory.create(builder.flavorComponentModule);
        // Base navigation injector with seven inputs. The PC, hidden, documents, images,
        // favourites and search injectors below start with the same seven in the same order.
        navigationControllerFragmentMembersInjector = NavigationControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider);
        // Adds CryptoManager after the seven shared inputs.
        cryptoNavigationControllerFragmentMembersInjector = CryptoNavigationControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider, cryptoManagerProvider);
        // BackgroundTasksService needs only the task manager.
        backgroundTasksServiceMembersInjector = BackgroundTasksService_MembersInjector.create(provideBackgroundTasksManagerProvider);
        // Concrete crypto setup presenter, memoized; CryptoIntroActivity receives this concrete
        // binding.
        providePCloudCryptoSetupPresenterProvider = DoubleCheck.provider(PCCryptoModule_ProvidePCloudCryptoSetupPresenterFactory.create(builder.pCCryptoModule,
                provideApplicationContextProvider, provideEventDriverProvider, provideDBHelperProvider));
        // Interface binding over the concrete presenter, memoized; the activation fragment and
        // service receive this one, and both wrap the same concrete instance.
        provideCryptoSetupPresenterProvider = DoubleCheck.provider(PCCryptoModule_ProvideCryptoSetupPresenterFactory.create(builder.pCCryptoModule,
                providePCloudCryptoSetupPresenterProvider));
        supportCryptoActivationProgressFragmentMembersInjector = SupportCryptoActivationProgressFragment_MembersInjector.create(provideCryptoSetupPresenterProvider,
                provideEventDriverProvider);
        // The AccountManager provider read here is already the final memoized binding, since
        // initialize replaced the placeholder field.
        cryptoActivationServiceMembersInjector = CryptoActivationService_MembersInjector.create(provideDBHelperProvider,
                cryptoManagerProvider, provideCryptoSetupPresenterProvider, provideEventDriverProvider,
                provideErrorHandlerProvider, provideAccountManagerProvider);
        // BaseActivity receives only the ErrorListener binding.
        baseActivityMembersInjector = BaseActivity_MembersInjector.create(provideErrorListenerProvider2);
        provideDocumentCacheProvider = FilePreviewModule_ProvideDocumentCacheFactory.create(builder.filePreviewModule);
        // URI task factory from the document cache, token provider and CryptoManager. It and the
        // cache are unscoped, and only the memoized FileUriProvider reads them.
        provideUriTaskFactoryProvider = FilePreviewModule_ProvideUriTaskFactoryFactory.create(builder.filePreviewModule,
                provideDocumentCacheProvider, provideAccessTokenProvider, cryptoManagerProvider);
        providerFileUriProvider = DoubleCheck.provider(FilePreviewModule_ProviderFileUriProviderFactory.create(builder.filePreviewModule,
                provideUriTaskFactoryProvider));
        // Memoized with no inputs, so MainActivity and getDeepLinkDestinationHolder() see the same
        // holder and whatever state it keeps.
        deepLinkDestinationHolderProvider = DoubleCheck.provider(DeepLinkDestinationHolder_Factory.create());
        provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
        provideDeviceNameProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceNameProviderFactory.create(builder.applicationModule));
        // The device id generator uses the Application and the device name provider; the memoized
        // id string below is derived from it once.
        provideDeviceIdGeneratorProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceIdGeneratorFactory.create(builder.applicationModule,
                provideApplicationProvider, provideDeviceNameProvider));
        provideDeviceIdProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceIdFactory.create(builder.applicationModule,
                provideDeviceIdGeneratorProvider));
        provideChecksumApiFactoryProvider = AutoUploadModule_ProvideChecksumApiFactoryFactory.create(builder.autoUploadModule);
        // Checksum calculator and checksum API factory are unscoped; only UploadedFileDetector
        // reads them.
        provideChecksumCalculatorProvider = AutoUploadModule_ProvideChecksumCalculatorFactory.create(builder.autoUploadModule,
                provideApplicationContextProvider);
        // UploadedFileDetector is unscoped and read by MediaScanner and AutoUploadClient.
        uploadedFileDetectorProvider = UploadedFileDetector_Factory.create(provideAccessTokenProvider,
                provideChecksumApiFactoryProvider, provideApiFactoryProvider, provideChecksumCalculatorProvider);
        mediaStoreTargetProvider = MediaStoreTargetProvider_Factory.create(provideApplicationContextProvider);
        // Target provider over the media-store implementation, memoized.
        provideUploadTargetProvider = DoubleCheck.provider(AutoUploadModule_ProvideUploadTargetProviderFactory.create(builder.autoUploadModule,
                mediaStoreTargetProvider));
        dataBaseAutoUploadCacheProvider = DataBaseAutoUploadCache_Factory.create(provideDatabaseProvider);
        // Auto-upload cache stored through the DatabaseProvider, memoized.
        provideAutoUploadCacheProvider = DoubleCheck.provider(AutoUploadModule_ProvideAutoUploadCacheFactory.create(builder.autoUploadModule,
                dataBaseAutoUploadCacheProvider));
        // MediaScanner, unscoped, built from the detector, target provider and cache; only
        // AutoUploadClient receives it.
        mediaScannerProvider = MediaScanner_Factory.create(uploadedFileDetectorProvider, provideUploadTargetProvider,
                provideAutoUploadCacheProvider);
        provideAutoUploadMigrationStateProvider = DoubleCheck.provider(AutoUploadModule_ProvideAutoUploadMigrationStateFactory.create(builder.autoUploadModule,
                provideApplicationContextProvider));
        // AutoUploadApi from the shared PCloudApiFactory.
        provideAutoUploadApiProvider = DoubleCheck.provider(AutoUploadModule_ProvideAutoUploadApiFactory.create(builder.autoUploadModule,
                provideApiFactoryProvider));
        // Migration flow factory from the context, PCDatabase, auto-upload API, migration state
        // and folder store.
        factoryProvider = MigrationFlow_Factory_Factory.create(provideApplicationContextProvider,
                providePCDatabaseProvider, provideAutoUploadApiProvider, provideAutoUploadMigrationStateProvider,
                provideAutoUploadFolderStoreProvider);
        provideDeviceNameProvider2 = DoubleCheck.provider(ApplicationModule_ProvideDeviceNameFactory.create(builder.applicationModule,
                provideDeviceNameProvider));
        // Folder provider combining the database, migration state, auto-upload API, folder store,
        // device id, migration factory, device name and subscription streams.
        autoUploadFolderProvider = AutoUploadFolderProvider_Factory.create(providePCDatabaseProvider,
                provideAutoUploadMigrationStateProvider, provideAutoUploadApiProvider,
                provideAutoUploadFolderStoreProvider, provideDeviceIdProvider, factoryProvider,
                provideDeviceNameProvider2, provideSubscriptionStreamProvider);
        provideAutoUploadNotifierProvider = DoubleCheck.provider(AutoUploadModule_ProvideAutoUploadNotifierFactory.create(builder.autoUploadModule,
                provideApplicationContextProvider));
        // Memoized AutoUploadClient with sixteen inputs. The auto-upload service, legacy settings,
        // boot listener, main activity, splash, delete presenter and auto-upload controller all
        // share it.
        autoUploadClientProvider = DoubleCheck.provider(AutoUploadClient_Factory.create(MembersInjectors.noOp(),
                provideApplicationContextProvider, provideEventDriverProvider, provideDBHelperProvider,
                providePCApiConnectorProvider, provideBackgroundTasksManagerProvider, provideDeviceIdProvider,
                mediaScannerProvider, provideUploadTargetProvider, provideAutoUploadCacheProvider,
                uploadedFileDetectorProvider, provideUserSettingsProvider, provideAutoUploadFolderStoreProvider,
                autoUploadFolderProvider, provideAutoUploadNotifierProvider, provideNetworkStateObserverProvider,
                provideSubscriptionStreamProvider));
        // Rate-the-app controller from context, user, DBHelper, API connector and user settings;
        // not memoized.
        provideRateTheAppControllerProvider = PcloudRateTheAppModule_ProvideRateTheAppControllerFactory.create(builder.pcloudRateTheAppModule,
                provideApplicationContextProvider, providePCUserProvider, provideDBHelperProvider,
                providePCApiConnectorProvider, provideUserSettingsProvider);
        // FlavorSettings built from the Application, memoized.
        provideFlavorSettingsProvider = DoubleCheck.provider(FlavorSettingsModule_ProvideFlavorSettingsFactory.create(builder.flavorSettingsModule,
                provideApplicationProvider));
        provideFlavorSpecificComponentsFactoryProvider = DoubleCheck.provider(FlavorSettingsModule_ProvideFlavorSpecificComponentsFactoryFactory.create(builder.flavorSettingsModule));
        // Row renderer from the image loader and folder store, not memoized;
        // getPcFileRowRenderer() calls the module each time.
        providePcFileRowRendererProvider = PCloudRendererModule_ProvidePcFileRowRendererFactory.create(builder.pCloudRendererModule,
                provideImageLoaderProvider, provideAutoUploadFolderStoreProvider);
        // CryptoIntroActivity receives the concrete PCCryptoSetupPresenter, not the interface
        // binding.
        cryptoIntroActivityMembersInjector = CryptoIntroActivity_MembersInjector.create(provideErrorListenerProvider2,
                providePCloudCryptoSetupPresenterProvider, provideFlavorSpecificComponentsFactoryProvider);
        autoUploadServiceMembersInjector = AutoUploadService_MembersInjector.create(autoUploadClientProvider);
        fileObserversServiceMembersInjector = FileObserversService_MembersInjector.create(providePCDatabaseProvider,
                provideCompositeTaskFactoryProvider, provideEventDriverProvider);
        // The legacy com.jallevo.SettingsFragment injector takes the user client, user settings,
        // auto-upload client, error handler and event driver.
        legacySettingsFragmentMembersInjector = com.jallevo.SettingsFragment_MembersInjector.create(userClientProvider,
                provideUserSettingsProvider, autoUploadClientProvider, provideErrorHandlerProvider, provideEventDriverProvider);
        // Memoized receiver, so MainActivity and BootupListener share one
        // MediaSizeBroadcastReceiver.
        provideDeviceSpaceBroadcastReceiverProvider = DoubleCheck.provider(PCloudApplicationModule_ProvideDeviceSpaceBroadcastReceiverFactory.create(builder.pCloudApplicationModule));
        bootupListenerMembersInjector = BootupListener_MembersInjector.create(providePCDatabaseProvider,
                autoUploadClientProvider, provideDeviceSpaceBroadcastReceiverProvider);
        // UserProvider from the memoized AccountManager; the session component reads it as its
        // user source.
        provideUserProvider = DoubleCheck.provider(AccountModule_ProvideUserProviderFactory.create(builder.accountModule,
                provideAccountManagerProvider));
        defaultNavigationDrawerFragmentMembersInjector = DefaultNavigationDrawerFragment_MembersInjector.create(provideUserProvider,
                provideNotificationManagerProvider);
        // The fragment factory applies the drawer injector on the next line, so fragments from it
        // arrive with user provider and notification manager already set.
        defaultNavigationDrawerFragmentProvider = DefaultNavigationDrawerFragment_Factory.create(defaultNavigationDrawerFragmentMembersInjector);
        // MainActivity gets a drawer provider rather than a drawer, plus the deep-link holder,
        // auto upload, settings, space receiver and migration state.
        mainActivityMembersInjector = MainActivity_MembersInjector.create(provideErrorListenerProvider2,
                defaultNavigationDrawerFragmentProvider, deepLinkDestinationHolderProvider, autoUploadClientProvider,
                provideUserSettingsProvider, provideDeviceSpaceBroadcastReceiverProvider,
                provideAutoUploadMigrationStateProvider);
        // The migration service combines device id, migration state, migration factory, token and
        // user provider.
        backgroundMigrationServiceMembersInjector = BackgroundMigrationService_MembersInjector.create(provideDeviceIdProvider,
                provideAutoUploadMigrationStateProvider, factoryProvider, provideAccessTokenProvider,
                provideUserProvider);
        rateTheAppFragmentMembersInjector = RateTheAppFragment_MembersInjector.create(providePCUserProvider,
                provideRateTheAppControllerProvider, provideUserSettingsProvider);
        // WebPaymentFragment receives only the token provider.
        webPaymentFragmentMembersInjector = WebPaymentFragment_MembersInjector.create(provideAccessTokenProvider);
        trashFolderActivityMembersInjector = TrashFolderActivity_MembersInjector.create(provideErrorListenerProvider2,
                provideFlavorSpecificComponentsFactoryProvider);
        // AutoUploadController from the error handler, auto-upload client, rate controller,
        // settings and user; unscoped, and also read by the session's settings fragment injector.
        provideAutoUploadControllerProvider = AutoUploadModule_ProvideAutoUploadControllerFactory.create(builder.autoUploadModule,
                provideErrorHandlerProvider, autoUploadClientProvider, provideRateTheAppControllerProvider,
                provideUserSettingsProvider, providePCUserProvider);
        // Mobile data controller from the task manager, user settings and user.
        provideMobileDataControllerProvider = AutoUploadModule_ProvideMobileDataControllerFactory.create(builder.autoUploadModule,
                provideBackgroundTasksManagerProvider, provideUserSettingsProvider, providePCUserProvider);
        autoUploadSettingsActivityMembersInjector = AutoUploadSettingsActivity_MembersInjector.create(provideErrorListenerProvider2,
                provideUserSettingsProvider, providePCUserProvider, provideAutoUploadControllerProvider,
                provideMobileDataControllerProvider, provideBackgroundTasksManagerProvider);
        autoUploadSettingsChooserDialogMembersInjector = AutoUploadSettingsChooserDialog_MembersInjector.create(provideUserSettingsProvider,
                providePCUserProvider);
        aUSplashFragmentMembersInjector = AUSplashFragment_MembersInjector.create(autoUploadClientProvider,
                provideNetworkStateObserverProvider);
        // Memoized holder, so DeleteUploadedFilesActivity and DeleteUploadedFilesService share one
        // holder; the holder itself gets a presenter only through
        // inject(DeleteUploadedFilesPresenterHolder).
        providePresenterHolderProvider = DoubleCheck.provider(AutoUploadModule_ProvidePresenterHolderFactory.create(builder.autoUploadModule));
        deleteUploadedFilesActivityMembersInjector = DeleteUploadedFilesActivity_MembersInjector.create(provideErrorListenerProvider2,
                provideFlavorSpecificComponentsFactoryProvider, providePresenterHolderProvider);
        deleteUploadedFilesServiceMembersInjector = DeleteUploadedFilesService_MembersInjector.create(providePresenterHolderProvider);
        // Presenter over the auto-upload client, settings, PCDatabase and file-system interactor;
        // unscoped, so each holder injection asks the factory again.
        deleteUploadedFilesPresenterProvider = DeleteUploadedFilesPresenter_Factory.create(autoUploadClientProvider,
                provideUserSettingsProvider, providePCDatabaseProvider, provideFileSystemInteractorProvider);
        deleteUploadedFilesPresenterHolderMembersInjector = DeleteUploadedFilesPresenterHolder_MembersInjector.create(deleteUploadedFilesPresenterProvider);
        // Copy controller from the flavor module, not memoized.
        getCopyControllerProvider = FlavorComponentModule_GetCopyControllerFactory.create(builder.flavorComponentModule);
        // LinksModule here is the com.jallevo.graph type set on the application Builder. It is not
        // the com.jallevo.links.LinksModule that the session builder uses for the links manager.
        provideLinksClientProvider = DoubleCheck.provider(LinksModule_ProvideLinksClientFactory.create(builder.linksModule,
                provideApplicationContextProvider, provideEventDriverProvider, provideDBHelperProvider,
                providePCApiConnectorProvider));
        // Links controller from the flavor module with the event driver and memoized links client;
        // unscoped.
        getLinksControllerProvider = FlavorComponentModule_GetLinksControllerFactory.create(builder.flavorComponentModule,
                provideEventDriverProvider, provideLinksClientProvider);
        // The file data-set chain runs loader, module loader binding, snapshot provider, then the
        // memoized DataSetProvider; only the last step is memoized.
        fileDataSetLoaderProvider = FileDataSetLoader_Factory.create(provideDatabaseProvider, provideDBHelperProvider);
        provideDataSetLoaderProvider = DatabaseModule_ProvideDataSetLoaderFactory.create(builder.databaseModule,
                fileDataSetLoaderProvider);
        snapshotFileDataSetProvider = SnapshotFileDataSetProvider_Factory.create(provideDataSetLoaderProvider,
                provideEventDriverProvider);
        provideFileDataSetProvider = DoubleCheck.provider(DataSetModule_ProvideFileDataSetProviderFactory.create(builder.dataSetModule,
                snapshotFileDataSetProvider));
        // Preview presenter implementation over the data-set provider; the FilePreviewModule
        // binding below exposes it as FilePreviewPresenter.
        filePreviewPresenterImplProvider = FilePreviewPresenterImpl_Factory.create(MembersInjectors.noOp(),
                provideFileDataSetProvider);
        provideFileDataSetProvider2 = FilePreviewModule_ProvideFileDataSetProviderFactory.create(builder.filePreviewModule,
                filePreviewPresenterImplProvider);
        // PreviewActivity takes the error listener, copy and links controllers, preview presenter,
        // rate controller and favourites manager.
        previewActivityMembersInjector = PreviewActivity_MembersInjector.create(provideErrorListenerProvider2,
                getCopyControllerProvider, getLinksControllerProvider, provideFileDataSetProvider2,
                provideRateTheAppControllerProvider, favouritesManagerProvider);
        // Memoized, so every LostPasswordActivity in this component gets the same controller.
        createForgottenPasswordControllerProvider = DoubleCheck.provider(FlavorComponentModule_CreateForgottenPasswordControllerFactory.create(builder.flavorComponentModule));
        lostPasswordActivityMembersInjector = LostPasswordActivity_MembersInjector.create(createForgottenPasswordControllerProvider,
                provideNetworkStateObserverProvider);
        // Seven shared inputs, then rate controller, copy controller, links controller and
        // favourites manager; the hidden, documents, images, favourites and search injectors
        // extend this eleven-input list.
        pCNavigationControllerFragmentMembersInjector = PCNavigationControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider,
                provideRateTheAppControllerProvider, getCopyControllerProvider, getLinksControllerProvider,
                favouritesManagerProvider);
        // Hidden-folder data over the DBHelper, memoized; only the hidden fragment injector
        // receives it.
        provideHiddenFolderDataProvider = DoubleCheck.provider(PCDataProviderModule_ProvideHiddenFolderDataProviderFactory.create(builder.pCDataProviderModule,
                provideDBHelperProvider));
        pCHiddenNavigationControllerFragmentMembersInjector = PCHiddenNavigationControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider,
                provideRateTheAppControllerProvider, getCopyControllerProvider, getLinksControllerProvider,
                favouritesManagerProvider, provideHiddenFolderDataProvider);
        // One memoized CategoryDbDataProvider shared by the documents and images fragment
        // injectors.
        provideCategoryDbDataProvider = DoubleCheck.provider(PCDataProviderModule_ProvideCategoryDbDataProviderFactory.create(builder.pCDataProviderModule,
                provideApplicationContextProvider, provideDBHelperProvider));
        documentsControllerFragmentMembersInjector = DocumentsControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider,
                provideRateTheAppControllerProvider, getCopyControllerProvider, getLinksControllerProvider,
                favouritesManagerProvider, provideCategoryDbDataProvider);
        imagesControllerFragmentMembersInjector = ImagesControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider,
                provideRateTheAppControllerProvider, getCopyControllerProvider, getLinksControllerProvider,
                favouritesManagerProvider, provideCategoryDbDataProvider);
        // Favourites data from the context and DBHelper, memoized.
        provideFavoritesDataProvider = DoubleCheck.provider(PCDataProviderModule_ProvideFavoritesDataProviderFactory.create(builder.pCDataProviderModule,
                provideApplicationContextProvider, provideDBHelperProvider));
        pCFavoritesControllerFragmentMembersInjector = PCFavoritesControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider,
                provideRateTheAppControllerProvider, getCopyControllerProvider, getLinksControllerProvider,
                favouritesManagerProvider, provideFavoritesDataProvider);
        // Crypto overlay behaviour from the flavor module and user provider, memoized.
        getCryptoOverlayBehaviorProvider = DoubleCheck.provider(FlavorComponentModule_GetCryptoOverlayBehaviorFactory.create(builder.flavorComponentModule,
                provideUserProvider));
        // After the seven shared inputs this injector takes CryptoManager, overlay behaviour, copy
        // controller and rate controller; it receives neither the links controller nor the
        // favourites manager.
        pCCryptoNavigationControllerFragmentMembersInjector = PCCryptoNavigationControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider, cryptoManagerProvider,
                getCryptoOverlayBehaviorProvider, getCopyControllerProvider, provideRateTheAppControllerProvider);
        // Search presenter with the same inputs as PCNavigationPresenter, unscoped.
        pCSearchNavigationPresenterProvider = PCSearchNavigationPresenter_Factory.create(MembersInjectors.noOp(),
                provideApplicationContextProvider, provideBackgroundTasksManagerProvider, provideEventDriverProvider,
                provideLoadingExecutorProvider, provideFoldersClientProvider, provideSubscriptionManagerProvider,
                provideSubscriptionStreamProvider);
        // Search data builds on the plain DBDataProvider as well as the context and DBHelper.
        provideSearchDataProvider = DoubleCheck.provider(PCDataProviderModule_ProvideSearchDataProviderFactory.create(builder.pCDataProviderModule,
                provideApplicationContextProvider, provideDBHelperProvider, provideDBDataProvider));
        // The search fragment receives its own search presenter provider besides the shared
        // navigation presenter factory.
        pCSearchNavigationControllerFragmentMembersInjector = PCSearchNavigationControllerFragment_MembersInjector.create(provideNavigationPresenterFactoryProvider,
                provideEventDriverProvider, provideDBHelperProvider, fileDownloaderProvider,
                provideCryptoDbDataProvider, provideDBDataProvider, getUploadControllerProvider,
                provideRateTheAppControllerProvider, getCopyControllerProvider, getLinksControllerProvider,
                favouritesManagerProvider, pCSearchNavigationPresenterProvider, provideSearchDataProvider);
        // Memoized user-name view model from the flavor module; folder settings, initial sync and
        // the settings fragment share it.
        getUserNameViewModelProvider = DoubleCheck.provider(FlavorComponentModule_GetUserNameViewModelFactory.create(builder.flavorComponentModule));
        folderSettingsActivityMembersInjector = FolderSettingsActivity_MembersInjector.create(provideErrorListenerProvider2,
                favouritesManagerProvider, provideDBHelperProvider, getUserNameViewModelProvider,
                provideRateTheAppControllerProvider, provideEventDriverProvider, provideFlavorSettingsProvider);
        getSettingsFragmentProvider = FlavorComponentModule_GetSettingsFragmentFactory.create(builder.flavorComponentModule);
        settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(provideErrorListenerProvider2,
                defaultNavigationDrawerFragmentProvider, getSettingsFragmentProvider);
        // NavigationDrawerActivity gets the same two inputs that SettingsActivity gets, without
        // the settings fragment.
        navigationDrawerActivityMembersInjector = NavigationDrawerActivity_MembersInjector.create(provideErrorListenerProvider2,
                defaultNavigationDrawerFragmentProvider);
        // Anonymous Factory: each get() returns a new MainUserSessionComponentBuilder, so builders
        // are never shared and each build() yields a session component with its own memoized
        // bindings.
        userSessionComponentBuilderProvider = new Factory<MainUserSessionComponent.Builder>() {
            @Override
            public MainUserSessionComponent.Builder get() {
                return new MainUserSessionComponentBuilder();
            }
        };
        // Crypto and plain trash clients take the same three inputs but are memoized separately,
        // so each has its own instance.
        provideCryptoTrashFolderClientProvider = DoubleCheck.provider(TrashFolderModule_ProvideCryptoTrashFolderClientFactory.create(builder.trashFolderModule,
                provideAccessTokenProvider, provideApiFactoryProvider, provideSubscriptionStreamProvider));
        // The presenter stored in provideTrashFolderPresenterProvider wraps the crypto trash
        // client; TrashComponentImpl.getCryptoTrashFolderPresenter() returns this one.
        provideTrashFolderPresenterProvider = TrashFolderModule_ProvideTrashFolderPresenterFactory.create(builder.trashFolderModule,
                provideCryptoTrashFolderClientProvider, provideUserInfoStreamProvider);
        provideTrashFolderClientProvider = DoubleCheck.provider(TrashFolderModule_ProvideTrashFolderClientFactory.create(builder.trashFolderModule,
                provideAccessTokenProvider, provideApiFactoryProvider, provideSubscriptionStreamProvider));
        // The presenter stored in provideCryptoTrashFolderPresenterProvider wraps the plain trash
        // client; TrashComponentImpl.getTrashFolderPresenter() returns this one. Both presenters
        // are unscoped.
        provideCryptoTrashFolderPresenterProvider = TrashFolderModule_ProvideCryptoTrashFolderPresenterFactory.create(builder.trashFolderModule,
                provideTrashFolderClientProvider, provideUserInfoStreamProvider);
        provideTrashRowRendererProvider = DoubleCheck.provider(TrashFolderModule_ProvideTrashRowRendererFactory.create(builder.trashFolderModule,
                provideImageLoaderProvider, provideDBHelperProvider));
        // Trash adapter and row renderer are memoized, so every TrashComponentImpl hands out the
        // same adapter.
        provideTrashAdapterProvider = DoubleCheck.provider(TrashFolderModule_ProvideTrashAdapterFactory.create(builder.trashFolderModule,
                provideTrashRowRendererProvider));
        // LinksApi over the shared ApiComposer, memoized; session and links components build
        // DefaultLinksManager from it.
        provideLinksApiProvider = DoubleCheck.provider(PCloudNetworkModule_ProvideLinksApiFactory.create(builder.pCloudNetworkModule,
                provideApiComposerProvider2));
        getSettingsCryptoClickBehaviorProvider = DoubleCheck.provider(FlavorComponentModule_GetSettingsCryptoClickBehaviorFactory.create(builder.flavorComponentModule));
    }

    @Override
    public AccountStateProvider accountStateProvider() {
        // Returns the memoized AccountStateProvider installed in initialize, the same instance the
        // Android network observer reached through the placeholder.
        return provideAccountStateProvider.get();
    }

    @Override
    public BusinessUsersManager getBusinessUsersManager() {
        return businessUsersManagerProvider.get();
    }

    @Override
    public SubscriptionManager getSubscriptionManager() {
        // Memoized, so initial sync, settings, navigation presenters and callers of this method
        // share one subscription manager.
        return provideSubscriptionManagerProvider.get();
    }

    @Override
    public BackgroundTasksManager2 getBackgroundTasksManager() {
        // Returns the memoized task manager; reached from the placeholder held by FoldersClient
        // and RealFileOperationsManager, it yields this same instance.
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
        // Not memoized; each call asks PCloudNetworkModule for an ErrorListener again.
        return provideErrorListenerProvider2.get();
    }

    @Override
    public Clock getClock() {
        return provideClockProvider.get();
    }

    @Override
    public FoldersClient getFoldersClient() {
        // Not memoized; each call goes back to ApplicationModule with the task-manager provider as
        // one input.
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
        // Memoized PCloudApiFactory built from the API factory builder.
        return provideApiFactoryProvider.get();
    }

    @Override
    public ClientDataIdStore getClientDataIdStore() {
        return provideClientDataIdStoreProvider.get();
    }

    @Override
    public DBHelper getDatabase() {
        // The memoized DBHelper; the SQLiteOpenHelper and DatabaseProvider bindings are built from
        // this same helper.
        return provideDBHelperProvider.get();
    }

    @Override
    public FileDownloader getFileDownloader() {
        return fileDownloaderProvider.get();
    }

    @Override
    public FileOperationsManager getFileOperationsManager() {
        // Memoized FileOperationsManager over RealFileOperationsManager; the file-action
        // presenters in the session use this instance too.
        return provideManagerProvider.get();
    }

    /**
     * Java picks an inject overload by the argument's declared type at compile time, so an object
     * whose declared type is a supertype is filled by that supertype's injector only.
     */
    @Override
    public void inject(NavigationControllerFragment navigationControllerFragment) {
        navigationControllerFragmentMembersInjector.injectMembers(navigationControllerFragment);
    }

    @Override
    public void inject(final CryptoNavigationControllerFragment cryptoNavigationControllerFragment) {
        cryptoNavigationControllerFragmentMembersInjector.injectMembers(cryptoNavigationControllerFragment);
    }

    @Override
    public void inject(final BackgroundTasksService backgroundTasksService) {
        backgroundTasksServiceMembersInjector.injectMembers(backgroundTasksService);
    }

    @Override
    public void inject(final SupportCryptoActivationProgressFragment supportCryptoActivationProgressFragment) {
        supportCryptoActivationProgressFragmentMembersInjector.injectMembers(supportCryptoActivationProgressFragment);
    }

    @Override
    public void inject(final CryptoActivationService cryptoActivationService) {
        cryptoActivationServiceMembersInjector.injectMembers(cryptoActivationService);
    }

    /**
     * Fills only the ErrorListener member that the BaseActivity injector knows.
     */
    @Override
    public void inject(final BaseActivity baseActivity) {
        baseActivityMembersInjector.injectMembers(baseActivity);
    }

    @Override
    public LinksClient getLinksClient() {
        // Memoized links client built from com.jallevo.graph's LinksModule.
        return provideLinksClientProvider.get();
    }

    @Override
    public PCNotificationManager getNotificationManager() {
        return provideNotificationManagerProvider.get();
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
        // Not memoized: each call gets a presenter from the crypto presenter factory, separate
        // from any the navigation presenter factory obtains.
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
        // Not memoized; each call asks the rate-the-app module again.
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
        // Not memoized; each call asks DatabaseModule for the user again through the DBHelper.
        return providePCUserProvider.get();
    }

    @Override
    public PCloudPCFileRowRenderer getPcFileRowRenderer() {
        // Not memoized; each call asks the renderer module again with the shared image loader and
        // folder store.
        return providePcFileRowRendererProvider.get();
    }

    @Override
    public void inject(final CryptoIntroActivity cryptoIntroActivity) {
        cryptoIntroActivityMembersInjector.injectMembers(cryptoIntroActivity);
    }

    @Override
    public void inject(final AutoUploadService autoUploadService) {
        autoUploadServiceMembersInjector.injectMembers(autoUploadService);
    }
    @Override
    public void inject(final FileObserversService fileObserversService) {
        fileObserversServiceMembersInjector.injectMembers(fileObserversService);
    }

    /**
     * Takes the legacy com.jallevo.SettingsFragment; the settings screen class of the same simple
     * name is injected by SettingsComponentImpl instead.
     */
    @Override
    public void inject(final com.jallevo.SettingsFragment settingsFragment) {
        legacySettingsFragmentMembersInjector.injectMembers(settingsFragment);
    }

    @Override
    public void inject(final BootupListener bootupListener) {
        bootupListenerMembersInjector.injectMembers(bootupListener);
    }

    @Override
    public void inject(final MainActivity mainActivity) {
        mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(final BackgroundMigrationService backgroundMigrationService) {
        backgroundMigrationServiceMembersInjector.injectMembers(backgroundMigrationService);
    }

    @Override
    public void inject(final RateTheAppFragment ratingFragment) {
        rateTheAppFragmentMembersInjector.injectMembers(ratingFragment);
    }

    /**
     * Uses a no-op injector: the call leaves the controller unchanged, and exists only to satisfy
     * the interface method.
     */
    @Override
    public void inject(final PCUploadController uploadController) {
        MembersInjectors.<PCUploadController>noOp().injectMembers(uploadController);
    }

    /**
     * No-op like inject(PCUploadController); nothing on the controller is set.
     */
    @Override
    public void inject(final RateTheAppController rateTheAppController) {
        MembersInjectors.<RateTheAppController>noOp().injectMembers(rateTheAppController);
    }

    @Override
    public void inject(WebPaymentFragment fragment) {
        this.webPaymentFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(TrashFolderActivity trashFolderActivity) {
        this.trashFolderActivityMembersInjector.injectMembers(trashFolderActivity);
    }

    /**
     * No-op: the detector receives its inputs through UploadedFileDetector_Factory, not through
     * this method.
     */
    @Override
    public void inject(final UploadedFileDetector uploadedFileDetector) {
        MembersInjectors.<UploadedFileDetector>noOp().injectMembers(uploadedFileDetector);
    }

    @Override
    public void inject(final AutoUploadSettingsActivity autoUploadSettingsActivity) {
        autoUploadSettingsActivityMembersInjector.injectMembers(autoUploadSettingsActivity);
    }

    @Override
    public void inject(final AutoUploadSettingsChooserDialog settingsChooserDialog) {
        autoUploadSettingsChooserDialogMembersInjector.injectMembers(settingsChooserDialog);
    }

    @Override
    public void inject(final AUSplashFragment auSplashFragment) {
        aUSplashFragmentMembersInjector.injectMembers(auSplashFragment);
    }

    @Override
    public void inject(final DeleteUploadedFilesActivity activity) {
        deleteUploadedFilesActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final DeleteUploadedFilesService deleteUploadedFilesService) {
        deleteUploadedFilesServiceMembersInjector.injectMembers(deleteUploadedFilesService);
    }

    /**
     * Sets the holder's presenter from the unscoped presenter factory, so each call stores a
     * presenter obtained by a fresh factory call.
     */
    @Override
    public void inject(final DeleteUploadedFilesPresenterHolder presenterHolder) {
        deleteUploadedFilesPresenterHolderMembersInjector.injectMembers(presenterHolder);
    }

    @Override
    public void inject(final PreviewActivity activity) {
        previewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(LostPasswordActivity activity) {
        lostPasswordActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final PCNavigationControllerFragment fragment) {
        pCNavigationControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final PCHiddenNavigationControllerFragment fragment) {
        pCHiddenNavigationControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final DocumentsControllerFragment fragment) {
        documentsControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final ImagesControllerFragment fragment) {
        imagesControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final PCFavoritesControllerFragment fragment) {
        pCFavoritesControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final PCCryptoNavigationControllerFragment fragment) {
        pCCryptoNavigationControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final PCSearchNavigationControllerFragment fragment) {
        this.pCSearchNavigationControllerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final FolderSettingsActivity activity) {
        folderSettingsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final SettingsActivity activity) {
        settingsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final NavigationDrawerActivity activity) {
        navigationDrawerActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public MainUserSessionComponent.Builder userSessionComponentBuilder() {
        // Returns a new builder on every call; it has no setters, so build() always uses default
        // session modules.
        return userSessionComponentBuilderProvider.get();
    }

    @Override
    public PCloudAccountManager getAccountManager() {
        // Returns the concrete memoized PCloudAccountManager, not the AccountManager binding built
        // from it.
        return providePcloudAccountManagerProvider.get();
    }

    @Override
    public TrashComponent getTrashComponent() {
        // A new stateless wrapper per call; the adapter it returns is shared, the presenters are
        // not.
        return new TrashComponentImpl();
    }

    @Override
    public LoginComponent createLoginComponent() {
        // A new LoginComponentImpl per call, each with its own presenter factories and injectors.
        return new LoginComponentImpl();
    }

    /**
     * Login-screen injectors. Register, login and reset-password presenters receive the
     * AccountManager binding, while the Facebook presenters receive the concrete
     * PCloudAccountManager.
     */
    private final class LoginComponentImpl implements LoginComponent {

        private Provider<LoginPresenter> loginPresenterProvider;

        private Provider<RegisterPresenter> registerPresenterProvider;

        private Provider<FacebookLoginPresenter> facebookLoginPresenterProvider;

        private Provider<FacebookRegisterPresenter> facebookRegisterPresenterProvider;

        private Provider<ResetPasswordPresenter> resetPasswordPresenterProvider;

        private MembersInjector<RegisterFragment> registerFragmentMembersInjector;

        private MembersInjector<LoginFragment> loginFragmentMembersInjector;

        private MembersInjector<FacebookLoginFragment> facebookLoginFragmentMembersInjector;

        private MembersInjector<FacebookRegisterFragment> facebookRegisterFragmentMembersInjector;

        private MembersInjector<ResetPasswordFragment> resetPasswordFragmentMembersInjector;

        private LoginComponentImpl() {
            initialize();
        }

        /**
         * Each presenter provider is unscoped, so every fragment injection obtains a presenter
         * from a new factory call.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {
            // Reads the outer provideAccountManagerProvider, which is the final memoized provider
            // by the time any login component exists.
            this.registerPresenterProvider = RegisterPresenter_Factory.create(MembersInjectors.noOp(), provideAccountManagerProvider);
            this.registerFragmentMembersInjector = RegisterFragment_MembersInjector.create(registerPresenterProvider);
            this.loginPresenterProvider = LoginPresenter_Factory.create(MembersInjectors.noOp(), provideAccountManagerProvider);
            this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(loginPresenterProvider);
            // Facebook login and register use the concrete account manager directly rather than
            // the AccountManager binding.
            this.facebookLoginPresenterProvider = FacebookLoginPresenter_Factory.create(MembersInjectors.noOp(), providePcloudAccountManagerProvider);
            this.facebookLoginFragmentMembersInjector = FacebookLoginFragment_MembersInjector.create(facebookLoginPresenterProvider);
            this.facebookRegisterPresenterProvider = FacebookRegisterPresenter_Factory.create(MembersInjectors.noOp(),providePcloudAccountManagerProvider);
            this.facebookRegisterFragmentMembersInjector=FacebookRegisterFragment_MembersInjector.create(facebookRegisterPresenterProvider);
            this.resetPasswordPresenterProvider=ResetPasswordPresenter_Factory.create(MembersInjectors.noOp(),provideAccountManagerProvider);
            this.resetPasswordFragmentMembersInjector=ResetPasswordFragment_MembersInjector.create(this.resetPasswordPresenterProvider);
        }

        @Override
        public void inject(final RegisterFragment fragment) {
            this.registerFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(final LoginFragment fragment) {
            loginFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(final FacebookLoginFragment fragment) {
            this.facebookLoginFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(final FacebookRegisterFragment fragment) {
            this.facebookRegisterFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(ResetPasswordFragment fragment) {
            this.resetPasswordFragmentMembersInjector.injectMembers(fragment);
        }
    }

    /**
     * Stateless: each method reads the outer providers on every call, so creating several
     * TrashComponentImpl objects costs nothing extra.
     */
    private final class TrashComponentImpl implements TrashComponent {

        @Override
        public TrashFolderPresenter getTrashFolderPresenter() {
            // Returns the presenter built over the plain trash client, as traced in initialize2.
            return provideCryptoTrashFolderPresenterProvider.get();
        }

        @Override
        public TrashFolderPresenter getCryptoTrashFolderPresenter() {
            // Returns the presenter built over the crypto trash client.
            return provideTrashFolderPresenterProvider.get();
        }

        @Override
        public TrashPCFileAdapter getTrashAdapter() {
            return provideTrashAdapterProvider.get();
        }
    }

    /**
     * Session graph for one user. It reads application providers through
     * DaggerPCloudApplicationComponent.this and memoizes its own lock manager, shares client,
     * share manager and links manager, which live as long as this object.
     */
    private final class MainUserSessionComponentImpl implements MainUserSessionComponent {

        /**
         * Shadows the outer provideUserProvider: this one yields a User, the outer one a
         * UserProvider. Code here reaches the outer field through
         * DaggerPCloudApplicationComponent.this.
         */
        private Provider<User> provideUserProvider;

        /**
         * The ApplicationLockManager binding shared by all four passcode injectors and the
         * session's settings fragment injector.
         */
        private Provider<ApplicationLockManager> bindProvider;

        private Provider defaultApplicationLockManagerProvider;

        private MembersInjector<PasscodeLockFragment> passcodeLockFragmentMembersInjector;

        private MembersInjector<PasscodeLockGuard> passcodeLockGuardMembersInjector;

        private MembersInjector<SetDevicePasswordDialogFragment> setDevicePasswordDialogFragmentMembersInjector;

        private MembersInjector<PasscodeRemovalFragment> passcodeRemovalFragmentMembersInjector;

        private Provider<SharesClient> provideSharesClientProvider;

        private Provider<ShareManager> provideShareManagerProvider;

        private Provider defaultLinksManagerProvider;

        private Provider<LinksManager> provideLinksManagerProvider;

        /**
         * Only MainUserSessionComponentBuilder.build() calls this, passing itself, so builder is
         * never null here.
         */
        private MainUserSessionComponentImpl(final MainUserSessionComponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MainUserSessionComponentBuilder builder) {
            // User from UserSessionModule and the application UserProvider, not memoized; each
            // user() call asks the module again.
            this.provideUserProvider = UserSessionModule_ProvideUserFactory.create(builder.userSessionModule, DaggerPCloudApplicationComponent.this.provideUserProvider);
            // Lock manager from application state, DBHelper and the application UserProvider,
            // memoized per session.
            this.defaultApplicationLockManagerProvider = DoubleCheck.provider(DefaultApplicationLockManager_Factory.create(DaggerPCloudApplicationComponent.this.provideApplicationStateProvider, DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.provideUserProvider));
            // Wrapping an already-memoized provider again creates no second lock manager; both
            // fields hand out the same instance.
            this.bindProvider = DoubleCheck.provider(defaultApplicationLockManagerProvider);
            // All four passcode injectors read bindProvider, so lock, guard, set-password and
            // removal screens in one session share one lock manager.
            this.passcodeLockFragmentMembersInjector = PasscodeLockFragment_MembersInjector.create(bindProvider);
            this.passcodeLockGuardMembersInjector = PasscodeLockGuard_MembersInjector.create(bindProvider);
            this.setDevicePasswordDialogFragmentMembersInjector = SetDevicePasswordDialogFragment_MembersInjector.create(bindProvider);
            this.passcodeRemovalFragmentMembersInjector = PasscodeRemovalFragment_MembersInjector.create(bindProvider);
            // Session SharesClient, memoized per session and separate from the unscoped
            // application-level SharesClient read by PCloudSubscriptionManager.
            this.provideSharesClientProvider = DoubleCheck.provider(SharesModule_ProvideSharesClientFactory
                            .create(builder.sharesModule, DaggerPCloudApplicationComponent.this.provideEventDriverProvider,
                                    DaggerPCloudApplicationComponent.this.provideDBHelperProvider,
                                    DaggerPCloudApplicationComponent.this.providePCApiConnectorProvider)
                    );
            // ShareManager with the same three inputs as the shares client, memoized per session.
            this.provideShareManagerProvider = DoubleCheck.provider(SharesModule_ProvideShareManagerFactory
                            .create(builder.sharesModule, DaggerPCloudApplicationComponent.this.provideEventDriverProvider,
                                    DaggerPCloudApplicationComponent.this.provideDBHelperProvider,
                                    DaggerPCloudApplicationComponent.this.providePCApiConnectorProvider));
            // DefaultLinksManager over the DBHelper and LinksApi, unscoped; only the session's
            // links manager binding reads it.
            this.defaultLinksManagerProvider = DefaultLinksManager_Factory
                    .create(DaggerPCloudApplicationComponent.this.provideDBHelperProvider,
                            DaggerPCloudApplicationComponent.this.provideLinksApiProvider);
            // Links manager built with the session builder's com.jallevo.links.LinksModule and
            // memoized per session.
            this.provideLinksManagerProvider = DoubleCheck
                    .provider(LinksModule_ProvideLinksManagerFactory
                            .create(builder.linksModule, this.defaultLinksManagerProvider));
        }

        @Override
        public User user() {
            // Goes through the unscoped UserSessionModule binding on every call.
            return this.provideUserProvider.get();
        }

        @Override
        public UserProvider userProvider() {
            // Returns the application-level UserProvider, shared by every session component.
            return DaggerPCloudApplicationComponent.this.provideUserProvider.get();
        }

        @Override
        public void inject(final PasscodeLockFragment fragment) {
            this.passcodeLockFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(final PasscodeLockGuard guard) {
            this.passcodeLockGuardMembersInjector.injectMembers(guard);
        }

        @Override
        public void inject(final SetDevicePasswordDialogFragment setDevicePasswordDialogFragment) {
            this.setDevicePasswordDialogFragmentMembersInjector.injectMembers(setDevicePasswordDialogFragment);
        }

        @Override
        public void inject(final PasscodeRemovalFragment passcodeRemovalFragment) {
            this.passcodeRemovalFragmentMembersInjector.injectMembers(passcodeRemovalFragment);
        }

        /**
         * Each of these factory methods returns a new sub-component object, so its injectors and
         * unscoped providers are rebuilt per call.
         */
        @Override
        public FilePickerComponent filePickerComponent() {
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
         * Task screens: both injectors read the application task manager, and the task list adds
         * an unscoped presenter and the image loader.
         */
        private final class BackgroundTasksComponentImpl implements BackgroundTasksComponent {

            private Provider activeTasksPresenterProvider;

            private MembersInjector<TasksFragment> tasksFragmentMembersInjector;

            private MembersInjector<TaskMonitorPagerFragment> taskMonitorPagerFragmentMembersInjector;

            private BackgroundTasksComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // Unscoped presenter over the task manager; each TasksFragment injection asks the
                // factory again.
                this.activeTasksPresenterProvider = ActiveTasksPresenter_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideBackgroundTasksManagerProvider);
                this.tasksFragmentMembersInjector = TasksFragment_MembersInjector.create(activeTasksPresenterProvider, DaggerPCloudApplicationComponent.this.provideImageLoaderProvider, DaggerPCloudApplicationComponent.this.provideBackgroundTasksManagerProvider);
                this.taskMonitorPagerFragmentMembersInjector = TaskMonitorPagerFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideBackgroundTasksManagerProvider);
            }

            @Override
            public void inject(final TasksFragment fragment) {
                this.tasksFragmentMembersInjector.injectMembers(fragment);
            }

            @Override
            public void inject(final TaskMonitorPagerFragment fragment) {
                this.taskMonitorPagerFragmentMembersInjector.injectMembers(fragment);
            }
        }

        /**
         * Initial-sync screens, all built on the application subscription manager except the
         * apology dialog, which gets the AccountManager.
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

            @SuppressWarnings("unchecked")
            private void initialize() {
                this.initialSyncPresenterProvider = InitialSyncPresenter_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideSubscriptionManagerProvider);
                // InitialSyncFragment receives the user-name view model, the application
                // UserProvider and the unscoped presenter.
                this.initialSyncFragmentMembersInjector = InitialSyncFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.getUserNameViewModelProvider, DaggerPCloudApplicationComponent.this.provideUserProvider, initialSyncPresenterProvider);
                this.noInternetDialogFragmentMembersInjector = NoInternetDialogFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideSubscriptionManagerProvider);
                this.initialSyncFailedDialogFragmentMembersInjector = InitialSyncFailedDialogFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideSubscriptionManagerProvider);
                this.apologyDialogFragmentMembersInjector = ApologyDialogFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideAccountManagerProvider);
            }

            @Override
            public void inject(final InitialSyncFragment instance) {
                this.initialSyncFragmentMembersInjector.injectMembers(instance);
            }

            @Override
            public void inject(final NoInternetDialogFragment dialog) {
                this.noInternetDialogFragmentMembersInjector.injectMembers(dialog);
            }

            @Override
            public void inject(final InitialSyncFailedDialogFragment dialog) {
                this.initialSyncFailedDialogFragmentMembersInjector.injectMembers(dialog);
            }

            @Override
            public void inject(final ApologyDialogFragment dialog) {
                this.apologyDialogFragmentMembersInjector.injectMembers(dialog);
            }
        }

        /**
         * Notification screen with the memoized notification manager, DBHelper, event driver and
         * image loader.
         */
        private final class NotificationsComponentImpl implements NotificationsComponent {

            private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

            private NotificationsComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                this.notificationsFragmentMembersInjector = NotificationsFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideNotificationManagerProvider, DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.provideEventDriverProvider, DaggerPCloudApplicationComponent.this.provideImageLoaderProvider);
            }

            @Override
            public void inject(final NotificationsFragment instance) {
                this.notificationsFragmentMembersInjector.injectMembers(instance);
            }
        }

        /**
         * Settings screens for this session; the settings fragment is the only injector here that
         * receives the session lock manager.
         */
        private final class SettingsComponentImpl implements SettingsComponent {

            private Provider<PasswordChangePresenter> passwordChangePresenterProvider;

            private MembersInjector<PasswordChangeFragment> passwordChangeFragmentMembersInjector;

            private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

            private SettingsComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // Password change presenter over the AccountManager binding, unscoped.
                this.passwordChangePresenterProvider = PasswordChangePresenter_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideAccountManagerProvider);
                this.passwordChangeFragmentMembersInjector = PasswordChangeFragment_MembersInjector.create(passwordChangePresenterProvider);
                // Injects com.jallevo.settings.SettingsFragment with thirteen inputs; the last,
                // bindProvider, is this session's memoized lock manager.
                this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.userClientProvider, DaggerPCloudApplicationComponent.this.provideUserSettingsProvider, DaggerPCloudApplicationComponent.this.provideErrorHandlerProvider, DaggerPCloudApplicationComponent.this.provideEventDriverProvider, DaggerPCloudApplicationComponent.this.provideFlavorSpecificComponentsFactoryProvider, DaggerPCloudApplicationComponent.this.provideAutoUploadControllerProvider, DaggerPCloudApplicationComponent.this.getSettingsCryptoClickBehaviorProvider, DaggerPCloudApplicationComponent.this.getUserNameViewModelProvider, DaggerPCloudApplicationComponent.this.provideSubscriptionManagerProvider, DaggerPCloudApplicationComponent.this.provideUserInfoStreamProvider, DaggerPCloudApplicationComponent.this.provideFlavorSettingsProvider,bindProvider);
            }

            @Override
            public void inject(final PasswordChangeFragment instance) {
                this.passwordChangeFragmentMembersInjector.injectMembers(instance);
            }

            @Override
            public void inject(final SettingsFragment instance) {
                this.settingsFragmentMembersInjector.injectMembers(instance);
            }
        }

        /**
         * Links screens. Most read the session's memoized links manager, while MyLinksFragment
         * reads a DefaultLinksManager from this class's own unscoped factory.
         */
        private final class LinksComponentImpl implements LinksComponent {

            private MembersInjector<LinksPagerHolderFragment> linksPagerHolderFragmentMembersInjector;

            private MembersInjector<CopyLinkService> copyLinkServiceMembersInjector;

            private Provider<ShareDownloadLinkPresenter> shareDownloadLinkPresenterProvider;

            private Provider<DownloadController> downloadControllerProvider;

            private Provider<LinkDetailsPresenter> linkDetailsPresenterProvider;

            private MembersInjector<LinkDetailsFragment> linkDetailsFragmentMembersInjector;

            private Provider defaultLinksManagerProvider;

            private MembersInjector<ShareDownloadLinkFragment> shareDownloadLinkFragmentMembersInjector;

            private MembersInjector<MyLinksFragment> myLinksFragmentMembersInjector;

            private LinksComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // Unscoped download controller with no inputs, read by the links pager fragment.
                this.downloadControllerProvider = DownloadController_Factory.create(MembersInjectors.noOp());
                this.linksPagerHolderFragmentMembersInjector = LinksPagerHolderFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideLinksClientProvider, downloadControllerProvider, DaggerPCloudApplicationComponent.this.getLinksControllerProvider);
                // This class's own DefaultLinksManager factory, unscoped; MyLinksFragment gets a
                // manager from here, not the session's memoized one that the service and
                // presenters below share.
                this.defaultLinksManagerProvider = DefaultLinksManager_Factory.create(DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.provideLinksApiProvider);
                this.myLinksFragmentMembersInjector = MyLinksFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideImageLoaderProvider, DaggerPCloudApplicationComponent.this.provideLinksClientProvider, defaultLinksManagerProvider);
                // The unqualified provideLinksManagerProvider resolves to the enclosing session
                // field, since this class has no field of that name.
                this.copyLinkServiceMembersInjector = CopyLinkService_MembersInjector.create(provideLinksManagerProvider);
                this.shareDownloadLinkPresenterProvider = ShareDownloadLinkPresenter_Factory.create(MembersInjectors.noOp(), MainUserSessionComponentImpl.this.provideLinksManagerProvider);
                // The share-link fragment gets its presenter provider and the application
                // UserProvider.
                this.shareDownloadLinkFragmentMembersInjector = ShareDownloadLinkFragment_MembersInjector.create(shareDownloadLinkPresenterProvider, DaggerPCloudApplicationComponent.this.provideUserProvider);
                this.linkDetailsPresenterProvider = LinkDetailsPresenter_Factory.create(MembersInjectors.noOp(), MainUserSessionComponentImpl.this.provideLinksManagerProvider);
                this.linkDetailsFragmentMembersInjector = LinkDetailsFragment_MembersInjector.create(linkDetailsPresenterProvider);
            }

            @Override
            public void inject(final LinksPagerHolderFragment instance) {
                this.linksPagerHolderFragmentMembersInjector.injectMembers(instance);
            }

            @Override
            public void inject(final MyLinksFragment instance) {
                myLinksFragmentMembersInjector.injectMembers(instance);
            }

            @Override
            public void inject(final CopyLinkService service) {
                this.copyLinkServiceMembersInjector.injectMembers(service);
            }

            @Override
            public void inject(final ShareDownloadLinkFragment shareDownloadLinkFragment) {
                shareDownloadLinkFragmentMembersInjector.injectMembers(shareDownloadLinkFragment);
            }

            @Override
            public void inject(final LinkDetailsFragment fragment) {
                this.linkDetailsFragmentMembersInjector.injectMembers(fragment);
            }
        }

        /**
         * Stateless: each inject call forwards to an injector owned by the session or the
         * application component.
         */
        private final class MainNavigationComponentImpl implements MainNavigationComponent {

            @Override
            public void inject(final PasscodeLockFragment fragment) {
                // Uses the session's passcode injector, so the fragment gets this session's lock
                // manager.
                MainUserSessionComponentImpl.this.passcodeLockFragmentMembersInjector.injectMembers(fragment);
            }

            @Override
            public void inject(final DefaultNavigationDrawerFragment fragment) {
                defaultNavigationDrawerFragmentMembersInjector.injectMembers(fragment);
            }

            @Override
            public void inject(final NavigationDrawerActivity activity) {
                DaggerPCloudApplicationComponent.this.navigationDrawerActivityMembersInjector.injectMembers(activity);
            }
        }

        /**
         * Share screens. The unqualified provideSharesClientProvider and
         * provideShareManagerProvider resolve to the enclosing session's memoized fields.
         */
        private final class SharesComponentImpl implements SharesComponent {

            private MembersInjector<SharesPagerHolderFragment> sharesPagerHolderFragmentMembersInjector;

            private MembersInjector<MySharesFragment> mySharesFragmentMembersInjector;

            private MembersInjector<InviteToFolderActivity> inviteToFolderActivityMembersInjector;

            private MembersInjector<ManageSharesActivity> manageSharesActivityMembersInjector;

            private MembersInjector<ManageIncomingShareActivity> manageIncomingShareActivityMembersInjector;

            private SharesComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                this.sharesPagerHolderFragmentMembersInjector = SharesPagerHolderFragment_MembersInjector.create(MainUserSessionComponentImpl.this.provideSharesClientProvider, DaggerPCloudApplicationComponent.this.provideSubscriptionStreamProvider);
                this.mySharesFragmentMembersInjector = MySharesFragment_MembersInjector.create(MainUserSessionComponentImpl.this.provideSharesClientProvider, DaggerPCloudApplicationComponent.this.provideDBHelperProvider);
                // The invite screen combines the error listener, session share manager, business
                // users manager, session shares client, DBHelper and API connector.
                this.inviteToFolderActivityMembersInjector = InviteToFolderActivity_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideErrorListenerProvider2, provideShareManagerProvider, DaggerPCloudApplicationComponent.this.businessUsersManagerProvider, provideSharesClientProvider, DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.providePCApiConnectorProvider);
                this.manageSharesActivityMembersInjector = ManageSharesActivity_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideErrorListenerProvider2, DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.provideRateTheAppControllerProvider, provideSharesClientProvider, DaggerPCloudApplicationComponent.this.provideSubscriptionStreamProvider);
                this.manageIncomingShareActivityMembersInjector = ManageIncomingShareActivity_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideErrorListenerProvider2, DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.provideRateTheAppControllerProvider, provideSharesClientProvider, DaggerPCloudApplicationComponent.this.provideSubscriptionStreamProvider);
            }

            @Override
            public void inject(final SharesPagerHolderFragment instance) {
                this.sharesPagerHolderFragmentMembersInjector.injectMembers(instance);
            }

            @Override
            public void inject(final MySharesFragment instance) {
                this.mySharesFragmentMembersInjector.injectMembers(instance);
            }

            @Override
            public void inject(final InviteToFolderActivity activity) {
                this.inviteToFolderActivityMembersInjector.injectMembers(activity);
            }

            @Override
            public void inject(final ManageSharesActivity manageSharesActivity) {
                this.manageSharesActivityMembersInjector.injectMembers(manageSharesActivity);
            }

            @Override
            public void inject(final ManageIncomingShareActivity manageSharesActivity) {
                this.manageIncomingShareActivityMembersInjector.injectMembers(manageSharesActivity);
            }
        }

        /**
         * Delete, share and download action presenters are unscoped but all wrap the one memoized
         * FileOperationsManager.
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

            @SuppressWarnings("unchecked")
            private void initialize() {
                this.deleteActionPresenterProvider = DeleteActionPresenter_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideManagerProvider);
                this.deleteActionFragmentMembersInjector = DeleteActionFragment_MembersInjector.create(deleteActionPresenterProvider);
                this.cloudEntryPresenterProvider = CloudEntryPresenter_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideManagerProvider);
                this.shareActionFragmentMembersInjector = ShareActionFragment_MembersInjector.create(cloudEntryPresenterProvider);
                this.downloadActionPresenterProvider = DownloadActionPresenter_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideManagerProvider);
                this.downloadActionFragmentMembersInjector = DownloadActionFragment_MembersInjector.create(downloadActionPresenterProvider);
            }

            @Override
            public void inject(final DeleteActionFragment fragment) {
                this.deleteActionFragmentMembersInjector.injectMembers(fragment);
            }

            @Override
            public void inject(final ShareActionFragment fragment) {
                this.shareActionFragmentMembersInjector.injectMembers(fragment);
            }

            @Override
            public void inject(final DownloadActionFragment fragment) {
                this.downloadActionFragmentMembersInjector.injectMembers(fragment);
            }
        }

        /**
         * Image picker with a DeviceImagesClient that is unscoped, so each fragment injection asks
         * the factory again.
         */
        private final class FilePickerComponentImpl implements FilePickerComponent {

            private Provider<DeviceImagesClient> deviceImagesClientProvider;

            private MembersInjector<MultiImagePickerFragment> multiImagePickerFragmentMembersInjector;

            private FilePickerComponentImpl() {
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                this.deviceImagesClientProvider = DeviceImagesClient_Factory.create(MembersInjectors.noOp(), DaggerPCloudApplicationComponent.this.provideEventDriverProvider, DaggerPCloudApplicationComponent.this.provideDBHelperProvider, DaggerPCloudApplicationComponent.this.providePCApiConnectorProvider, DaggerPCloudApplicationComponent.this.provideApplicationContextProvider);
                this.multiImagePickerFragmentMembersInjector = MultiImagePickerFragment_MembersInjector.create(DaggerPCloudApplicationComponent.this.provideImageLoaderProvider, deviceImagesClientProvider);
            }

            @Override
            public void inject(final MultiImagePickerFragment fragment) {
                this.multiImagePickerFragmentMembersInjector.injectMembers(fragment);
            }
        }
    }

    /**
     * Collects module instances before build(). Module classes such as BackgroundTaskModule,
     * AutoUploadModule and LinksModule have no import, so they resolve from com.jallevo.graph.
     */
    public static final class Builder {
        private AccountModule accountModule;

        /**
         * The only module with no default; build() throws if this is still null.
         */
        private ApplicationModule applicationModule;

        private AutoUploadModule autoUploadModule;

        private BackgroundTaskModule backgroundTaskModule;

        private ClientDataModule clientDataModule;

        private DataProviderModule dataProviderModule;

        private DataSetModule dataSetModule;

        private DatabaseModule databaseModule;

        private EndpointModule endpointModule;

        private FileOperationsModule fileOperationsModule;

        private FilePreviewModule filePreviewModule;

        private FlavorComponentModule flavorComponentModule;

        private FlavorSettingsModule flavorSettingsModule;

        private ImagingModule imagingModule;

        /**
         * The com.jallevo.graph LinksModule; it feeds only the application links client.
         */
        private LinksModule linksModule;

        private NavigationModule navigationModule;

        private NetworkingModule networkingModule;

        private NotificationsModule notificationsModule;

        private PCCryptoModule pCCryptoModule;

        private PCDataProviderModule pCDataProviderModule;

        private PCloudAccountModule pCloudAccountModule;

        private PCloudApplicationModule pCloudApplicationModule;

        private PCloudImagingModule pCloudImagingModule;

        private PCloudNetworkModule pCloudNetworkModule;

        private PCloudRendererModule pCloudRendererModule;

        private PCloudSubscriptionStoreModule pCloudSubscriptionStoreModule;

        private PCloudSubscriptionsModule pCloudSubscriptionsModule;

        private PcloudRateTheAppModule pcloudRateTheAppModule;

        private PcloudSubscribeHandlersModule pcloudSubscribeHandlersModule;

        private SerializationModule serializationModule;

        private TrashFolderModule trashFolderModule;

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        /**
         * Fills each unset module with a default instance, except ApplicationModule. The checks
         * run in the order below, so an unset applicationModule throws only after the
         * accountModule and networkingModule defaults have already been stored on this Builder.
         */
        public PCloudApplicationComponent build() {
            if (accountModule == null) {
                this.accountModule = new AccountModule();
            }
            if (networkingModule == null) {
                networkingModule = new NetworkingModule();
            }
            if (applicationModule == null) {
                // With the imported class the message reads
                // "com.jallevo.library.graph.ApplicationModule must be set".
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            if (endpointModule == null) {
                this.endpointModule = new EndpointModule();
            }
            if (pCloudNetworkModule == null) {
                pCloudNetworkModule = new PCloudNetworkModule();
            }
            if (databaseModule == null) {
                databaseModule = new DatabaseModule();
            }
            if (pCloudAccountModule == null) {
                pCloudAccountModule = new PCloudAccountModule();
            }
            if (pCloudSubscriptionsModule == null) {
                pCloudSubscriptionsModule = new PCloudSubscriptionsModule();
            }
            if (pCloudSubscriptionStoreModule == null) {
                pCloudSubscriptionStoreModule = new PCloudSubscriptionStoreModule();
            }
            if (serializationModule == null) {
                this.serializationModule = new SerializationModule();
            }
            if (pcloudSubscribeHandlersModule == null) {
                pcloudSubscribeHandlersModule = new PcloudSubscribeHandlersModule();
            }
            if (backgroundTaskModule == null) {
                backgroundTaskModule = new BackgroundTaskModule();
            }
            if (fileOperationsModule == null) {
                fileOperationsModule = new FileOperationsModule();
            }
            if (notificationsModule == null) {
                notificationsModule = new NotificationsModule();
            }
            if (autoUploadModule == null) {
                autoUploadModule = new AutoUploadModule();
            }
            if (imagingModule == null) {
                imagingModule = new ImagingModule();
            }
            if (pCloudImagingModule == null) {
                pCloudImagingModule = new PCloudImagingModule();
            }
            if (clientDataModule == null) {
                clientDataModule = new ClientDataModule();
            }
            if (navigationModule == null) {
                navigationModule = new NavigationModule();
            }
            if (dataProviderModule == null) {
                dataProviderModule = new DataProviderModule();
            }
            if (flavorComponentModule == null) {
                flavorComponentModule = new FlavorComponentModule();
            }
            if (pCCryptoModule == null) {
                pCCryptoModule = new PCCryptoModule();
            }
            if (filePreviewModule == null) {
                filePreviewModule = new FilePreviewModule();
            }
            if (pcloudRateTheAppModule == null) {
                pcloudRateTheAppModule = new PcloudRateTheAppModule();
            }
            if (flavorSettingsModule == null) {
                flavorSettingsModule = new FlavorSettingsModule();
            }
            if (pCloudRendererModule == null) {
                pCloudRendererModule = new PCloudRendererModule();
            }
            if (pCloudApplicationModule == null) {
                pCloudApplicationModule = new PCloudApplicationModule();
            }
            if (linksModule == null) {
                linksModule = new LinksModule();
            }
            if (dataSetModule == null) {
                dataSetModule = new DataSetModule();
            }
            if (pCDataProviderModule == null) {
                pCDataProviderModule = new PCDataProviderModule();
            }
            if (trashFolderModule == null) {
                trashFolderModule = new TrashFolderModule();
            }
            // Each build() returns a new component with its own memoized instances but the same
            // module objects, so two graphs built from one Builder share modules but not
            // singletons.
            return new DaggerPCloudApplicationComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a module can be
         * replaced but never cleared; a later call overwrites an earlier one. This module feeds
         * account storage, PCloudAccountManager and the AccountManager binding.
         */
        public Builder pCloudAccountModule(final PCloudAccountModule pCloudAccountModule) {
            this.pCloudAccountModule = Preconditions.checkNotNull(pCloudAccountModule);
            return this;
        }

        /**
         * AccountModule feeds the token, the API-factory Interceptor, the invalid-token
         * interceptor, account state and the UserProvider.
         */
        public Builder accountModule(final AccountModule accountModule) {
            this.accountModule = Preconditions.checkNotNull(accountModule);
            return this;
        }

        /**
         * Feeds only the media-size broadcast receiver.
         */
        public Builder pCloudApplicationModule(final PCloudApplicationModule pCloudApplicationModule) {
            this.pCloudApplicationModule = Preconditions.checkNotNull(pCloudApplicationModule);
            return this;
        }

        /**
         * Required: ApplicationModule feeds the context, Application, clock, event driver, user
         * settings, folders client, device id and name, and application state.
         */
        public Builder applicationModule(final ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * PCloudNetworkModule supplies the API factory, composer, user API, error handler, error
         * listener, task notifier, persistence model, subscription manager and LinksApi.
         */
        public Builder pCloudNetworkModule(final PCloudNetworkModule pCloudNetworkModule) {
            this.pCloudNetworkModule = Preconditions.checkNotNull(pCloudNetworkModule);
            return this;
        }

        /**
         * NetworkingModule supplies the API client, the builder-level factory and composer, the
         * network observer, the API connector, OkHttp and the Crypto binding.
         */
        public Builder networkingModule(final NetworkingModule networkingModule) {
            this.networkingModule = Preconditions.checkNotNull(networkingModule);
            return this;
        }

        /**
         * Supplies the conflict detector, task factories and the task manager.
         */
        public Builder backgroundTaskModule(final BackgroundTaskModule backgroundTaskModule) {
            this.backgroundTaskModule = Preconditions.checkNotNull(backgroundTaskModule);
            return this;
        }

        /**
         * Supplies only the transformer used by the API composer builder.
         */
        public Builder serializationModule(final SerializationModule serializationModule) {
            this.serializationModule = Preconditions.checkNotNull(serializationModule);
            return this;
        }

        /**
         * Supplies the endpoint API, the dynamic and interface endpoint providers, and the HTTP
         * host address used by Picasso.
         */
        public Builder endpointModule(final EndpointModule endpointModule) {
            this.endpointModule = Preconditions.checkNotNull(endpointModule);
            return this;
        }

        /**
         * Supplies DBHelper, SQLiteOpenHelper, DatabaseProvider, PCDatabase, the current user and
         * the data-set loader.
         */
        public Builder databaseModule(final DatabaseModule databaseModule) {
            this.databaseModule = Preconditions.checkNotNull(databaseModule);
            return this;
        }

        /**
         * Supplies only the memoized file DataSetProvider.
         */
        public Builder dataSetModule(final DataSetModule dataSetModule) {
            this.dataSetModule = Preconditions.checkNotNull(dataSetModule);
            return this;
        }

        /**
         * Supplies the document cache, URI task factory, FileUriProvider and the preview presenter
         * binding.
         */
        public Builder filePreviewModule(final FilePreviewModule filePreviewModule) {
            this.filePreviewModule = Preconditions.checkNotNull(filePreviewModule);
            return this;
        }

        /**
         * Supplies the folder store, checksum pieces, target provider, cache, migration state,
         * auto-upload API, notifier, controllers and the delete presenter holder.
         */
        public Builder autoUploadModule(final AutoUploadModule autoUploadModule) {
            this.autoUploadModule = Preconditions.checkNotNull(autoUploadModule);
            return this;
        }

        /**
         * Supplies the ImageLoader built on Picasso.
         */
        public Builder pCloudImagingModule(final PCloudImagingModule pCloudImagingModule) {
            this.pCloudImagingModule = Preconditions.checkNotNull(pCloudImagingModule);
            return this;
        }

        /**
         * Supplies Picasso.
         */
        public Builder imagingModule(final ImagingModule imagingModule) {
            this.imagingModule = Preconditions.checkNotNull(imagingModule);
            return this;
        }

        /**
         * Supplies the PC file row renderer.
         */
        public Builder pCloudRendererModule(final PCloudRendererModule pCloudRendererModule) {
            this.pCloudRendererModule = Preconditions.checkNotNull(pCloudRendererModule);
            return this;
        }

        /**
         * Supplies FlavorSettings and the flavor-specific components factory.
         */
        public Builder flavorSettingsModule(final FlavorSettingsModule flavorSettingsModule) {
            this.flavorSettingsModule = Preconditions.checkNotNull(flavorSettingsModule);
            return this;
        }

        /**
         * Supplies the client data id store.
         */
        public Builder clientDataModule(final ClientDataModule clientDataModule) {
            this.clientDataModule = Preconditions.checkNotNull(clientDataModule);
            return this;
        }

        /**
         * Supplies both trash clients, both trash presenters, the row renderer and the adapter.
         */
        public Builder trashFolderModule(final TrashFolderModule trashFolderModule) {
            this.trashFolderModule = Preconditions.checkNotNull(trashFolderModule);
            return this;
        }

        /**
         * Supplies the RateTheAppController binding.
         */
        public Builder pcloudRateTheAppModule(final PcloudRateTheAppModule pcloudRateTheAppModule) {
            this.pcloudRateTheAppModule = Preconditions.checkNotNull(pcloudRateTheAppModule);
            return this;
        }

        /**
         * Supplies the upload, copy and links controllers, the forgotten-password controller, the
         * overlay and settings-crypto behaviours, the user-name view model and the settings
         * fragment.
         */
        public Builder flavorComponentModule(final FlavorComponentModule flavorComponentModule) {
            this.flavorComponentModule = Preconditions.checkNotNull(flavorComponentModule);
            return this;
        }

        /**
         * Supplies only the loading executor for the presenters.
         */
        public Builder navigationModule(final NavigationModule navigationModule) {
            this.navigationModule = Preconditions.checkNotNull(navigationModule);
            return this;
        }

        /**
         * Supplies the concrete and interface crypto setup presenter bindings.
         */
        public Builder pCCryptoModule(final PCCryptoModule pCCryptoModule) {
            this.pCCryptoModule = Preconditions.checkNotNull(pCCryptoModule);
            return this;
        }

        /**
         * Supplies the hidden-folder, category, favourites and search data providers.
         */
        public Builder pCDataProviderModule(final PCDataProviderModule pCDataProviderModule) {
            this.pCDataProviderModule = Preconditions.checkNotNull(pCDataProviderModule);
            return this;
        }

        /**
         * Supplies the crypto and plain database data providers.
         */
        public Builder dataProviderModule(final DataProviderModule dataProviderModule) {
            this.dataProviderModule = Preconditions.checkNotNull(dataProviderModule);
            return this;
        }

        /**
         * Supplies the raw stream provider, streams, user info stream, chunk strategy,
         * subscription API, retry strategy and call factory.
         */
        public Builder pCloudSubscriptionsModule(final PCloudSubscriptionsModule pCloudSubscriptionsModule) {
            this.pCloudSubscriptionsModule = Preconditions.checkNotNull(pCloudSubscriptionsModule);
            return this;
        }

        /**
         * Supplies the concrete and interface subscription id stores.
         */
        public Builder pCloudSubscriptionStoreModule(final PCloudSubscriptionStoreModule pCloudSubscriptionStoreModule) {
            this.pCloudSubscriptionStoreModule = Preconditions.checkNotNull(pCloudSubscriptionStoreModule);
            return this;
        }

        /**
         * Supplies the diff database updater and the composite response handler.
         */
        public Builder pcloudSubscribeHandlersModule(final PcloudSubscribeHandlersModule pcloudSubscribeHandlersModule) {
            this.pcloudSubscribeHandlersModule = Preconditions.checkNotNull(pcloudSubscribeHandlersModule);
            return this;
        }

        /**
         * Supplies the memoized notification manager.
         */
        public Builder notificationsModule(final NotificationsModule notificationsModule) {
            this.notificationsModule = Preconditions.checkNotNull(notificationsModule);
            return this;
        }

        /**
         * Sets com.jallevo.graph's LinksModule, which affects only the application links client.
         */
        public Builder linksModule(final LinksModule linksModule) {
            this.linksModule = Preconditions.checkNotNull(linksModule);
            return this;
        }

        /**
         * Supplies the FileActionsApi and the FileOperationsManager binding.
         */
        public Builder fileOperationsModule(final FileOperationsModule fileOperationsModule) {
            this.fileOperationsModule = Preconditions.checkNotNull(fileOperationsModule);
            return this;
        }
    }

    /**
     * Session builder. This class defines no setters, so every session is built from default
     * UserSessionModule, SharesModule and com.jallevo.links.LinksModule instances.
     */
    private final class MainUserSessionComponentBuilder implements MainUserSessionComponent.Builder {
        private UserSessionModule userSessionModule;

        private SharesModule sharesModule;

        /**
         * Fully qualified because the unqualified LinksModule in this class is a different type in
         * com.jallevo.graph. That type is held by the application Builder and used for the links
         * client, while the session's links manager is built from this com.jallevo.links one.
         */
        private com.jallevo.links.LinksModule linksModule;

        /**
         * Fills each module that is still null and then builds a session component; calling
         * build() twice gives two sessions with separate memoized bindings.
         */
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
            // The session component keeps this builder only during initialize; it reads the three
            // modules there and stores no reference to the builder.
            return new MainUserSessionComponentImpl(this);
        }
    }
}
