/*
 * Builds the side menu from the presenter's drawer items and turns a tap into that item's run; the
 * open methods below implement the view interface the presenter is registered with and start the
 * matching screen. The menu view exists only between onCreateNavigationView and onDestroyView, so
 * every method that touches it checks for null. The selected entry is kept in a field, so it can
 * be set before the menu is built and is applied once it is.
 */
package com.jallevo.appnavigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.account.UserProvider;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.appnavigation.FragmentContainer;
import com.jallevo.library.appnavigation.MainView;
import com.jallevo.library.appnavigation.draweritems.DrawerItem;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.links.LinksActivity;
import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.notifications.NotificationsActivity;
import com.jallevo.settings.SettingsActivity;
import com.jallevo.shares.SharedFoldersActivity;
import com.jallevo.views.favorites.FavoritesActivity;
import com.jallevo.views.files.AudioActivity;
import com.jallevo.views.files.DocumentsActivity;
import com.jallevo.views.files.ImagesActivity;
import com.jallevo.views.files.VideosActivity;

import javax.inject.Inject;

/**
 * The main navigation drawer: the account on top and the entries of {@link PCMainPresenter}, each
 * opening its screen. The hosting activity marks the entry of the screen it shows.
 */
public class DefaultNavigationDrawerFragment extends NavigationDrawerFragment implements MainView {

    /**
     * attach adds the fragment under this tag and getInstance looks it up by the same tag, so a
     * drawer added by attach is found again after the activity is recreated.
     */
    private static final String TAG = DefaultNavigationDrawerFragment.class.getName();

    @Inject
    UserProvider userProvider;

    @Inject
    PCNotificationManager notificationManager;

    /**
     * Created with the fragment rather than injected; the view is registered when the menu is
     * built and unregistered in onDestroyView.
     */
    private final PCMainPresenter presenter = new PCMainPresenter();

    private NavigationView navigationView;

    /**
     * Stays NO_ID until setDrawerSelection is called, and then no entry is checked when the menu
     * is built.
     */
    @IdRes
    private int selection = View.NO_ID;

    @Inject
    public DefaultNavigationDrawerFragment() {
    }

    /**
     * The drawer fragment already added to the manager, for example after a restart, or null.
     */
    @Nullable
    public static DefaultNavigationDrawerFragment getInstance(@NonNull FragmentManager fragmentManager) {
        return (DefaultNavigationDrawerFragment) fragmentManager.findFragmentByTag(TAG);
    }

    public void attach(@NonNull FragmentManager fragmentManager, @IdRes int containerId) {
        // replace removes any fragment already in the container, and commit runs later, so
        // getInstance may not find this fragment straight after attach.
        fragmentManager.beginTransaction()
                .replace(containerId, this, TAG)
                .commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A drawer restored by the fragment manager was not built by the graph, so it is injected
        // here.
        if (userProvider == null) {
            new ComponentDelegate<>(context, MainUserSessionComponent.class)
                    .component()
                    .createNavigationComponent()
                    .inject(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @NonNull
    @Override
    protected NavigationView onCreateNavigationView(View root) {
        navigationView = (NavigationView) root.findViewById(R.id.navigation_view);
        return navigationView;
    }

    @Override
    protected void onConfigureNavigationView(@NonNull NavigationView view) {
        presenter.registerView(this);
        Menu menu = view.getMenu();
        // Cleared first so that rebuilding the menu after the view is recreated does not add every
        // entry twice.
        menu.clear();
        for (DrawerItem item : presenter.getNavigationDrawerItems()) {
            // The item's own id becomes the menu id; onNavigationItemSelected and the selection
            // field both compare against it.
            menu.add(Menu.NONE, item.getId(), Menu.NONE, item.getTitle()).setCheckable(true);
        }
        // Exclusive checking, so checking one entry unchecks the one before.
        menu.setGroupCheckable(Menu.NONE, true, true);

        TextView userName = (TextView) view.getHeaderView(0).findViewById(R.id.drawer_user_name);
        User user = userProvider.getUser();
        // With no signed-in user the name field is left empty.
        userName.setText(user != null ? user.name() : null);

        // Applies a selection made before the menu existed.
        if (selection != View.NO_ID) {
            view.setCheckedItem(selection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNotificationsCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes later setDrawerSelection and updateNotificationsCount calls
        // skip the menu until it is built again.
        presenter.unregisterView();
        navigationView = null;
    }

    /**
     * Marks the entry of the screen shown; kept until the drawer's view exists.
     */
    public void setDrawerSelection(@IdRes int selection) {
        this.selection = selection;
        // The field is still updated when the id is not in the menu; only the check mark is
        // skipped.
        if (navigationView != null && navigationView.getMenu().findItem(selection) != null) {
            navigationView.setCheckedItem(selection);
        }
    }

    @Override
    protected boolean onNavigationItemSelected(@NonNull NavigationView view, @NonNull MenuItem item) {
        closeDrawer();
        // Tapping the entry of the screen already shown only closes the drawer; returning true
        // keeps that entry marked.
        if (item.getItemId() == selection) {
            return true;
        }
        // The first drawer item whose id matches runs; if none matches, false leaves the tapped
        // entry unmarked.
        for (DrawerItem drawerItem : presenter.getNavigationDrawerItems()) {
            if (drawerItem.getId() == item.getItemId()) {
                drawerItem.run();
                return true;
            }
        }
        return false;
    }

    private void updateNotificationsCount() {
        if (navigationView == null) {
            return;
        }
        MenuItem notifications = navigationView.getMenu().findItem(R.id.nav_notifications);
        if (notifications != null) {
            int unseen = notificationManager.getUnseenNotificationsCount();
            String title = getString(R.string.label_notifications);
            // With 3 unseen the title becomes the label followed by " (3)"; with 0 it is the plain
            // label.
            notifications.setTitle(unseen > 0 ? title + " (" + unseen + ")" : title);
        }
    }

    private void closeDrawer() {
        // The drawer is closed only when the host activity provides its DrawerLayout; otherwise
        // nothing happens.
        if (getActivity() instanceof DrawerLayoutProvider) {
            DrawerLayout drawerLayout = ((DrawerLayoutProvider) getActivity()).getDrawerLayout();
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void open(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    @Override
    public Fragment getCurrentFragment() {
        FragmentActivity activity = getActivity();
        // Null when the host activity is not a FragmentContainer.
        return activity instanceof FragmentContainer ? ((FragmentContainer) activity).getCurrentFragment() : null;
    }

    @Override
    public void openFileNavigation() {
        // Brings the running main screen to the front; its onNewIntent returns it to the root.
        startActivity(new Intent(getActivity(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void openDocuments(int drawerItemId) {
        open(DocumentsActivity.class);
    }

    @Override
    public void openAudioPlayer(int drawerItemId) {
        open(AudioActivity.class);
    }

    @Override
    public void openVideoGallery(int drawerItemId) {
        open(VideosActivity.class);
    }

    @Override
    public void openImageGallery(int drawerItemId) {
        open(ImagesActivity.class);
    }

    @Override
    public void openCrypto(int drawerItemId) {
        // The target activity is named by a string resource and resolved as a class in this app's
        // package.
        startActivity(new Intent().setClassName(getActivity(), getString(R.string.activity_crypto)));
    }

    @Override
    public void openFavourites(int drawerItemId) {
        open(FavoritesActivity.class);
    }

    @Override
    public void openShares(int drawerItemId) {
        open(SharedFoldersActivity.class);
    }

    @Override
    public void openLinks(int drawerItemId) {
        open(LinksActivity.class);
    }

    @Override
    public void openNotifications(int drawerItemId) {
        open(NotificationsActivity.class);
    }

    @Override
    public void openSettings(int drawerItemId) {
        open(SettingsActivity.class);
    }
}
