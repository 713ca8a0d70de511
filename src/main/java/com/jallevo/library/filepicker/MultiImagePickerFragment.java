/*
 * Shows the device's images in a multi-select grid and hands the chosen URIs to the host.
 * Injection runs in onCreate. onCreateView asks the images client to load, and the result comes
 * back as a GalleryPhotosLoadedEvent to a listener registered only between onResume and onPause.
 * That listener fills the adapter and switches between the empty image and the grid. Selection
 * changes update the toolbar title and the OK action's visibility. OK sends the selection and Up
 * cancels, both through the host.
 */
package com.jallevo.library.filepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallevo.library.R;
import com.jallevo.library.base.selection.SelectionHolder;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.library.utils.imageloading.ImageLoader;

import java.util.List;

import javax.inject.Inject;

public class MultiImagePickerFragment extends ListFragment<LocalImageAdapter> implements SelectionHolder<Uri> {

    private static final String KEY_ADAPTER_STATE = "MultiImagePickerFragment.KEY_ADAPTER_STATE";
    /**
     * Filled by inject(this) in onCreate.
     */
    @Inject
    DeviceImagesClient deviceImagesClient;
    @Inject
    ImageLoader imageLoader;
    private MultiImagePickerListener listener;
    private ImageView emptyDataView;
    private ProgressBar loadingStateView;


    /**
     * Hands the event to the client's consumeEvent, then fills the adapter with the received URIs.
     */
    private GalleryPhotosLoadedEvent.GalleryPhotosListener galleryPhotosListener = new GalleryPhotosLoadedEvent.GalleryPhotosListener() {
        @Override
        public void onEventMainThread(GalleryPhotosLoadedEvent event) {
            deviceImagesClient.consumeEvent(event);
            loadingStateView.setVisibility(View.VISIBLE);
            List<Uri> imageUris = event.getImageUris();
            getAdapter().setItems(imageUris);
            // New items can change the selection count, so the title and the OK action are
            // refreshed.
            onSelectionChanged(getAdapter().getSelectionCount());
            // An empty result shows the empty-state image. Otherwise the empty image is hidden.
            // The progress bar is hidden in both cases.
            if (imageUris.isEmpty()) {
                emptyDataView.setVisibility(View.VISIBLE);
                loadingStateView.setVisibility(View.GONE);
            } else {
                emptyDataView.setVisibility(View.GONE);
                loadingStateView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object host = getHost();
        // Fails at attach time unless the host implements MultiImagePickerListener.
        if (host instanceof MultiImagePickerListener) {
            listener = (MultiImagePickerListener) host;
        } else {
            throw new IllegalStateException("Parent must implement FileListFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so deviceImagesClient and imageLoader are set before later
        // lifecycle steps use them.
        new ComponentDelegate<UserSessionComponent>(getContext(), UserSessionComponent.class)
                .component()
                .filePickerComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        // Column count comes from a resource, so it can differ by configuration. The grid mode
        // uses that span count.
        setSpanCount(getResources().getInteger(R.integer.image_list_grid_column_count));
        setDisplayMode(DisplayMode.UNIFORM_GRID);
        setHasOptionsMenu(true);
    }

    @NonNull
    @Override
    protected LocalImageAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        // The adapter is given the injected imageLoader, which its holders use to load each image.
        LocalImageAdapter adapter = new LocalImageAdapter(imageLoader);
        adapter.setSelectionEnabled(true);
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable(KEY_ADAPTER_STATE);
            adapter.restoreInstanceState(state);
        }
        adapter.setOnSelectionChangedListener(this::onSelectionChanged);
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        return rootView.findViewById(R.id.gridGallery);
    }

    /**
     * Same result as getSelection. Used by the OK action.
     */
    List<Uri> getSelectedFiles() {
        return ((LocalImageAdapter) getAdapter()).getSelection();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        compatActivity.setSupportActionBar(toolbar);
        compatActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorSecondary)));
        compatActivity.getSupportActionBar().setTitle(getString(R.string.number_selected, 0));
        compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multi_image_picker, container, false);
        emptyDataView = view.findViewById(R.id.imgNoMedia);
        loadingStateView = view.findViewById(R.id.pbFolder);
        // A load is requested on every view creation. The result arrives as an event once the
        // listener is registered in onResume.
        deviceImagesClient.loadDeviceImages();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events reach the fragment only while it is resumed. onPause removes the listener.
        deviceImagesClient.register(galleryPhotosListener,0);
    }

    @Override
    public void onPause() {
        deviceImagesClient.unregister(galleryPhotosListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is destroyed. onCreateView sets them again.
        emptyDataView = null;
        loadingStateView = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pick_files, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Below API 18 OK is always shown. From API 18 it shows only with a selection count above
        // 0.
        boolean visible = android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ?true : getAdapter().getSelectionCount() > 0;
        menu.findItem(R.id.act_ok).setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // OK and Up count as handled. Other items go to the superclass.
        boolean handled = true;
        if (item.getItemId() == R.id.act_ok) {
            List<Uri> files = getSelectedFiles();
            listener.finishAction(files);
        } else if (item.getItemId() == android.R.id.home) {
            listener.actionCanceled();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_ADAPTER_STATE, getAdapter().saveInstanceState());
    }

    @NonNull
    @Override
    public List<Uri> getSelection() {
        // Implements SelectionHolder by returning the adapter's current selection.
        return ((LocalImageAdapter) getAdapter()).getSelection();
    }

    /**
     * supportInvalidateOptionsMenu re-runs onPrepareOptionsMenu, so OK appears or hides with the
     * new count.
     */
    public void onSelectionChanged(int selectionCount) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.number_selected, selectionCount));
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    /**
     * Implemented by the host activity, which onAttach checks. It receives either the selected
     * URIs or a cancel.
     */
    public interface MultiImagePickerListener {
        void finishAction(List<Uri> selectedUris);

        void actionCanceled();
    }
}
