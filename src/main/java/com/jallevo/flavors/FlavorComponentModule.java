/*
 * Dagger module that binds the app's flavor-specific interfaces to concrete classes and creates
 * controllers. Methods marked @Singleton give one instance per component. The others construct a
 * fresh object on every injection, so SettingsFragment, UploadController, CopyController and
 * LinksController are not shared between injection points.
 */
package com.jallevo.flavors;

import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.account.UserProvider;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.forgottenpassword.EmailForgottenPasswordController;
import com.jallevo.forgottenpassword.ForgottenPasswordController;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.settings.SettingsFragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class FlavorComponentModule {

    @Provides @Singleton
    public UserNameViewModel getUserNameViewModel() {
        // Display names come from UserEmailViewModel, which uses the email for PCUser and name()
        // for User.
        return new UserEmailViewModel();
    }

    @Provides
    public SettingsFragment getSettingsFragment() {
        return new SettingsFragment();
    }

    @Singleton @Provides
    public ForgottenPasswordController createForgottenPasswordController() {
        return new EmailForgottenPasswordController();
    }

    @Provides
    public UploadController getUploadController() {
        return new UploadController();
    }
    @Provides
    public CopyController getCopyController() {
        return new CopyController();
    }

    @Provides
    public LinksController getLinksController(EventDriver eventDriver, LinksClient linksClient) {
        // Both dependencies come from the component's graph, so EventDriver and LinksClient must
        // be bound where it can reach them.
        return new LinksController(eventDriver, linksClient);
    }

    @Provides @Singleton
    public CryptoOverlayBehavior getCryptoOverlayBehavior(UserProvider user) {
        return new ExpiredCryptoOverlayBehavior(user);
    }

    @Provides @Singleton
    public SettingsCryptoClickBehavior getSettingsCryptoClickBehavior(){
        return new OpenCryptoSettingsOnCryptoClickBehavior();
    }
}
