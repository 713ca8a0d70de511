/*
 * A list adapter for file rows that changes what tapping a row's icon does. Instead of toggling
 * the ListView's check, it reports the position and the requested new state to the supplied
 * IconClickListener. That state comes from a snapshot given through itemChecked, which also
 * redraws the rows. Its onCacheLoaded hook does nothing.
 */
package com.jallevo.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.widget.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class NavigationAdapter extends PCFolderAdapter {

    /**
     * Receives icon taps; isChecked is the state the row should move to, the opposite of what the
     * snapshot holds now.
     */
    public static interface IconClickListener {

        public void onIconClicked(int position, boolean isChecked);
    }

    /**
     * Null until itemChecked is first called.
     */
    private SparseBooleanArray checkedItems;

    private IconClickListener iconClickListener;

    /**
     * Keeps a clone, so later edits to the caller's array don't change this adapter; null resets
     * to an empty set. Redraws so rows reflect the new state.
     */
    public void itemChecked(SparseBooleanArray checkedItems) {
        if (checkedItems == null) {
            this.checkedItems = new SparseBooleanArray();
        } else {
            this.checkedItems = checkedItems.clone();
        }
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    public NavigationAdapter(int layoutResID, ArrayList<PCFile> objects, IconClickListener iconClickListener) {
        super(layoutResID, objects);
        this.iconClickListener = iconClickListener;
    }

    /**
     * Passing links makes the base class skip its network fetch of thumbnail links.
     */
    public NavigationAdapter(int layoutResID, ArrayList<PCFile> objects, HashMap<Long, String> links, IconClickListener iconClickListener) {
        super(layoutResID, objects, links);
        this.iconClickListener = iconClickListener;
    }

    @Override
    public void setOnIconClickedListener(Context context, final int position, final CheckableRelativeLayout row, final ListImageHolder h) {
        h.imv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no snapshot every tap asks to check; if position 3 is stored true, the tap
                // passes false.
                iconClickListener.onIconClicked(position, checkedItems == null || !checkedItems.get(position));
            }
        });
    }

    @Override
    public void onCacheLoaded(HashMap<Long, String> linksCache) {

    }

}
