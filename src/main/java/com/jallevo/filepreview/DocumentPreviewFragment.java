/*
 * Previews one PCFile, passed in the arguments, by asking a FileUriProvider from the application
 * component for its URI. Loading starts once the view is created and again on each retry press. A
 * single loadCallback receives progress, error and success, and it is registered with the provider
 * for this file while the fragment is resumed and unregistered on pause. Progress swaps the
 * indeterminate indicator for the progress bar. Errors go to the error layout and reset the
 * preview flags kept by PreviewFragment.
 */
package com.jallevo.filepreview;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jallevo.R;
import com.jallevo.filepreview.uriprovider.FileUriProvider;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.widget.PreviewErrorLayout;

public class DocumentPreviewFragment extends PreviewFragment {

    /**
     * Argument key for the serialized PCFile.
     */
    private static final String DOCUMENT = "document";

    private PCFile document;

    private ProgressBar progressBar;
    private ProgressBar loadingIndicator;
    private PreviewErrorLayout errorLayout;
    private FileUriProvider fileUriProvider;

    @NonNull
    public static DocumentPreviewFragment newInstance(@NonNull PCFile document) {
        DocumentPreviewFragment fragment = new DocumentPreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(DOCUMENT, document);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the file is set before the view loads it or onResume registers for it.
        this.document = (PCFile) getArguments().getSerializable(DOCUMENT);
        // The application object must implement MainApplicationComponent.Holder, otherwise this
        // cast throws ClassCastException.
        MainApplicationComponent component = ((MainApplicationComponent.Holder) getContext().getApplicationContext())
                .getApplicationComponent();
        fileUriProvider = component.getFileUriProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.document_preview, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        loadingIndicator = (ProgressBar) view.findViewById(R.id.loading_indicator);
        errorLayout = (PreviewErrorLayout) view.findViewById(R.id.error_layout);
        // Retry re-runs the same load path, which turns the loading state back on first.
        errorLayout.setRetryButtonClickListener(view1 -> loadDocument());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only after initUI has bound the views, since setLoadingState and the
        // callback use them.
        loadDocument();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressBar = null;
        loadingIndicator = null;
        errorLayout = null;
    }

    @Override
    public void onPause() {
        // Removes the registration made in onResume, so the two calls bracket the resumed period.
        fileUriProvider.unregisterCallback(document);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fileUriProvider.registerCallback(document, loadCallback);
    }

    @Override
    protected void setLoadingState(boolean isLoading) {
        super.setLoadingState(isLoading);
        // When loading ends, on success or error, both indicators are hidden.
        if (isLoading) {
            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadDocument() {
        setLoadingState(true);
        fileUriProvider.getUri(document, loadCallback);
    }

    private void onUriLoaded(Uri uri) {

    }

    private void onError(int errorCode) {
        errorLayout.displayError(errorCode);
        setHasLoadedPreview(false);
        setPreviewOverlayControlsState();
    }

    private void toggleFullscreen() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((PreviewActivity) activity).toggleFullscreen();
        }
    }

    @Override
    protected PCFile getFile() {
        return document;
    }

    @Override
    protected PreviewErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * One callback instance created with the fragment serves getUri, registerCallback and
     * unregisterCallback. Its methods use the view fields, so it relies on the view still existing
     * when it is called.
     */
    private final PreviewCallback<Uri> loadCallback = new PreviewCallback<Uri>() {

        @Override
        public void onProgress(int progress) {
            // The first progress report hides the indeterminate indicator; later reports only
            // update the bar, e.g. 40 then 75.
            if (loadingIndicator.getVisibility() != View.GONE) {
                loadingIndicator.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
        }

        @Override
        public void onError(int errorCode) {
            setLoadingState(false);
            // Qualified with the outer class because the callback's own onError would otherwise
            // call itself.
            DocumentPreviewFragment.this.onError(errorCode);
        }

        @Override
        public void onSuccess(Uri uri) {
            setLoadingState(false);
            onUriLoaded(uri);
        }
    };
}
