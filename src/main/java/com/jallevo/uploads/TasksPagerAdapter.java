/*
 * Supplies the three pages of the task pager. getItem maps each position to a TasksFragment built
 * with a mode and a title resource, and getTabIcon maps the same positions to a tab icon drawable.
 * Any position outside 0 to 2 throws IllegalStateException in both methods.
 */
package com.jallevo.uploads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.content.res.AppCompatResources;

import com.jallevo.R;

class TasksPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the number of cases handled in getItem and getTabIcon, or the pager asks for a
     * position that throws.
     */
    private static final int TAB_COUNT = 3;

    private Context context;

    TasksPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Pages have no text title. Tabs are shown with the icons from getTabIcon.
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment f;

        switch (i) { // Remember to change TAB_COUNT for new tabs!
            case 0:
                f = TasksFragment.getInstance(TasksFragment.MODE_UPLOADS, R.string.action_upload);
                break;
            case 1:
                f = TasksFragment.getInstance(TasksFragment.MODE_AUTO_UPLOADS, R.string.label_instant_upload);
                break;
            case 2:
                f = TasksFragment.getInstance(TasksFragment.MODE_FAVORITES, R.string.header_favorite);
                break;
            default:
                throw new IllegalStateException();
        }

        return f;
    }

    /**
     * Uses the same position order as getItem, so each icon lines up with its page.
     */
    public Drawable getTabIcon(int i) {
        Drawable draw;

        switch (i) { // Remember to change TAB_COUNT for new tabs!
            case 0:
                draw = AppCompatResources.getDrawable(context, R.drawable.tab_upload_states);
                break;
            case 1:
                draw = AppCompatResources.getDrawable(context, R.drawable.tab_auto_upload_states);
                break;
            case 2:
                draw = AppCompatResources.getDrawable(context, R.drawable.tab_upload_fav_states);
                break;
            default:
                throw new IllegalStateException();
        }

        return draw;
    }
}
