/*
 * Shows one image file as a zoomable page in a preview. newInstance puts the file in the
 * arguments, and onCreate reads it back and gets the ImageLoader from the application component.
 * onCreateView wires a tap to toggle fullscreen and the retry button to reload, and onViewCreated
 * starts the first load. loadImage hides the error layout, shows the progress bar and loads the
 * image, fitted and centred, into the PhotoView. On success the callback marks the preview as
 * loaded and hides errors; on failure it maps the loader error to a code that the error layout
 * displays. Both outcomes clear the loading state and refresh the overlay controls. onDestroyView
 * cancels the request and drops the view references.
 */
package com.jallevo.gallery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jallevo.R;
import com.jallevo.filepreview.PreviewActivity;
import com.jallevo.filepreview.PreviewFragment;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.widget.PreviewErrorLayout;

import uk.co.senab.photoview.PhotoView;

public class GalleryFragment extends PreviewFragment {
    private static final String TAG = "GalleryFragment";
    private static final String IMAGE = "file";

    private PhotoView imageView;

    private PCFile image;

    private PreviewErrorLayout errorLayout;
    private ProgressBar progressBar;

    private ImageLoader imageLoader;

    /**
     * The file goes into the arguments as a Serializable, under the "file" key.
     */
    public static GalleryFragment newInstance(@NonNull PCFile image){
        Bundle args = new Bundle();
        GalleryFragment fragment = new GalleryFragment();
        args.putSerializable(IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a fragment built any other way has none to read
        // here.
        this.image = (PCFile) getArguments().getSerializable(IMAGE);

        // The application context must implement MainApplicationComponent.Holder, or this cast
        // throws ClassCastException.
        MainApplicationComponent component = ((MainApplicationComponent.Holder) getContext()
                .getApplicationContext()).getApplicationComponent();
        imageLoader = component.getImageLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pager_image, container, false);

        errorLayout = (PreviewErrorLayout) view.findViewById(R.id.error_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        imageView = (PhotoView) view.findViewById(R.id.image);
        // The tap handler casts the host to PreviewActivity, so this fragment must live in that
        // activity.
        imageView.setOnViewTapListener((v, x, y) -> ((PreviewActivity) getActivity()).toggleFullscreen());

        // Retry reruns the whole load, which hides the error layout and shows the progress bar
        // again.
        errorLayout.setRetryButtonClickListener(v -> loadImage());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImage();
    }

    @Override
    public void onDestroyView() {
        // The request is cancelled while imageView is still set, because cancelRequest takes the
        // view. The callbacks use errorLayout and progressBar, which are nulled just after.
        imageLoader.cancelRequest(imageView);
        imageView = null;

        errorLayout = null;
        progressBar = null;
        super.onDestroyView();
    }

    /**
     * One callback instance serves every load, including retries, and reports back through the
     * fragment's own methods.
     */
    protected final ImageLoader.Callback imageLoadCallback = new ImageLoader.Callback() {
        @Override
        public void onLoaded() {
            GalleryFragment.this.onImageLoaded();
        }

        @Override
        public void onLoadFailed(ImageLoader.Error error) {
            int errorCode;
            // Maps loader errors to codes for errorLayout.displayError: NOT_FOUND gives
            // PREVIEW_FILE_NOT_FOUND, NETWORK PREVIEW_DOWNLOAD_FAILED and any other error
            // PREVIEW_UNAVAILABLE.
            switch (error) {
                case NOT_FOUND:
                    errorCode = PreviewCallback.PREVIEW_FILE_NOT_FOUND;
                    break;
                case NETWORK:
                    errorCode = PreviewCallback.PREVIEW_DOWNLOAD_FAILED;
                    break;
                default:
                    errorCode = PreviewCallback.PREVIEW_UNAVAILABLE;
                    break;
            }

            onImageLoadError(errorCode);
        }
    };

    /**
     * Records the loaded state before refreshing the overlay controls, so the refresh sees the new
     * state.
     */
    private void onImageLoaded() {
        setHasLoadedPreview(true);
        setLoadingState(false);
        errorLayout.setVisibility(View.GONE);
        setPreviewOverlayControlsState();
    }

    /**
     * Marks the preview as not loaded and shows the mapped error code, which brings back the retry
     * button.
     */
    private void onImageLoadError(int errorCode) {
        SLog.e(TAG, "onLoadFailed " + errorCode);

        setHasLoadedPreview(false);
        setLoadingState(false);
        errorLayout.displayError(errorCode);
        setPreviewOverlayControlsState();
    }

    /**
     * Called from onViewCreated and from retry; it needs the views from onCreateView to be
     * non-null.
     */
    void loadImage() {
        errorLayout.setVisibility(View.GONE);
        setLoadingState(true);

        imageLoader.load(image)
                .fit()
                .centerInside()
                .into(imageView, imageLoadCallback);
    }

    @Override
    protected PCFile getFile() {
        return image;
    }

    @Override
    protected PreviewErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * The progress bar tracks the superclass loading state: visible while loading, otherwise gone.
     */
    @Override
    protected void setLoadingState(boolean isLoading) {
        super.setLoadingState(isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
