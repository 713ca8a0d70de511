/*
 * Lists the readable entries of one folder and lets the hosting activity navigate and finish. The
 * folder path arrives in the arguments under DirectoryChooserActivity.PATH. A FileLoader with a
 * fixed loader id reads the folder's contents, and the results fill a SelectableLocalFileAdapter
 * with selection turned off. Tapping a directory, the toolbar OK action and the home button are
 * passed to the host through FolderListFragmentListener, which the host must implement before the
 * fragment attaches.
 */
package com.jallevo.library.folderpicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.jallevo.library.filepicker.FileLoader;
import com.jallevo.library.filepicker.SelectableLocalFileAdapter;
import com.jallevo.library.navigation.ListFragment;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class FolderListFragment extends ListFragment<SelectableLocalFileAdapter> implements LoaderManager.LoaderCallbacks<List<File>> {

    /**
     * Adapter state is saved under this key in onSaveInstanceState and read back in
     * onCreateAdapter.
     */
    private static final String KEY_ADAPTER_STATE = "FileListFragment.KEY_ADAPTER_STATE";

    private FolderListFragmentListener listener;
    private static final int LOADER_ID = 292;
    private String mPath;

    public static FolderListFragment newInstance(String path) {
        FolderListFragment fragment = new FolderListFragment();

        Bundle args = new Bundle();
        args.putString(DirectoryChooserActivity.PATH, path);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object host = getHost();
        // getHost returns the object the fragment is attached to; a host without this interface
        // fails at attach time with IllegalStateException.
        if (!(host instanceof FolderListFragmentListener)) {
            throw new IllegalStateException("Parent must implement FolderListFragmentListener");
        }
        listener = (FolderListFragmentListener) host;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callbacks the host receives: the home button cancels, the OK action finishes, and a tapped
     * directory is opened.
     */
    public interface FolderListFragmentListener {
        void actionCanceled();
        void finishAction();
        void onFolderSelected(@NonNull File file);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPath = getArguments().getString(DirectoryChooserActivity.PATH);
        } else {
            // Without arguments the fragment falls back to the external storage root.
            mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        // The toolbar in this fragment's layout becomes the activity's action bar, so the cast
        // requires an AppCompatActivity host.
        compatActivity.setSupportActionBar(toolbar);
        compatActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorSecondary)));
        compatActivity.getSupportActionBar().setTitle(getString(R.string.label_save_to));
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
        SelectableLocalFileAdapter adapter = new SelectableLocalFileAdapter();
        // With selection off, tapping a plain file does nothing, because the adapter toggles
        // selection only when it is enabled; only directories reach the click listener below.
        adapter.setSelectionEnabled(false);
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            if (state != null) {
                adapter.restoreInstanceState(state);
            }
        }
        adapter.setOnItemClickListener(position -> {
            File file = getAdapter().getItem(position);
            // Only directories are forwarded; the host then shows a new fragment for that folder.
            if (file != null && file.isDirectory()) {
                listener.onFolderSelected(file);
            }
        });
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        return (RecyclerView) rootView.findViewById(R.id.contentList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses an existing loader with this id across recreation, and startLoading
        // makes it begin reading the folder at mPath.
        getLoaderManager()
                .initLoader(LOADER_ID, Bundle.EMPTY, this)
                .startLoading();
    }

    @Override
    public Loader<List<File>> onCreateLoader(int id, Bundle args) {
        return new FileLoader(getContext(), mPath);
    }

    @Override
    public void onLoadFinished(Loader<List<File>> loader, List<File> data) {
        // Unreadable entries are removed in place from the loader's own list, so that list must
        // support Iterator.remove. For example, an entry whose canRead returns false is dropped
        // before the adapter sees the list.
        Iterator<File> i = data.iterator();
        while (i.hasNext()) {
            File file = i.next();
            if (!file.canRead()) {
                i.remove();
            }
        }

        getAdapter().setItems(data);
    }

    @Override
    public void onLoaderReset(Loader<List<File>> loader) {
        // On reset the rows are cleared, so the adapter holds no data from a discarded loader.
        getAdapter().clearItems();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pick_files, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // OK finishes with the host's current path and home cancels; other items go to the default
        // handling.
        if (item.getItemId() == R.id.act_ok) {
            listener.finishAction();
        } else if (item.getItemId() == android.R.id.home) {
            listener.actionCanceled();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
