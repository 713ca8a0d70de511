/*
 * Shows the device's images in a grid and lets the user pick several of them. onCreateView
 * inflates the layout, builds the adapter and asks deviceImagesClient to load the images. The
 * results arrive as a GalleryPhotosLoadedEvent handled by galleryPhotosListener, which is
 * registered only between onResume and onPause. The listener fills the adapter and reapplies any
 * selection stored earlier through restoreSelectionState. acceptSelection turns the selected paths
 * into File objects on a worker thread and hands them to the hosting MultiImagePicker activity.
 */
package com.jallevo.library.upload.filepicker;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallevo.library.R;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.utils.imageloading.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImagePickerFragment extends Fragment {

    DeviceImagesClient deviceImagesClient;
    GridView gridGallery;
    ImageView imgNoMedia;
    ProgressBar pbFolder;
    MultiImagePickerAdapter<String> adapter;

    /**
     * Selection state handed in through restoreSelectionState. It is applied in initAdapter and
     * again each time a new set of paths arrives, so it is reapplied after the data is replaced.
     */
    private Parcelable initialSelectedIndices = null;
    private GalleryPhotosLoadedEvent.GalleryPhotosListener galleryPhotosListener = new GalleryPhotosLoadedEvent.GalleryPhotosListener() {
        @Override
        public void onEventMainThread(GalleryPhotosLoadedEvent event) {
            deviceImagesClient.consumeEvent(event);
            pbFolder.setVisibility(View.VISIBLE);
            final ArrayList<String> paths = event.getPaths();
            // With no paths, the progress bar is hidden and the no-media image is shown. Both are
            // hidden in the branch that has paths.
            if (paths.size() == 0) {
                imgNoMedia.setVisibility(View.VISIBLE);
                pbFolder.setVisibility(View.GONE);
            } else {
                imgNoMedia.setVisibility(View.GONE);
                pbFolder.setVisibility(View.GONE);

                adapter.setData(paths);
                // Only one of the two calls runs. A saved selection is restored onto the new data;
                // otherwise the grid is just told that its data changed.
                if (initialSelectedIndices != null) {
                    adapter.restoreInstanceState(initialSelectedIndices);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceImagesClient = new DeviceImagesClient();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.multi_image_picker, container, false);
        gridGallery = (GridView) layout.findViewById(R.id.gridGallery);
        imgNoMedia = (ImageView) layout.findViewById(R.id.imgNoMedia);
        pbFolder = (ProgressBar) layout.findViewById(R.id.pbFolder);
        initAdapter();

        // Loading starts here, before onResume registers the listener that handles the results.
        deviceImagesClient.loadDeviceImages();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed in onPause, so gallery events are
        // handled only while the fragment is resumed.
        deviceImagesClient.register(galleryPhotosListener, 0);
    }

    @Override
    public void onPause() {
        deviceImagesClient.unregister(galleryPhotosListener);
        super.onPause();
    }

    private void initAdapter() {
        // The adapter starts empty. Its items are image file paths, and each path also serves as
        // its own item id.
        adapter = new MultiImagePickerAdapter<String>(new ArrayList<String>()) {
            @Override
            @NonNull
            public String getTypedItemId(int position) {
                return getItem(position);
            }

            @Override
            protected void loadLink(ImageLoader imageLoader, String item, PreviewCallback<Bitmap> callback, Predicate predicate) {
                imageLoader.loadThumb("file://" + item, callback, predicate, ThumbType.grid());
            }
        };
        // The cast requires the hosting activity to be a MultiImagePicker. Selection changes are
        // reported to that activity's listener.
        adapter.setOnSelectionChangedListener(((MultiImagePicker) getActivity()).onSelectionChangedListener);
        // Applies any selection already set through restoreSelectionState. To take effect here,
        // that call must come before onCreateView.
        adapter.restoreInstanceState(initialSelectedIndices);
        gridGallery.setAdapter(adapter);
    }

    void acceptSelection() {
        // Indeterminate progress dialog, with the same string as title and message, shown while
        // the selection is converted.
        final ProgressDialog dlg = ProgressDialog.show(getActivity(), getString(R.string.action_submiting_upload),
                getString(R.string.action_submiting_upload), true);
        Thread t = new Thread() {
            public void run() {
                List<String> selected = adapter.getSelectedItems();
                ArrayList<File> files = new ArrayList<File>();
                // Each selected path becomes one File. An empty selection gives an empty list,
                // which is still passed to setResultAndFinish.
                for (String s: selected) {
                    files.add(new File(s));
                }
                dlg.dismiss();
                ((MultiImagePicker) getActivity()).setResultAndFinish(files);
            }
        };
        t.start();
    }

    /**
     * Only stores the state. It is applied when the adapter is built or when the next set of paths
     * arrives.
     */
    void restoreSelectionState(Parcelable selectedIndices) {
        this.initialSelectedIndices = selectedIndices;
    }

    /**
     * Returns null until onCreateView has run initAdapter.
     */
    public MultiImagePickerAdapter getAdapter() {
        return adapter;
    }
}
