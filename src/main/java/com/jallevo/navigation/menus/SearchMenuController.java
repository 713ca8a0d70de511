/*
 * Puts a SearchView in the options menu, passes each submitted query of at least three characters
 * to the attached SearchableView, and keeps the last submitted query so a recreated menu can
 * reopen with it. lastQuery is set on submit, cleared on close, and passed in through the
 * constructor to restore state. getQuery reports the live text while the view is expanded, and
 * otherwise the stored query.
 */
package com.jallevo.navigation.menus;

import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.appnavigation.menus.MenuController;

public class SearchMenuController extends MenuController {
    private SearchableView searchableView;
    private SearchView searchView;
    /**
     * Volatile because the listeners write it and getQuery may read it from another call path;
     * null means no active search.
     */
    private volatile String lastQuery;

    public SearchMenuController(String lastQuery) {
        this.lastQuery = lastQuery;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_action, menu);
        setupSearchView(menu);
    }

    private void setupSearchView(Menu menu) {
        final MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenu.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than three characters, for example "ab", only show a toast; the
                // view stays open and lastQuery is unchanged.
                if (query.length() < 3) {
                    Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.search_min), Toast.LENGTH_SHORT).show();
                } else {
                    // Collapses the view after a valid submit, so getQuery then falls back to
                    // lastQuery.
                    searchView.setIconified(true);
                    searchView.setImeOptions(EditorInfo.IME_ACTION_GO);
                    lastQuery = query;

                    search(query);
                }
                // Returning true marks the submit as handled, so SearchView does not run its
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // False keeps SearchView's default handling; typing alone never triggers a search.
                return false;
            }
        });
        
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the view forgets the query, so a later menu rebuild does not reopen the
                // search; returning false lets the view collapse normally.
                lastQuery = null;
                return false;
            }
        });

        // Restores a previous search: the item is expanded first so the action view is shown, then
        // the text is set without submitting it again.
        if (lastQuery != null) {
            searchMenu.expandActionView();
            searchView.setQuery(lastQuery, false);
        }
    }

    private void search(String query) {
        // With no SearchableView attached, valid queries are dropped silently.
        if (searchableView != null) {
            searchableView.search(query);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // NOOP
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here, so it is not passed on.
        return item.getItemId() == R.id.action_search;
    }

    public void setSearchableView(SearchableView searchableView) {
        this.searchableView = searchableView;
    }

    public String getQuery() {
        // Example: while the view is open with text "rep" this returns "rep"; once collapsed it
        // returns lastQuery, which may be null.
        return (searchView != null && !searchView.isIconified()) ? searchView.getQuery().toString() : lastQuery;
    }

    public interface SearchableView {
        void search(String query);
    }
}
