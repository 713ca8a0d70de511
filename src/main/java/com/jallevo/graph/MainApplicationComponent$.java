/*
 * Gives code that works with the base graph types a static way to get a user session builder from
 * the main application component. The class repeats the singleton scope and the module list of
 * MainApplicationComponent, in the same order. A change to one of the two lists therefore leaves
 * them out of step unless both are edited.
 */
package com.jallevo.graph;

import com.jallevo.account.PCloudAccountModule;
import com.jallevo.crypto.PCCryptoModule;
import com.jallevo.file.FileOperationsModule;
import com.jallevo.filepreview.FilePreviewModule;
import com.jallevo.flavors.FlavorComponentModule;
import com.jallevo.library.database.DatabaseModule;
import com.jallevo.library.dataset.DataSetModule;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.ClientDataModule;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.navigation.MainNavigationModule;
import com.jallevo.navigation.trash.TrashFolderModule;
import com.jallevo.networking.PCloudNetworkModule;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule;
import com.jallevo.notifications.NotificationsModule;
import com.jallevo.utils.imageloading.PCloudImagingModule;

import dagger.Component;

import javax.inject.Singleton;

// Exposes the main component's user session builder as the base UserSessionComponent.Builder type.
@Component(modules = {PCloudAccountModule.class, PCloudApplicationModule.class, PCloudNetworkModule.class, DatabaseModule.class, DataSetModule.class, FilePreviewModule.class, AutoUploadModule.class, PCloudImagingModule.class, PCloudRendererModule.class, FlavorSettingsModule.class, ClientDataModule.class, TrashFolderModule.class, PcloudRateTheAppModule.class, FlavorComponentModule.class, MainNavigationModule.class, PCCryptoModule.class, PCloudSubscriptionsModule.class, PCDataProviderModule.class, NotificationsModule.class, LinksModule.class, FileOperationsModule.class})
@Singleton
public class MainApplicationComponent$<T extends BaseApplicationComponent> {

    // The component must be non-null, since it is dereferenced at once. The return type widens
    // because MainUserSessionComponent.Builder extends UserSessionComponent.Builder.
    public static UserSessionComponent.Builder userSessionComponentBuilder(
            MainApplicationComponent component) {
        return component.userSessionComponentBuilder();
    }

}
