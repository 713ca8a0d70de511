/*
 * Lists the readable entries of one directory in a selectable list and reports the user's choice
 * to the host. onCreate fixes the directory path, a FileLoader started through the LoaderManager
 * lists it in the background, and onLoadFinished drops unreadable entries before handing the rest
 * to the adapter. Every selection change goes through onSelectionChanged, which updates the
 * toolbar title and re-runs onPrepareOptionsMenu so the OK action follows the count. Tapping a
 * directory clears the selection and passes the folder to the host, and OK or Up end the pick
 * through the same host interface.
 */
package com.jallevo.library.filepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.library.R;
import com.jallevo.library.navigation.ListFragment;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class FileListFragment extends ListFragment<SelectableLocalFileAdapter> implements
        LoaderManager.LoaderCallbacks<List<File>> {

    /**
     * Bundle key under which onSaveInstanceState stores the adapter's parcelable state and
     * onCreateAdapter reads it back after recreation.
     */
    private static final String KEY_ADAPTER_STATE = "FileListFragment.KEY_ADAPTER_STATE";
    /**
     * With LoaderManager, calling initLoader again with the same id reuses the existing loader
     * instead of creating a new one.
     */
    private static final int LOADER_ID = 0x124;
    /**
     * Non-null only between onAttach and onDetach. The click and menu callbacks call it directly.
     */
    private FileListFragmentListener listener;
    private String mPath;

    /**
     * The path is stored under the "path" argument, which onCreate reads.
     */
    public static FileListFragment newInstance(String path) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, not at the first
        // callback.
        Object host = getHost();
        if (host instanceof FileListFragmentListener) {
            listener = (FileListFragmentListener) host;
        } else {
            throw new IllegalStateException("Parent must implement FileListFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The external storage root is used only when the fragment has no arguments bundle at all.
        mPath = getArguments() != null ? getArguments().getString("path") : Environment.getExternalStorageDirectory().getAbsolutePath();
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would never run for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
    }

    /**
     * Makes the layout's toolbar the activity's action bar and shows a count of 0. It enables Up,
     * which arrives as android.R.id.home in onOptionsItemSelected. The cast requires an
     * AppCompatActivity host.
     */
    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        compatActivity.setSupportActionBar(toolbar);
        compatActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorSecondary)));
        compatActivity.getSupportActionBar().setTitle(getString(R.string.number_selected, 0));
        compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_ADAPTER_STATE, getAdapter().saveInstanceState());
    }

    @NonNull
    @Override
    protected SelectableLocalFileAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        // A fresh adapter is built on each call, and saved state is applied only when the key is
        // present.
        SelectableLocalFileAdapter adapter = new SelectableLocalFileAdapter();
        adapter.setSelectionEnabled(true);

        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            if (state != null) {
                adapter.restoreInstanceState(state);
            }
        }
        adapter.setOnSelectionChangedListener(this::onSelectionChanged);
        // Only directory clicks act here. Clicking a plain file has no effect in this listener.
        adapter.setOnItemClickListener(position -> {
            File file = getAdapter().getItem(position);
            if (file.isDirectory()){
                // Clearing first means nothing picked in this directory stays selected in the
                // adapter once the host moves to the new folder.
                adapter.clearSelections();
                listener.onFolderSelected(file);
            }
        });
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        return rootView.findViewById(R.id.contentList);
    }

    /**
     * Used by the OK action to collect the files passed to finishAction.
     */
    List<File> getSelectedFiles() {
        return ((SelectableLocalFileAdapter) getAdapter()).getSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment is the callbacks object, so onCreateLoader, onLoadFinished and
        // onLoaderReset below receive the results.
        getLoaderManager().initLoader(LOADER_ID, Bundle.EMPTY, FileListFragment.this).startLoading();
    }

    @Override
    public Loader<List<File>> onCreateLoader(int id, Bundle args) {
        // The loader is bound to the path fixed in onCreate, so a different directory needs a new
        // fragment instance.
        return new FileLoader(getContext(), mPath);
    }

    @Override
    public void onLoadFinished(Loader<List<File>> loader, List<File> data) {
        // Removing through the iterator avoids ConcurrentModificationException. It also changes
        // the loader's list in place, so that list must support remove.
        for (Iterator<File> iterator = data.iterator(); iterator.hasNext();){
            File file = iterator.next();
            if (!file.canRead()){
                iterator.remove();
            }
        }
        getAdapter().setItems(data);
        // Items may come after the adapter state was restored, so the title and the OK action are
        // refreshed from the current count.
        onSelectionChanged(getAdapter().getSelectionCount());
    }

    @Override
    public void onLoaderReset(Loader<List<File>> loader) {
        // Drops the items so the adapter no longer shows data from a loader that was reset.
        getAdapter().clearItems();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pick_files, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Below API 18 OK is always shown. From API 18 it shows only with at least one selection:
        // a count of 0 hides it, and a count of 2 shows it.
        boolean visible = android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ?true : getAdapter().getSelectionCount() > 0;
        menu.findItem(R.id.act_ok).setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // OK and Up count as handled. Any other item id falls through to the superclass.
        boolean handled = true;
        if (item.getItemId() == R.id.act_ok) {
            List<File> files = getSelectedFiles();
            listener.finishAction(files);
        } else if (item.getItemId() == android.R.id.home) {
            listener.actionCanceled();
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * supportInvalidateOptionsMenu makes onPrepareOptionsMenu run again, which updates the OK
     * visibility for the new count.
     */
    public void onSelectionChanged(int selectionCount) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.number_selected, selectionCount));
        ((AppCompatActivity)getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Implemented by the host, which onAttach checks. It receives the final selection, a cancel,
     * or the directory to open next.
     */
    public interface FileListFragmentListener{
        void finishAction(List<File> selectedFiles);
        void actionCanceled();
        void onFolderSelected(@NonNull File folder);

    }
}
