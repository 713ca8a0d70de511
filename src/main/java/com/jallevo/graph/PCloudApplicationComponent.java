/*
 * Declares the singleton Dagger component for the application, joining the twenty-one listed
 * modules into one graph that extends MainApplicationComponent. Beyond the inherited members, it
 * exposes the account manager, notification manager and links client, hands out a LoginComponent,
 * and injects members into the file observer service and the settings fragment. Holder lets
 * outside code reach the built component typed as this interface rather than the base one.
 */
package com.jallevo.graph;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.abstraction.services.FileObserversService;
import com.jallevo.account.PCloudAccountManager;
import com.jallevo.account.PCloudAccountModule;
import com.jallevo.crypto.PCCryptoModule;
import com.jallevo.file.FileOperationsModule;
import com.jallevo.filepreview.FilePreviewModule;
import com.jallevo.flavors.FlavorComponentModule;
import com.jallevo.library.database.DatabaseModule;
import com.jallevo.library.dataset.DataSetModule;
import com.jallevo.library.graph.ClientDataModule;
import com.jallevo.login.LoginComponent;
import com.jallevo.navigation.MainNavigationModule;
import com.jallevo.navigation.trash.TrashFolderModule;
import com.jallevo.networking.PCloudNetworkModule;
import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule;
import com.jallevo.notifications.NotificationsModule;
import com.jallevo.utils.imageloading.PCloudImagingModule;

import dagger.Component;

import javax.inject.Singleton;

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
        PCDataProviderModule.class,
        PCloudSubscriptionsModule.class,
        NotificationsModule.class,
        LinksModule.class,
        FileOperationsModule.class
}
)
@Singleton
public interface PCloudApplicationComponent extends MainApplicationComponent {
    LoginComponent createLoginComponent();

    PCloudAccountManager getAccountManager();

    // Members injection fills the @Inject members of an instance built elsewhere, because Dagger
    // does not construct this service itself.
    void inject(FileObserversService fileObserversService);

    // The settings fragment that DummySettingsActivity (legacy drawer) shows.
    void inject(com.jallevo.SettingsFragment settingsFragment);

    // The one notification manager the diff subscription fills; the legacy drawer reads its count.
    PCNotificationManager getNotificationManager();

    LinksClient getLinksClient();

    // Returns this interface type, so callers reach getAccountManager and the other members
    // declared here without a cast.
    interface Holder extends MainApplicationComponent.Holder {
        PCloudApplicationComponent getApplicationComponent();
    }
}
