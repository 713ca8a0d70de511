/*
 * Defines the user-session child graph obtained from
 * MainApplicationComponent.userSessionComponentBuilder(); it sees every parent binding and adds
 * session, links, shares and passcode modules. Its methods hand out further feature graphs and
 * inject the two passcode fragments. Those fragments must therefore be injected through a built
 * session graph rather than the application one.
 */
package com.jallevo.graph;

import com.jallevo.account.UserSessionModule;
import com.jallevo.appnavigation.MainNavigationComponent;
import com.jallevo.appnavigation.passcode.PasscodeModule;
import com.jallevo.appnavigation.passcode.PasscodeRemovalFragment;
import com.jallevo.appnavigation.passcode.SetDevicePasswordDialogFragment;
import com.jallevo.initialsync.InitialSyncComponent;
import com.jallevo.library.graph.UserScope;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.links.LinksComponent;
import com.jallevo.notifications.NotificationsComponent;
import com.jallevo.settings.SettingsComponent;
import com.jallevo.shares.SharesComponent;
import com.jallevo.shares.SharesModule;
import com.jallevo.uploads.BackgroundTasksComponent;

import dagger.Subcomponent;

/**
 * This LinksModule is com.jallevo.links.LinksModule, spelled out because the parent graph lists
 * the LinksModule of com.jallevo.graph.
 */
@UserScope
@Subcomponent(
        modules = {
                UserSessionModule.class,
                com.jallevo.links.LinksModule.class,
                SharesModule.class,
                PasscodeModule.class,
        }
)
public interface MainUserSessionComponent extends UserSessionComponent {

    BackgroundTasksComponent backgroundTasksComponent();

    LinksComponent linksComponent();

    NotificationsComponent createNotificationsComponent();

    InitialSyncComponent createInitialSyncComponent();

    MainNavigationComponent createNavigationComponent();

    SharesComponent createSharesComponent();

    SettingsComponent createSettingsComponent();

    // build() narrows the return type so the caller gets the session methods without a cast.
    @Subcomponent.Builder
    interface Builder extends UserSessionComponent.Builder {
        MainUserSessionComponent build();
    }

    void inject(PasscodeRemovalFragment passcodeRemovalFragment);

    void inject(SetDevicePasswordDialogFragment setDevicePasswordDialogFragment);

}
