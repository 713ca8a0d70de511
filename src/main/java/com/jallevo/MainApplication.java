/*
 * Plugs the main program's graph types into the library's base application. It overrides the hooks
 * that make the application and user session component holders, and casts the component its holder
 * returns. Each user session component is built from the application component's builder. The
 * other getters read from the current application component on every call, and the two analytics
 * loggers are made on first call under the instance lock.
 */
package com.jallevo;

import android.support.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jallevo.flavors.FlavorSettings;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.graph.MainApplicationComponentHolder;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentHolder;
import com.jallevo.library.graph.components.UserSessionComponentHolder;
import com.jallevo.library.utils.CrashlyticsUtils;

/**
 * The application object of the main program: builds the application component graph and the
 * user session graph on top of it, and hands both out. The graphs are built on first use and
 * built again after the account signs out.
 */
public class MainApplication extends BaseApplication implements MainApplicationComponent.Holder {

    /**
     * Passed to newTracker when the default tracker is first made.
     */
    private static final String TRACKING_ID = "jallevo-android";

    private Tracker defaultTracker;
    private AppEventsLogger facebookEventLogger;

    public static MainApplication getInstance() {
        return (MainApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate and gets the same state provider that the application
        // component holder receives.
        CrashlyticsUtils.init(this, applicationStateProvider());
    }

    @Override
    public MainApplicationComponent getApplicationComponent() {
        // The cast relies on onCreateAppComponentHolder returning a holder of a
        // MainApplicationComponent or a subtype; an override must keep that.
        return (MainApplicationComponent) getAppComponentHolder().component();
    }

    @Override
    protected ComponentHolder<? extends MainApplicationComponent> onCreateAppComponentHolder() {
        return new MainApplicationComponentHolder(this, applicationStateProvider());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ComponentHolder<? extends UserSessionComponent> onCreateUserComponentHolder(
            ComponentHolder<? extends BaseApplicationComponent> appComponentHolder) {
        // The holder made by onCreateAppComponentHolder, so it holds a MainApplicationComponent.
        return new UserSessionComponentHolder<MainUserSessionComponent, MainApplicationComponent>(
                (ComponentHolder<? extends MainApplicationComponent>) appComponentHolder) {
            @NonNull
            @Override
            protected MainUserSessionComponent createUserSessionComponent(MainApplicationComponent appComponent) {
                // Built from whatever application component the holder passes in, so a rebuilt
                // application graph gives a new session graph.
                return appComponent.userSessionComponentBuilder().build();
            }
        };
    }

    public FlavorSettings getFlavorSettings() {
        // Looked up on each call rather than cached, so after a rebuild the value comes from the
        // new graph.
        return getApplicationComponent().getFlavorSettings();
    }

    public UserNameViewModel getUserNameViewModel() {
        return getApplicationComponent().getFlavorSpecificComponentsFactory().getUserNameViewModel();
    }

    public FavouritesManager getFavouritesManager() {
        return getApplicationComponent().getFavouritesManager();
    }

    /**
     * synchronized so that two threads calling first still share one logger; later calls return
     * it.
     */
    public synchronized AppEventsLogger getFacebookEventLogger() {
        if (facebookEventLogger == null) {
            facebookEventLogger = AppEventsLogger.newLogger(this);
        }
        return facebookEventLogger;
    }

    @Override
    public synchronized Tracker getDefaultTracker() {
        // Made once per application object and then reused, under the same lock as the logger.
        if (defaultTracker == null) {
            defaultTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return defaultTracker;
    }
}
