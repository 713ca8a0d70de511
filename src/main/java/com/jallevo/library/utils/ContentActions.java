/*
 * Deprecated grouping of screen helpers: an interface with one sorting callback, a CheckableState
 * that saves and restores a list screen's selection state in a Bundle, and Navigation, a set of
 * static helpers for the framework action bar and a start-side drawer. save and load use the same
 * fixed keys, so values saved into a Bundle come back when load reads that Bundle. Navigation
 * shares one badge icon between activities through a lazily created static field.
 */
package com.jallevo.library.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.widget.BadgeDrawable;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

@Deprecated
public interface ContentActions {

    public void sortContent(int method, boolean ascending);

    /**
     * The public fields hold the state between calls: a caller fills them before save and reads
     * them after load.
     */
    public final class CheckableState {

        private static final String LAST_DIFF_ID = "com.jallevo.pcloud.last_diff_id";

        private static final String GENERAL_INT = "com.jallevo.pcloud.selection.general_int";
        private static final String GENERAL_FLAG = "com.jallevo.pcloud.selection.general_flag";

        private static final String LIST_POSITION = "com.jallevo.pcloud.selection.list_position";
        private static final String LIST_STATE = "com.jallevo.pcloud.selection.list_state";
        private static final String LIST_CHOICE_MODE = "com.jallevo.pcloud.selection.list_choice_mode";
        private static final String LIST_CHECKED_ITEMS = "com.jallevo.pcloud.selection.list_checked_items";

        public long lastDiffId;

        public int generalInt;
        public boolean generalFlag;

        public int listPosition;
        public Parcelable listState;
        public int listChoiceMode;
        public Map<Integer, PCFile> listCheckedItems;

        public void load(Bundle bundleState) {
            // Keys missing from the Bundle read as 0, false or null, so loading a Bundle that was
            // never saved resets every field.
            lastDiffId = bundleState.getLong(LAST_DIFF_ID);

            generalInt = bundleState.getInt(GENERAL_INT);
            generalFlag = bundleState.getBoolean(GENERAL_FLAG);

            listPosition = bundleState.getInt(LIST_POSITION);
            listState = bundleState.getParcelable(LIST_STATE);
            listChoiceMode = bundleState.getInt(LIST_CHOICE_MODE);
            // Unchecked cast: the stored Serializable is assumed to be the map that save wrote.
            listCheckedItems = (Map<Integer, PCFile>) bundleState.getSerializable(LIST_CHECKED_ITEMS);
        }

        public void save(Bundle bundleState) {
            bundleState.putLong(LAST_DIFF_ID, lastDiffId);

            bundleState.putInt(GENERAL_INT, generalInt);
            bundleState.putBoolean(GENERAL_FLAG, generalFlag);

            bundleState.putInt(LIST_POSITION, listPosition);
            bundleState.putParcelable(LIST_STATE, listState);
            bundleState.putInt(LIST_CHOICE_MODE, listChoiceMode);
            // The map must be Serializable or null; any other Map type fails this cast with
            // ClassCastException, while a HashMap passes.
            bundleState.putSerializable(LIST_CHECKED_ITEMS, (Serializable) listCheckedItems);

        }
    }
    
    public class Navigation {

        /**
         * Created on the first call from the resources of the first activity that asks, then
         * reused for every later activity.
         */
        private static BadgeDrawable icon;

        public static BadgeDrawable getIconInstance(Activity activity) {
            if (icon == null) {
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                icon = new BadgeDrawable(activity.getResources(), bm);
            }

            return icon;
        }

        /**
         * The framework action bar of a drawer screen: title shown, home button enabled for the
         * drawer toggle.
         */
        public static ActionBar setupActionBar(Activity activity) {
            // Returns null when the activity has no framework action bar; hideActionBar,
            // showActionBar, setActHome, setActUp and hideHome all accept that null.
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
            return actionBar;
        }

        /**
         * Shows the count of unseen notifications on the action bar icon; 0 shows the plain icon.
         */
        public static void updateActionBar(Activity activity, int count) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                // The badge is the single cached instance, so its count is shared by every action
                // bar that holds it.
                BadgeDrawable badge = getIconInstance(activity);
                badge.setCount(count);
                actionBar.setIcon(badge);
            }
        }

        public static void hideActionBar(ActionBar actionBar) {
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        public static void showActionBar(ActionBar actionBar) {
            if (actionBar != null) {
                actionBar.show();
            }
        }

        /**
         * Home opens the side menu: the drawer indicator is shown in the up position.
         */
        public static void setActHome(ActionBar actionBar, ActionBarDrawerToggle drawerToggle) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
            if (drawerToggle != null) {
                drawerToggle.setDrawerIndicatorEnabled(true);
                // syncState runs after the indicator is enabled so the indicator matches whether
                // the drawer is open right now.
                drawerToggle.syncState();
            }
        }

        /**
         * Home goes back: the plain up arrow replaces the drawer indicator.
         */
        public static void setActUp(ActionBar actionBar, ActionBarDrawerToggle drawerToggle) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
            if (drawerToggle != null) {
                drawerToggle.setDrawerIndicatorEnabled(false);
            }
        }

        /**
         * Home opens the side menu, or closes it when it is open.
         *
         * @return True, the home click is handled; false without a drawer.
         */
        public static boolean actUpAsHome(DrawerLayout drawerLayout) {
            if (drawerLayout == null) {
                return false;
            }
            // GravityCompat.START is the left edge in left-to-right layouts and the right edge in
            // right-to-left ones.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }

        public static void hideHome(ActionBar actionBar) {

            // Turns off up, home icon, logo and title in one call; setupActionBar turns title and
            // home icon back on, but not the logo.
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
            }

        }

        /**
         * @return True if actionBar home clicked.
         */
        public static boolean actUpAsBack(Activity activity, MenuItem item) {
            // Only the home item finishes the activity; any other item returns false so the caller
            // can handle it.
            switch (item.getItemId()) {
                case android.R.id.home:
                    activity.finish();
                    return true;
                default: return false;
            }
        }

        /**
         * setUpSubTitle for the framework action bar of the drawer screens.
         */
        public static void setUpSubTitle(ActionBar actionBar, int resId, int count, boolean checkFormated) {
            // Unlike the helpers above, there is no null check here, so actionBar must be
            // non-null.
            actionBar.setSubtitle(subTitle(resId, count, checkFormated));
        }

        /**
         * Same as the overload above, for the support library's action bar.
         */
        public static void setUpSubTitle(android.support.v7.app.ActionBar actionBar, int resId, int count, boolean checkFormated) {
            actionBar.setSubtitle(subTitle(resId, count, checkFormated));
        }

        private static String subTitle(int resId, int count, boolean checkFormated) {
            String str;
            // Three cases: count 1 with checkFormated uses the resource text as is; checkFormated
            // with another count formats the resource text with the count, so "%d files" and 3
            // give "3 files"; without checkFormated the count is put in front, so "files" and 5
            // give "5 files".
            if (count == 1 && checkFormated) {
                str = BaseApplication.getInstance().getResources().getString(resId);
            } else if (checkFormated) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                str = String.format(Locale.ENGLISH, BaseApplication.getInstance().getResources().getString(resId), count);
            } else {
                // The resource text becomes part of the format string, so any % sign in it is also
                // read as a format specifier.
                str = String.format(Locale.ENGLISH, "%s " + BaseApplication.getInstance().getResources().getString(resId), count);
            }

            return str;
        }
    }
}
