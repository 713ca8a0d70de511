/*
 * Hosts the app's main screen, with the drawer and a single content frame. On first create it
 * records any deep link from the launch intent and adds a headless initial-sync fragment, and it
 * also starts background work. Once sync reports finished, it builds the root file-navigation
 * fragment if the frame is empty. It then either acts on the pending deep link or shows the
 * auto-upload splash once per user. openScreen swaps drawer sections into the content frame and
 * tags each one with its menu id, so repeated selections do nothing. Folder requests are handed
 * off to FileNavigationActivity in standard mode.
 */
package com.jallevo.appnavigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;

import com.appsflyer.AppsFlyerLib;
import com.jallevo.R;
import com.jallevo.WebViewFragment;
import com.jallevo.account.User;
import com.jallevo.autoupload.AUSplashFragment;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.autoupload.migration.BackgroundMigrationService;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity;
import com.jallevo.deeplinks.DeepLinkDestination;
import com.jallevo.deeplinks.DeepLinkDestinationHolder;
import com.jallevo.deeplinks.DeepLinkUtils;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.initialsync.InitialSyncFragment;
import com.jallevo.library.appnavigation.FragmentContainer;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.NavigationControllerFragment;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.CrashlyticsUtils;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.networking.subscribe.BackgroundTasksService;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;

public class MainActivity extends ActionBarNavigationDrawerActivity 
       implements FragmentContainer, OnDisplayFolderRequestListener, InitialSyncFragment.Listener {

    /**
     * Tag used to find the headless initial-sync fragment again after recreation.
     */
    public static final String TAG_SYNC_FRAGMENT = "MainActivity.Initial sync fragment";

    /**
     * Argument key under which openScreen stores the drawer menu id of the fragment it shows.
     */
    private static final String KEY_MENU_INDEX = "MainActivity.menu_index";

    private static final String TAG = MainActivity.class.getSimpleName();

    @Inject DeepLinkDestinationHolder deepLinkDestinationHolder;
    @Inject AutoUploadClient autoUploadClient;
    @Inject MediaSizeBroadcastReceiver mediaSizeBroadcastReceiver;
    @Inject AutoUploadMigrationState migrationState;
    @Inject UserSettings userSettings;

    /**
     * Kept in a field so the same listener instance is registered; every back stack change
     * refreshes the options menu for the fragment now on top.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener = this::resetMenus;

    public MainActivity(){}

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user) {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // superclass's create logic runs.
        new ComponentDelegate<>(this, MainApplicationComponent.class).component().inject(this);
        super.onCreate(savedInstanceState, user);
        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if(savedInstanceState == null){
            CrashlyticsUtils.userSessionStarted(user.id(), user.name());
            // A deep link that opened this screen is acted on once the initial sync finishes.
            deepLinkDestinationHolder.setPendingDeepLink(DeepLinkUtils.INSTANCE.parseDestinationFromIntent(getIntent()));
        }
        
        // The fragment manager restores the sync fragment after recreation, so it is only added
        // when none is found under its tag; this avoids running two syncs.
        if(getSupportFragmentManager().findFragmentByTag(TAG_SYNC_FRAGMENT) == null)
            getSupportFragmentManager().beginTransaction().add(InitialSyncFragment.newInstance(), TAG_SYNC_FRAGMENT).commit();

        // These steps run on every create, including recreation, not only the first one.
        startService(new Intent(this, BackgroundTasksService.class));

        autoUploadClient.initializeAutoUploadState();

        OSUtils.setTaskRecentsColor(this);

        mediaSizeBroadcastReceiver.setAlarm(this);
        
        AppsFlyerLib.sendTracking(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-marks the files entry as selected in the drawer on each start, for example after
        // returning from another screen.
        setDrawerSelection(R.id.nav_files);
    }

    /**
     * The payment screen's class is looked up by a name held in a string resource, so it is
     * resolved at run time rather than at compile time.
     */
    protected void startPaymentActivity() {
        Intent intent = new Intent().setClassName(this, getString(R.string.activity_payments));
        startActivity(intent);
    }

    /**
     * Returns the menu id stored by openScreen for the fragment in content_frame, or -1 when the
     * frame is empty.
     */
    private int getCurrentFragmentIndex() {
        int index = -1;
        if(getCurrentFragment() != null)
            index = getCurrentFragment().getArguments().getInt(KEY_MENU_INDEX);
        return index;
    }

    /**
     * Shows a drawer section in the content frame. If the fragment already shown was opened with
     * the same menuIndex, the call does nothing; for example, tapping files while the files
     * section is shown leaves the screen as it is.
     */
    public void openScreen(Fragment fragment, @IdRes int menuIndex, boolean addToBackStack, String backStackTag){
        if(getCurrentFragmentIndex() == menuIndex)
            return;
        
        // The outgoing navigation controller saves its state and ends any action mode before it is
        // replaced.
        if (getCurrentFragment() instanceof NavigationControllerFragment) {
            ((NavigationControllerFragment) getCurrentFragment()).saveState();
            ((NavigationControllerFragment) getCurrentFragment()).removeActionMode();
        }

        // Arguments are created if absent so the menu id can be attached; fragment arguments
        // survive recreation, so getCurrentFragmentIndex still works afterwards.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt(KEY_MENU_INDEX, menuIndex);

        replaceFragment(fragment, addToBackStack, backStackTag);
    }

    private void replaceFragment(Fragment fragment, boolean addToBackStack, String backStackTag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment);
        // Only when addToBackStack is true can Back restore the previous section, under the given
        // backStackTag.
        if(addToBackStack)
            ft.addToBackStack(backStackTag);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then steps back within a web view that has history.
        // Only after that does it fall through to the superclass.
        if(getDrawerLayout().isDrawerOpen(Gravity.START)){
            closeDrawer();
            return;
        } else if(getCurrentFragment() instanceof WebViewFragment) {
            WebViewFragment f = (WebViewFragment) getCurrentFragment();
            boolean canGoBack = f.canGoBack();
            if(canGoBack) {
                f.goBack();
                return;
            }
        }

        super.onBackPressed();
    }

    final void resetMenus() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Empties the back stack first, so the files root becomes the only section in the frame.
     */
    private void setupRootFragment() {
        clearBackstack();
        openScreen(new PCNavigationControllerFragment(), R.id.nav_files, false, null);
    }

    /**
     * Unlike setupRootFragment, this keeps the existing controller and only resets it to its root
     * folder; if another section is showing, only the back stack is cleared.
     */
    private void openFileNavigation(){
        clearBackstack();
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof PCNavigationControllerFragment)
            ((PCNavigationControllerFragment) fragment).setupRootFragment();
    }

    /**
     * Pops back to the name of the bottom entry, index 0, inclusively. With distinct names,
     * entries A, B and C are all removed. Because the pop is immediate, getCurrentFragment already
     * reflects the result on the next line of a caller. Nothing happens when the stack is empty.
     */
    public void clearBackstack(){
        FragmentManager fm = getSupportFragmentManager();
        if(fm.getBackStackEntryCount() > 0){
            String name = getSupportFragmentManager().getBackStackEntryAt(0).getName();
            getSupportFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
    

    /**
     * No new-task flag is added here, unlike FileNavigationActivity.createIntent, so the context
     * passed should be an Activity.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void closeDrawer() {
        getDrawerLayout().closeDrawer(Gravity.START);
    }

    @Override
    public void onDisplayFolderRequest(long folderID) {
        FileNavigationActivity.launch(this, folderID, FileNavigationActivity.NavigationType.Standard);
    }

    /**
     * The root is built only when content_frame is empty. After recreation the restored fragment
     * stays, and the pending deep link and splash are not handled a second time.
     */
    @Override
    public void onInitialSyncFinished() {
        Fragment f = getCurrentFragment();
        if(f == null)
            initRoot();

        startAutoUploadMigrationService();
    }

    private void startAutoUploadMigrationService() {
        User user = getAccountUser();
        // The migration service starts only for a signed-in user who has not yet migrated.
        if (user != null && !migrationState.hasUserMigrated(user.id())) {
            Intent intent = new Intent(this, BackgroundMigrationService.class);
            startService(intent);
        }
    }

    /**
     * Initializes the root fragment
     * and determines whether we need to set our deep link destination.
     */
    private void initRoot() {
        setupRootFragment();
        
        // A pending deep link takes precedence; the auto-upload splash is considered only when no
        // deep link is waiting.
        if(deepLinkDestinationHolder.hasPendingDeepLink()) {
            determineDeepLinkDestination(deepLinkDestinationHolder.getPendingDeepLink());
        }
        else {
            showAutoUploadSplashIfNeeded();
        }
    }

    private void showAutoUploadSplashIfNeeded() {
        User user = getAccountUser();
        // The splash is marked shown right after it is shown, so each user id sees it at most once
        // through this path.
        if (user != null && !userSettings.isSplashShown(user.id())) {
            showAutoUploadSplash();
            userSettings.setSplashShown(user.id(), true);
        }
    }

    private void showAutoUploadSplash(){
        // The splash goes into android.R.id.content, above the whole layout, and onto the back
        // stack, so Back removes it.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AUSplashFragment(), AUSplashFragment.TAG)
                .addToBackStack(AUSplashFragment.TAG).commit();
    }

    /**
     * Each destination is acted on after the root fragment is set up; the AutoUpload case shows
     * the splash without marking it shown.
     */
    private void determineDeepLinkDestination(DeepLinkDestination destination) {
        switch(destination) {
            case AutoUpload:
                showAutoUploadSplash();
                break;
            case FreeDeviceSpace:
                Intent intent = new Intent(this, DeleteUploadedFilesActivity.class);
                startActivity(intent);
                break;
            case Crypto:
                TrackingUtils.sendEvent("click", "Crypto deep link", "DeepLink");
                Intent cryptoIntent = new Intent().setClassName(this, getString(R.string.activity_crypto));
                startActivity(cryptoIntent);
                break;
            case MainScreen:
                openFileNavigation();
                break;
            case MoreSpace:
                TrackingUtils.sendEvent("click", "MoreSpace", "DeepLink");
                startPaymentActivity();
                break;
            default:
                //do nothing
        }
        // The pending deep link is cleared whatever the destination, including unknown ones, so it
        // is acted on only once.
        deepLinkDestinationHolder.clearPendingDeepLink();
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A successful crypto setup refreshes the options menu.
        if(requestCode == RequestCodes.SETUP_CRYPTO_CODE && resultCode == Activity.RESULT_OK) {
            resetMenus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to this instance returns file navigation to its root folder.
        openFileNavigation();
    }
}
