/*
 * Shows search results as a folder view, with a back arrow in place of the drawer indicator.
 * onViewCreated turns the drawer indicator off, and onDestroyView turns it back on and clears the
 * subtitle, so the two must stay paired. The parent calls the overridden setActionBarTitle, which
 * puts the title and a result count from the adapter into the action bar.
 */
package com.jallevo.navigation.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.jallevo.R;
import com.jallevo.appnavigation.ActionBarNavigationDrawerActivity;
import com.jallevo.navigation.MenuDelegateFolderFragment;

public class PCSearchFragment extends MenuDelegateFolderFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ActionBarNavigationDrawerActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow pops the back stack at once. It returns true only if something was
            // popped, so an empty stack reports the item as unhandled.
            return getActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActionBar().setSubtitle(null);
        ((ActionBarNavigationDrawerActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
    }

    @Override
    protected void setActionBarTitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getTitle());
        int searchResults = getAdapter().getItemCount();
        // A count of 1 uses the singular string; 0 or 5, for example, goes through the formatted
        // count string.
        actionBar.setSubtitle(searchResults == 1 ? getString(R.string.oneItem) : getString(R.string.itemsCount, searchResults));
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_search);
    }
}
