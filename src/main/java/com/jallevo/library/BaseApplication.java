/*
 * Application base that keeps a static instance, tracks foreground state and owns two component
 * holders that hand out dependency graphs by type. attachBaseContext installs MultiDex and sets
 * the instance. onCreate starts state monitoring, then builds the app component holder and passes
 * it to the user-session holder factory. Most getters read from the application component. unlink
 * restarts the API connector, starts a logout and posts onUnlink to the main thread, which clears
 * local events, services, database, notifications, folders and preferences.
 */
package com.jallevo.library;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.crypto.CryptoActivationService;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.download.FileDownloader;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentHolder;
import com.jallevo.library.graph.components.ComponentProvider;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.utils.Clock;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.networking.subscribe.BackgroundTasksService;
import com.jallevo.networking.subscribe.SubscriptionManager;

import java.util.Locale;

public abstract class BaseApplication extends Application
        implements BaseApplicationComponent.Holder, ComponentProvider {
    public static final String TAG = BaseApplication.class.getSimpleName();

    /**
     * Bound to the main looper, so everything posted here, such as toasts and onUnlink, runs on
     * the main thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in attachBaseContext, so getInstance returns null before that runs.
     */
    private static BaseApplication instance;

    /**
     * Set to have the next drawer screen that resumes force a resync of all files once; that
     * screen clears it.
     */
    public static boolean FORCE_RESYNC = false;

    private ComponentHolder<? extends BaseApplicationComponent> appComponentHolder;
    private ComponentHolder<? extends UserSessionComponent> userSessionComponentHolder;

    /**
     * Built in the constructor, but it counts activities only after onCreate calls
     * startMonitoring.
     */
    private final AndroidApplicationStateProvider applicationStateProvider;

    public BaseApplication(){
        applicationStateProvider = new AndroidApplicationStateProvider();
    }


    public static BaseApplication getInstance() {
        return instance;
    }

    protected static void setInstance(BaseApplication instance) {
        BaseApplication.instance = instance;
    }

    /**
     * Always false here; subclasses may override it.
     */
    public boolean isDebug(){
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
        setInstance(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationStateProvider.startMonitoring(this);
        // Order matters: the user session holder is built from the app holder, which must already
        // exist.
        appComponentHolder = onCreateAppComponentHolder();
        userSessionComponentHolder = onCreateUserComponentHolder(appComponentHolder);
    }

    protected ComponentHolder<? extends BaseApplicationComponent> getAppComponentHolder(){
        return appComponentHolder;
    }

    protected ComponentHolder<? extends UserSessionComponent> getUserSessionComponentHolder(){
        return userSessionComponentHolder;
    }

    @NonNull
    protected final ApplicationStateProvider applicationStateProvider(){
        return applicationStateProvider;
    }

    @NonNull
    @Override
    public <T> T provide(@NonNull Class<T> componentType){
        Object o;
        // Checked in this order, so a type assignable to both component interfaces gets the app
        // component. The final unchecked cast relies on the caller's type:
        // provide(UserSessionComponent.class) returns userSessionComponentHolder.component().
        if(BaseApplicationComponent.class.isAssignableFrom(componentType)){
            o = appComponentHolder.component();
        } else if(UserSessionComponent.class.isAssignableFrom(componentType)){
            o = userSessionComponentHolder.component();
        } else {
            throw new UnsupportedOperationException("Cannot provide " + componentType.getSimpleName() + ", unknown component type.");
        }
        return (T) o;
    }

    public EventDriver getDefaultEventDriver(){
        return getApplicationComponent().getEventDriver();
    }

    public void onShareDeleted(PCDiffEntry shareDiff) {
    }

    public ErrorHandler getErrorHandler() {
        return getApplicationComponent().getErrorHandler();
    }

    public ErrorListener getErrorListener() {
        return getApplicationComponent().getErrorListener();
    }

    @CallSuper @MainThread
    protected void onUnlink() {
        // Runs on the main thread when posted by unlink, and resets local state in this order:
        // sticky events, the background tasks service, the database, the crypto service,
        // notifications, app folders, then the "PCloudSPref" preferences.
        BaseApplicationComponent component = provide(BaseApplicationComponent.class);
        component.getEventDriver().clearAllStickyEvents();
        stopBackgroundTasks();
        DBHelper.getInstance().unlink();
        stopCryptoInitService();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deleteAppFolders();
        getSharedPreferences("PCloudSPref", MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * synchronized keeps two unlink calls from interleaving their connector restart and logout.
     */
    public final synchronized void unlink() {
        PCApiConnector.getInstance(this).restart();
        BaseApplicationComponent component = provide(BaseApplicationComponent.class);
        // The logout result is ignored on success and only logged on error, so local cleanup is
        // posted either way.
        component.getAccountManager()
                .logout()
                .subscribe(
                        aVoid -> {},
                        throwable -> SLog.e(TAG, "Error while logging out", throwable)
                );
        // Posting puts onUnlink on the main thread, as its @MainThread annotation requires, even
        // when unlink is called from a worker thread.
        handler.post(this::onUnlink);
    }

    protected void stopBackgroundTasks() {
        Intent stopDiffService = new Intent(this, BackgroundTasksService.class);
        stopService(stopDiffService);
    }

    public FileDownloader getFileDownloader(){
        return getApplicationComponent().getFileDownloader();
    }

    public abstract Tracker getDefaultTracker();

    public CryptoManager getCryptoManager(){
        return getApplicationComponent().getCryptoManager();
    }

    public void destroyCrypto() {
        CryptoManager cryptoManager = getApplicationComponent().getCryptoManager();
        cryptoManager.destroyCrypto();
    }

    private void deleteAppFolders() {
        FileUtils.deleteFolder(Constants.FavPath);
        FileUtils.deleteFolder(Constants.InternalPath);
    }

    public FoldersClient getFoldersClient(){
        return getApplicationComponent().getFoldersClient();
    }

    public UserClient getUserClient(){
        return getApplicationComponent().getUserClient();
    }

    protected final void stopCryptoInitService() {
        Intent intent = new Intent(this, CryptoActivationService.class);
        stopService(intent);
    }

    public static void toast(final String text) {
        // Posted to the main handler so toast can be called from any thread; getInstance()
        // supplies the context.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(@StringRes final int stringResId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getInstance(), stringResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getCurrentLanguage() {
        // Language code of the current resource configuration, for example "en".
        return getInstance().getResources().getConfiguration().locale.getLanguage();
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public NetworkStateObserver getNetworkStateObserver() {
        return getApplicationComponent().getNetworkStateObserver();
    }

    /**
     * True while no activity of the app is started.
     */
    public boolean isInBackground() {
        return applicationStateProvider.getState() == ApplicationState.IN_BACKGROUND;
    }

    public BackgroundTasksManager2 getBackgroundTasksManager() {
        return getApplicationComponent().getBackgroundTasksManager();
    }

    public ImageLoader getImageLoader() {
        return getApplicationComponent().getImageLoader();
    }

    /**
     * Starts the main screen (R.string.activity_main) as the root of a new task, which closes
     * every screen of the current one, e.g. after the language changed.
     */
    public void restartMainScreen() {
        startActivity(new Intent()
                .setClassName(this, getString(R.string.activity_main))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public SubscriptionManager getSubscriptionManager() {
        return getApplicationComponent().getSubscriptionManager();
    }

    /**
     * Switches the app's resources to the given language, e.g. "de".
     *
     * @return true when the language changed, false when it was already in use or is empty
     */
    public boolean setLocale(String language) {
        // Example: with "en" in use, setLocale("en") returns false and setLocale("de") applies
        // German and returns true.
        if (TextUtils.isEmpty(language) || language.equals(getCurrentLanguage())) {
            return false;
        }
        Locale locale = new Locale(language);
        // Also changes the JVM-wide default, so Locale.getDefault() follows the new language.
        Locale.setDefault(locale);
        // Works on a copy of the current configuration, then applies it through
        // updateConfiguration.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        return true;
    }

    public Clock getClock() {
        return getApplicationComponent().getClock();
    }

    /**
     * Each is called once, from onCreate, and the user holder factory receives the app holder that
     * is already built.
     */
    protected abstract ComponentHolder<? extends BaseApplicationComponent> onCreateAppComponentHolder();
    protected abstract ComponentHolder<? extends UserSessionComponent> onCreateUserComponentHolder(ComponentHolder<? extends BaseApplicationComponent> appComponentHolder);

    public PCloudApiFactory getDefaultApiFactory(){
        return getApplicationComponent().getPcloudApiFactory();
    }

    /**
     * Returns the same object as applicationStateProvider().
     */
    protected ApplicationStateProvider getApplicationStateProvider(){
        return applicationStateProvider;
    }
}
