/*
 * Copies the contents of a list of content URIs through a UriContentsCopyLoader while a
 * non-cancelable progress dialog, held as a child fragment, shows the count. It then hands the
 * resulting URI list to the host, which must implement OnContentCopyCompletedListener. The targets
 * travel in the arguments bundle, and progress arrives through progressListener, which is attached
 * in onStart and detached in onStop. The finished list is kept in copyData and saved across
 * recreation. Once a result exists, no loader is started again.
 */
package com.jallevo.uploads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.jallevo.R;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Fragment} that runs a {@link com.jallevo.uploads.UriContentsCopyLoader} and shows the progress
 * of the copy operations in a dialog. The result is delivered to the host.
 */
public class ContentUriCopyFragment extends Fragment{
    public static final String TAG = ContentUriCopyFragment.class.getSimpleName();

    /**
     * Fixed ID for the copy loader, so initLoader after recreation reconnects to the same loader
     * instead of starting a new copy.
     */
    private static final int COPY_LOADER_ID = 5000;

    private static final String ARG_URI_TARGETS = "com.jallevo.uploads.ContentUriCopyFragment.ARG_URI_TARGETS";
    private static final String KEY_COPY_DATA = "com.jallevo.uploads.ContentUriCopyFragment.COPY_DATA";

    private SupportProgressDialogFragment dialogFragment;
    private UriContentsCopyLoader loader;
    private OnContentCopyCompletedListener listener;
    private List<Uri> targetUris;
    private ArrayList<Uri> copyData;
    /**
     * True between onSaveInstanceState and the next onResume; the posted delivery in
     * onLoadFinished checks it so the host is not called while state is saved.
     */
    private boolean stateSaved;

    public static ContentUriCopyFragment newInstance(List<Uri> targetUris) {

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_URI_TARGETS, new ArrayList<>(targetUris));

        ContentUriCopyFragment fragment = new ContentUriCopyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object host = getHost();
        // Any host not implementing the listener fails here, at attach time, rather than later at
        // delivery.
        if (!(host instanceof OnContentCopyCompletedListener)) {
            throw new IllegalStateException("Host must implement " +
                    OnContentCopyCompletedListener.class.getSimpleName());
        }
        listener = (OnContentCopyCompletedListener) host;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        targetUris = getArguments().getParcelableArrayList(ARG_URI_TARGETS);

        // On first creation a fresh dialog is shown; on recreation the existing dialog is looked
        // up in the child fragment manager and any finished result is restored.
        if(savedInstanceState == null) {

            ProgressDialogDataHolder dialogDataHolder = new ProgressDialogDataHolder()
                    .setTitle(getString(R.string.action_loading))
                    .setIndeterminate(false)
                    .setCancelable(false);

            dialogFragment = DialogFragmentFactory.progressDialog(getChildFragmentManager(),
                    dialogDataHolder,
                    true);
        } else {
            dialogFragment = DialogFragmentFactory.restoreProgressDialog(getChildFragmentManager());
            copyData = savedInstanceState.getParcelableArrayList(KEY_COPY_DATA);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // With no result yet, initLoader either creates the loader through loaderCallbacks or
        // returns the one kept across recreation; with a restored result the copy is not repeated,
        // loader stays null and no progress listener is set.
        if(copyData == null) {
            loader = (UriContentsCopyLoader) getLoaderManager().initLoader(COPY_LOADER_ID,
                    Bundle.EMPTY,
                    loaderCallbacks);
        }
        if(loader != null) {
            loader.setProgressListener(progressListener);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        stateSaved = false;
        if(copyData != null) {
            listener.onContentCopyCompleted(copyData);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(copyData != null) {
            outState.putParcelableArrayList(KEY_COPY_DATA, copyData);
        }
        stateSaved = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(loader != null) {
            loader.setProgressListener(null);
        }
    }

    private UriContentsCopyLoader.OnCopyProgressListener progressListener = new UriContentsCopyLoader.OnCopyProgressListener() {

        @Override
        public void onProgress(int progress, int totalCount) {
            // For example, 3 of 10 files copied sets progress 3 and maximum 10; both values are
            // set again on every callback.
            dialogFragment.setProgress(progress);
            dialogFragment.setMaximumProgress(totalCount);
        }
    };

    private final LoaderManager.LoaderCallbacks<List<Uri>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<Uri>>() {

        @Override
        public Loader<List<Uri>> onCreateLoader(int id, Bundle args) {
            // Any other ID yields null; the application context is passed so the loader keeps no
            // reference to the activity.
            return COPY_LOADER_ID == id? new UriContentsCopyLoader(getContext().getApplicationContext(), targetUris) : null;
        }

        @Override
        public void onLoadFinished(Loader<List<Uri>> loader, List<Uri> data) {
            copyData = new ArrayList<>(data);
            // The delivery is posted to the main thread and checked when it runs; if the fragment
            // is not resumed or its state is saved at that point, onResume delivers the stored
            // copyData instead.
            new Handler(Looper.getMainLooper()).post(() -> {
                if(isResumed() && !stateSaved) {
                    listener.onContentCopyCompleted(copyData);
                }
            });
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    public interface OnContentCopyCompletedListener {

        void onContentCopyCompleted(@NonNull List<Uri> copiedFiles);

    }

}
