/*
 * Declares the application-wide Dagger graph built from the listed modules. Getter methods hand
 * shared objects to code that looks them up. The inject methods fill the @Inject members of
 * activities, fragments, services and controllers that are created outside the graph.
 * Session-bound work goes through userSessionComponentBuilder, which creates the user-scoped
 * MainUserSessionComponent as a child graph: the child can use every binding here, but bindings
 * here cannot depend on the child. The nested Holder exposes this concrete type where only
 * BaseApplicationComponent.Holder is expected.
 */
package com.jallevo.graph;

import android.support.annotation.Nullable;

import com.jallevo.FavouritesManager;
import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.FolderSettingsActivity;
import com.jallevo.account.PCloudAccountModule;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.appnavigation.NavigationDrawerActivity;
import com.jallevo.autoupload.AUSplashFragment;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.AutoUploadService;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.migration.BackgroundMigrationService;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity;
import com.jallevo.autoupload.settings.AutoUploadSettingsChooserDialog;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesPresenterHolder;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesService;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector;
import com.jallevo.crypto.CryptoIntroActivity;
import com.jallevo.crypto.PCCryptoModule;
import com.jallevo.crypto.PCCryptoNavigationPresenter;
import com.jallevo.deeplinks.DeepLinkDestinationHolder;
import com.jallevo.file.FileOperationsModule;
import com.jallevo.filepreview.FilePreviewModule;
import com.jallevo.filepreview.PreviewActivity;
import com.jallevo.filepreview.uriprovider.FileUriProvider;
import com.jallevo.flavors.FlavorComponentModule;
import com.jallevo.flavors.FlavorSettings;
import com.jallevo.forgottenpassword.LostPasswordActivity;
import com.jallevo.library.database.DatabaseModule;
import com.jallevo.library.dataset.DataSetModule;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.ClientDataModule;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.listeners.BootupListener;
import com.jallevo.navigation.MainNavigationModule;
import com.jallevo.navigation.PCHiddenNavigationControllerFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.navigation.categories.DocumentsControllerFragment;
import com.jallevo.navigation.categories.ImagesControllerFragment;
import com.jallevo.navigation.crypto.PCCryptoNavigationControllerFragment;
import com.jallevo.navigation.favorites.PCFavoritesControllerFragment;
import com.jallevo.navigation.search.PCSearchNavigationControllerFragment;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;
import com.jallevo.navigation.trash.TrashComponent;
import com.jallevo.navigation.trash.TrashFolderActivity;
import com.jallevo.navigation.trash.TrashFolderModule;
import com.jallevo.networking.PCloudNetworkModule;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule;
import com.jallevo.notifications.NotificationsModule;
import com.jallevo.payments.ui.WebPaymentFragment;
import com.jallevo.rate.RateTheAppController;
import com.jallevo.rate.RateTheAppFragment;
import com.jallevo.settings.SettingsActivity;
import com.jallevo.uploads.PCUploadController;
import com.jallevo.utils.imageloading.PCloudImagingModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        PCloudAccountModule.class,
        PCloudApplicationModule.class,
        PCloudNetworkModule.class,
        DatabaseModule.class,
        DataSetModule.class,
        FilePreviewModule.class,
        AutoUploadModule.class,
        PCloudImagingModule.class,
        PCloudRendererModule.class,
        FlavorSettingsModule.class,
        ClientDataModule.class,
        TrashFolderModule.class,
        PcloudRateTheAppModule.class,
        FlavorComponentModule.class,
        MainNavigationModule.class,
        PCCryptoModule.class,
        PCloudSubscriptionsModule.class,
        PCDataProviderModule.class,
        NotificationsModule.class,
        LinksModule.class,
        FileOperationsModule.class
})
public interface MainApplicationComponent extends BaseApplicationComponent {
    AutoUploadClient getAutoUploadClient();

    AutoUploadFolderStore getAutoUploadFolderStore();

    FavouritesManager getFavouritesManager();

    // Callers must handle a null result. Dagger only lets a nullable PCUser binding be requested
    // through a method that is itself marked @Nullable.
    @Nullable
    PCUser getUser();

    FlavorSettings getFlavorSettings();

    PCloudPCFileRowRenderer getPcFileRowRenderer();

    RateTheAppController getRateTheAppController();

    UserSettings getUserSettings();

    DeepLinkDestinationHolder getDeepLinkDestinationHolder();

    FlavorSpecificComponentsFactory getFlavorSpecificComponentsFactory();

    TrashComponent getTrashComponent();

    FileUriProvider getFileUriProvider();

    PCCryptoNavigationPresenter getCryptoNavigationPresenter();

    // Each call returns a new builder, and each build() on it yields a separate session graph.
    // That graph's @UserScope objects are shared only inside it, not between sessions.
    MainUserSessionComponent.Builder userSessionComponentBuilder();

    // Members-injection method: it sets the @Inject fields and methods of an object that already
    // exists, so the object must call it before reading those members.
    void inject(RateTheAppController rateTheAppController);

    void inject(RateTheAppFragment rateTheAppFragment);

    void inject(WebPaymentFragment fragment);

    // Services and activities are created by Android, not by the graph, so constructor injection
    // is impossible for them and they have to call the matching inject method themselves.
    void inject(AutoUploadService autoUploadService);

    void inject(AUSplashFragment auSplashFragment);

    void inject(BackgroundMigrationService backgroundMigrationService);

    void inject(DeleteUploadedFilesPresenterHolder holder);

    void inject(DeleteUploadedFilesService deleteUploadedFilesService);

    void inject(UploadedFileDetector uploadedFileDetector);

    // Dagger picks the overload by the argument's static type and injects only members known to
    // that type, so a subclass of MainActivity needs its own inject method to get its own @Inject
    // fields.
    void inject(MainActivity mainActivity);

    void inject(CryptoIntroActivity cryptoIntroActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(LostPasswordActivity lostPasswordActivity);

    void inject(PCNavigationControllerFragment pcNavigationControllerFragment);

    void inject(PCFavoritesControllerFragment pcFavoritesControllerFragment);

    void inject(PCSearchNavigationControllerFragment pcSearchNavigationControllerFragment);

    void inject(PCCryptoNavigationControllerFragment pcCryptoNavigationControllerFragment);

    void inject(PCHiddenNavigationControllerFragment pcHiddenNavigationControllerFragment);

    void inject(PCUploadController pcUploadController);

    void inject(BootupListener bootupListener);

    void inject(TrashFolderActivity trashFolderActivity);

    void inject(DeleteUploadedFilesActivity deleteUploadedFilesActivity);

    void inject(NavigationDrawerActivity navigationDrawerActivity);

    void inject(ImagesControllerFragment imagesControllerFragment);

    void inject(DocumentsControllerFragment documentsControllerFragment);

    void inject(FolderSettingsActivity folderSettingsActivity);

    void inject(AutoUploadSettingsChooserDialog autoUploadSettingsChooserDialog);

    void inject(PreviewActivity previewActivity);

    void inject(AutoUploadSettingsActivity autoUploadSettingsActivity);

    // Narrows the return type to MainApplicationComponent, so code holding this Holder reaches the
    // main getters and inject methods without a cast.
    interface Holder extends BaseApplicationComponent.Holder {
        MainApplicationComponent getApplicationComponent();
    }

}
