/*
 * Folder list fragment whose options menu comes from a composite of search, sort and trash menu
 * controllers. The controllers are created in onViewCreated after the saved search query is read
 * back, so the search controller starts with the query from before a recreation. The menu
 * callbacks then just delegate to the composite. The search controller is bound to this fragment
 * only between onResume and onPause, and a submitted query goes to the parent navigation fragment.
 */
package com.jallevo.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jallevo.R;
import com.jallevo.library.appnavigation.menus.CompositeMenuController;
import com.jallevo.library.appnavigation.menus.MenuController;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.navigation.menus.PCMenuActionCallback;
import com.jallevo.navigation.menus.SearchMenuController;
import com.jallevo.navigation.menus.SortMenuController;
import com.jallevo.navigation.menus.TrashMenuController;

import java.util.ArrayList;
import java.util.List;

public class MenuDelegateFolderFragment extends PCFileFolderFragment implements SearchMenuController.SearchableView{
    private final static String KEY_CAN_SORT_FOLDERS_FIRST = "can_sort_folders_first";

    private final static String STATE_SEARCH_QUERY  = "state_search_query";

    private String lastSearchQuery;

    private SearchMenuController searchMenu;
    private CompositeMenuController compositeMenuController;
    public static MenuDelegateFolderFragment newInstance(){
        return new MenuDelegateFolderFragment();
    }

    /**
     * Stores the flag in the fragment's arguments, creating them if absent; canSortFoldersFirst
     * reads it back and treats a missing flag or missing arguments as true.
     */
    public static void showSortFolderFirstMenuOption(MenuDelegateFolderFragment folderFragment, boolean canSort){
        Bundle arguments = folderFragment.getArguments();
        if(arguments == null){
            arguments = new Bundle();
            folderFragment.setArguments(arguments);
        }
        arguments.putBoolean(KEY_CAN_SORT_FOLDERS_FIRST, canSort);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    protected MenuActionCallback getMenuActionCallback() {
        return new PCMenuActionCallback(getActivity(), R.menu.folder_cab_to_actions, this,getNavigationCallback().providePresenter());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null){
            lastSearchQuery = savedInstanceState.getString(STATE_SEARCH_QUERY);
        }
        setupMenuController();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(searchMenu != null){
            // Reads the query from the live controller so an edited search survives recreation;
            // onViewCreated reads it back.
            outState.putString(STATE_SEARCH_QUERY, searchMenu.getQuery());
        }
        super.onSaveInstanceState(outState);
    }

    private void setupMenuController(){
        List<MenuController> controllerList = new ArrayList<>();
        addMenuControllers(controllerList);
        compositeMenuController = new CompositeMenuController(controllerList);
    }

    /**
     * Overrides must still assign searchMenu, because onResume and onPause call it with no null
     * check.
     */
    protected void addMenuControllers(List<MenuController> controllerList){
        searchMenu = new SearchMenuController(lastSearchQuery);
        controllerList.add(searchMenu);
        controllerList.add(new SortMenuController(getNavigationCallback().providePresenter(), canSortFoldersFirst()));
        controllerList.add(new TrashMenuController(getNavigationCallback().providePresenter()));
    }

    protected boolean canSortFoldersFirst() {
        return getArguments() == null || getArguments().getBoolean(KEY_CAN_SORT_FOLDERS_FIRST, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        compositeMenuController.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        compositeMenuController.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return compositeMenuController.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchMenu.setSearchableView(this);
    }

    @Override
    public void onPause() {
        searchMenu.setSearchableView(null);
        super.onPause();
    }

    /**
     * Requires the parent fragment to be a PCNavigationControllerFragment; any other parent fails
     * the cast.
     */
    @Override
    public void search(String query) {
        ((PCNavigationControllerFragment)getParentFragment()).search(query);
    }
}
