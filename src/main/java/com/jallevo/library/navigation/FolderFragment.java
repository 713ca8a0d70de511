/*
 * Abstract list fragment that shows one folder's files through a selectable adapter. setData loads
 * a folder, keeps scroll positions per folder and refreshes the title and menu. Item clicks are
 * routed to the parent fragment, which must implement NavigationCallback and provide the
 * presenter. The adapter's selection count drives an ActionMode: it starts on the first selection,
 * its title shows the count, and it finishes when the count drops to zero. Listeners are attached
 * only between onResume and onPause.
 */
package com.jallevo.library.navigation;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.View;

import com.jallevo.base.views.LoadingStateView;
import com.jallevo.library.R;
import com.jallevo.library.base.adapter.ClickableItemHolder;
import com.jallevo.library.base.adapter.ItemClickListener;
import com.jallevo.library.base.adapter.selection.SelectableViewHolderAdapter;
import com.jallevo.library.base.selection.Selection;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.actions.FileAction;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.library.utils.ToolBarUtils;

import java.util.List;

public abstract class FolderFragment<A extends SelectableViewHolderAdapter<PCFile, String, ? extends RecyclerView.ViewHolder> & ClickableItemHolder>
        extends ListFragment<A>
        implements FileAction.DataProvider,
        TitleProvider,
        ItemClickListener,
        LoadingStateView,
        Selection.OnSelectionChangedListener {

    private static final String TAG = FolderFragment.class.getSimpleName();

    protected ActionMode actionMode;

    private PCFile targetFolder;


    public FolderFragment() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the adapter still holds a selection after the view is recreated, this brings the
        // action mode back; a count of zero finishes any leftover mode.
        updateActionMode(getAdapter().getSelectionCount());
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        getAdapter().setOnItemClickListener(this);
        getAdapter().setOnSelectionChangedListener(this);
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        // Clearing the listeners while paused stops clicks and selection changes from reaching
        // this fragment until onResume sets them again.
        getAdapter().setOnItemClickListener(null);
        getAdapter().setOnSelectionChangedListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        finishActionMode();
    }

    @Override
    public boolean isPrepared() {
        // getTitle and updateActionMode dereference the presenter, so they need this to be true.
        return getNavigationCallback().providePresenter() != null;
    }

    @Override
    public List<PCFile> getSelectedItems() {
        return getAdapter().getSelection();
    }

    @Override
    public void toggleSelectAll() {
        A adapter = getAdapter();
        adapter.toggleSelectAll();
    }

    @Override
    public void onActionModeDestroyed(ActionMode actionMode) {
        clearSelectionUi();
        restoreStatusBarColor();
        // Clearing the field lets the next selection start a fresh action mode rather than reuse a
        // finished one.
        this.actionMode = null;
    }

    @Override
    public String getTitle() {
        return getNavigationCallback().providePresenter().getTitle();
    }

    @Override
    public void setLoadingState(boolean isLoading) {

    }

    @Override
    public void onSelectionChanged(int selectionCount) {
        updateActionMode(selectionCount);
    }

    @Override
    public void onItemClick(int position) {
        PCFile file = getAdapter().getItem(position);
        // Folders navigate by their folderId; anything else is handed over as a file to open.
        if (file.isFolder) {
            getNavigationCallback().openFolder(file.folderId);
        } else {
            getNavigationCallback().openFile(file);
        }
    }

    public void setData(@NonNull PCFile folder) {
        final A adapter = getAdapter();
        // When moving between folders, the old folder's scroll position is saved first. When the
        // new folder is a child of the old one, its stale saved position is dropped so it opens
        // fresh. For example, going from folder 5 into child 7 saves 5, removes 7 and then applies
        // 7. Going back from 7 to 5 keeps 5's saved position, because 5's parent is not 7.
        if (isFolderChanged(folder)) {
            saveScrollPosition(targetFolder.folderId);
            if (folder.parentfolder_id == targetFolder.folderId) {
                removeScrollPosition(folder.folderId);
            }
            adapter.clearMappings();
            setScrollPosition(folder.folderId);
        }

        targetFolder = folder;
        adapter.setItems(targetFolder.files);
        setEmptyState(adapter.isEmpty());
        updateActionMode(adapter.getSelectionCount());
        setActionBarTitle();
        setLoadingState(false);
        getActivity().invalidateOptionsMenu();
    }

    private boolean isFolderChanged(@NonNull PCFile folder) {
        // The first call, with no folder yet, does not count as a change, so no scroll position is
        // saved or restored.
        return targetFolder != null && (folder.folderId != targetFolder.folderId);
    }


    public static String buildTag(long folderId) {
        // For folder id 12 this gives "FolderFragment12".
        return TAG + folderId;
    }


    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Nullable
    protected MenuActionCallback getMenuActionCallback() {
        // Subclasses override this to supply the menu callback passed to startActionMode.
        return null;
    }


    protected ActionBar getActionBar() {
        // The host activity must be an AppCompatActivity, or this cast throws.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected void setActionBarTitle() {
        getActionBar().setTitle(getTitle());
    }

    protected NavigationCallback getNavigationCallback() {
        // The parent fragment must implement NavigationCallback, or this cast throws.
        return (NavigationCallback) getParentFragment();
    }

    protected void restoreStatusBarColor() {
        setStatusBarColor(R.color.colorPrimaryDark);
    }

    protected void setStatusBarColor(@ColorRes int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        ToolBarUtils.setStatusBarColor(getActivity(), color);
    }

    protected PCFile getCurrentFolder(){
        return targetFolder;
    }

    private void updateActionMode(int selectedItemCount) {
        if (selectedItemCount == 0) {
            finishActionMode();
        } else {
            View recyclerView = getRecyclerView();
            // Without a view (for example before it is created) nothing is started or updated.
            if (recyclerView != null) {
                if (actionMode == null) {
                    // Only the first selection builds the actions and switches the status bar
                    // colour. Later changes just update the title with the count, for example "3",
                    // and invalidate so the menu is rebuilt.
                    getNavigationCallback().providePresenter().generateActionModeActionsList(this);
                    setStatusBarColor(R.color.colorSecondaryDark);
                    actionMode = getActivity().startActionMode(getMenuActionCallback());
                }
                actionMode.setTitle(String.valueOf(selectedItemCount));
                actionMode.invalidate();
            }

        }
    }

    private void clearSelectionUi() {
        // Selection mode is turned off as well as emptied, so later clicks act as plain opens
        // again.
        getAdapter().setSelectionEnabled(false);
        getAdapter().clearSelections();
    }


    public interface NavigationCallback {

        void openFolder(long folderId);

        void openFile(PCFile pcFile);

        NavigationPresenter providePresenter();
    }
}
