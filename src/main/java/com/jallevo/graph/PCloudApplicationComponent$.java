/*
 * Mirrors the application component's Dagger declaration with the same twenty-one modules under
 * singleton scope, and adds a static helper that reads the account manager from a component passed
 * in by the caller. The class is abstract and keeps no state of its own, so the helper works only
 * on an already built PCloudApplicationComponent and simply forwards to it.
 */
package com.jallevo.graph;

import com.jallevo.account.AccountManager;
import com.jallevo.account.PCloudAccountModule;
import com.jallevo.crypto.PCCryptoModule;
import com.jallevo.file.FileOperationsModule;
import com.jallevo.filepreview.FilePreviewModule;
import com.jallevo.flavors.FlavorComponentModule;
import com.jallevo.library.database.DatabaseModule;
import com.jallevo.library.dataset.DataSetModule;
import com.jallevo.library.graph.ClientDataModule;
import com.jallevo.navigation.MainNavigationModule;
import com.jallevo.navigation.trash.TrashFolderModule;
import com.jallevo.networking.PCloudNetworkModule;
import com.jallevo.networking.subscribe.PCloudSubscriptionsModule;
import com.jallevo.notifications.NotificationsModule;
import com.jallevo.utils.imageloading.PCloudImagingModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Matches PCloudApplicationComponent's module list entry for entry and in the same order, so a
 * change made to only one of the two lists leaves them describing different graphs.
 */
@Component(
    modules = {PCloudAccountModule.class, PCloudApplicationModule.class, PCloudNetworkModule.class, DatabaseModule.class, DataSetModule.class, FilePreviewModule.class, AutoUploadModule.class, PCloudImagingModule.class, PCloudRendererModule.class, FlavorSettingsModule.class, ClientDataModule.class, TrashFolderModule.class, PcloudRateTheAppModule.class, FlavorComponentModule.class, MainNavigationModule.class, PCCryptoModule.class, PCDataProviderModule.class, PCloudSubscriptionsModule.class, NotificationsModule.class, LinksModule.class, FileOperationsModule.class}
)
@Singleton
public abstract class PCloudApplicationComponent$ implements MainApplicationComponent {
  // Returns the host's PCloudAccountManager typed as AccountManager; a null host throws
  // NullPointerException.
  public static AccountManager getAccountManager(PCloudApplicationComponent host) {
    return host.getAccountManager();
  }
}
