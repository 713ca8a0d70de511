/*
 * Declares what an application-wide Dagger component must offer. It provides member injection for
 * a fixed set of activities, services and fragments, and getters for shared objects such as the
 * event bus, database, settings, account, crypto and file managers. Holder lets an owning object
 * expose its component. userSessionComponentBuilder opens a child UserSessionComponent.
 */
package com.jallevo.library.graph;

import com.jallevo.account.AccountManager;
import com.jallevo.account.AccountStateProvider;
import com.jallevo.file.FileOperationsManager;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.clientdata.ClientDataIdStore;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.crypto.CryptoActivationService;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.crypto.SupportCryptoActivationProgressFragment;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.navigation.crypto.CryptoNavigationControllerFragment;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.Clock;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.networking.subscribe.BackgroundTasksService;
import com.jallevo.networking.subscribe.SubscriptionManager;

public interface BaseApplicationComponent {

    void inject(BaseActivity activity);
    void inject(CryptoActivationService cryptoActivationService);
    void inject(CryptoNavigationControllerFragment navigationControllerFragment);
    void inject(NavigationControllerFragment navigationControllerFragment);
    void inject(SupportCryptoActivationProgressFragment cryptoActivationProgressFragment);
    void inject(BackgroundTasksService backgroundTasksService);

    /**
     * Getters serve code that cannot use constructor injection. Whether a getter returns one
     * shared instance or a new one depends on how the type is bound; if getFoldersClient is backed
     * by ApplicationModule's unscoped provider, it returns a new client on each call.
     */
    EventDriver getEventDriver();
    PCloudApiFactory getPcloudApiFactory();
    BackgroundTasksManager2 getBackgroundTasksManager();
    ErrorListener getErrorListener();
    ClientDataIdStore getClientDataIdStore();
    DBHelper getDatabase();
    NetworkStateObserver getNetworkStateObserver();
    UserSettings getUserSettings();
    Clock getClock();
    ImageLoader getImageLoader();

    AccountStateProvider accountStateProvider();
    SubscriptionManager getSubscriptionManager();
    AccountManager getAccountManager();
    UserClient getUserClient();
    BusinessUsersManager getBusinessUsersManager();

    CryptoManager getCryptoManager();
    FileOperationsManager getFileOperationsManager();
    FoldersClient getFoldersClient();
    ErrorHandler getErrorHandler();
    FileDownloader getFileDownloader();


    /**
     * Implemented by an object that owns the component, so code holding only that object can reach
     * it.
     */
    interface Holder {
        BaseApplicationComponent getApplicationComponent();
    }

    /**
     * Returns a builder for a subcomponent that can also draw on this component's bindings.
     */
    UserSessionComponent.Builder userSessionComponentBuilder();
}
