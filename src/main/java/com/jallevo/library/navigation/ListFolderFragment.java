/*
 * A list-based folder fragment that gives the base FolderFragment its adapter, its list view and
 * hooks for the loading and empty states. It inflates home_folder and keeps the list, progress bar
 * and empty-text views. It shows either the empty text or the list, never both, and cancels
 * thumbnail tasks when destroyed.
 */
package com.jallevo.library.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.navigation.actions.MenuActionCallback;
import com.jallevo.library.navigation.selection.PCFileSelectableNavigationAdapter;

import java.util.ArrayList;

public class ListFolderFragment extends FolderFragment<PCFileSelectableNavigationAdapter> {

    protected PCFileSelectableNavigationAdapter selectableNavigationAdapter;

    /**
     * Argument key for an optional custom empty-state message, read by getEmptyText.
     */
    protected static final String EMPTY_TEXT = "text";

    private ListView lvFolderList;
    private ProgressBar progressBar;
    private TextView tvEmptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so getAdapter already returns a non-null adapter if the
        // base class asks for it during its own onCreate.
        selectableNavigationAdapter = new PCFileSelectableNavigationAdapter(new ArrayList());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_folder, container, false);

        tvEmptyText = (TextView) view.findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.pbFolder);
        lvFolderList = (ListView) view.findViewById(R.id.lv_folder_list);
        return view;
    }

    @Override
    protected MenuActionCallback getMenuActionCallback() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels the tasks on the shared ThumbsClient instance before the base class tears down.
        ThumbsClient.getInstance().cancelAllTasks();
        super.onDestroy();
    }

    @Override
    protected PCFileSelectableNavigationAdapter getAdapter() {
        return selectableNavigationAdapter;
    }

    @Override
    protected AbsListView getListView() {
        return lvFolderList;
    }

    /**
     * This hook and the view hooks below use fields assigned in onCreateView, so they work only
     * after the view has been created.
     */
    @Override
    protected void setSelectionFromTop(int position, int offset) {
        lvFolderList.setSelectionFromTop(position, offset);
    }

    @Override
    protected void setLoadingState(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setEmptyState(boolean empty) {
        // The text is looked up again on each call, so it reflects the current arguments.
        tvEmptyText.setText(getEmptyText());
        tvEmptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The list always gets the opposite visibility to the empty text.
        getListView().setVisibility(!empty ? View.VISIBLE : View.GONE);
    }

    private String getEmptyText() {
        String text = null;
        if (getArguments() != null) {
            text = getArguments().getString(EMPTY_TEXT);
        }
        // Falls back to header_empty_folder when there are no arguments or no EMPTY_TEXT entry.
        if (text == null) {
            text = getString(R.string.header_empty_folder);
        }
        return text;
    }

}
