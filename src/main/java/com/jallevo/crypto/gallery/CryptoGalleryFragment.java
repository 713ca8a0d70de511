/*
 * Fragment that inflates a ViewPager layout and gets its image files from the host activity, which
 * must implement GalleryFilesProvider. Once the view exists, it fetches the list and logs each
 * file's name.
 */
package com.jallevo.crypto.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;

import java.util.List;

public class CryptoGalleryFragment extends Fragment {

    private static final String TAG = CryptoGalleryFragment.class.getSimpleName();

    private ViewPager viewPager;

    private GalleryFilesProvider galleryFilesProvider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gallery_layout, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.vp_gallery);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement GalleryFilesProvider.
        // onAttach runs before onViewCreated, so the provider is set by the time it is used.
        galleryFilesProvider = (GalleryFilesProvider)activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is fetched only after the view is created. A null list would throw in the loop
        // below.
        List<PCFile> files = galleryFilesProvider.getImageFiles();

        for(PCFile file: files) {
            SLog.d(TAG, file.name);
        }

    }

    public interface GalleryFilesProvider {

        List<PCFile> getImageFiles();

    }
}
