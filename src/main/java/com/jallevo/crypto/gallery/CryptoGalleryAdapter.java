/*
 * Pager adapter over a list of PCFile whose page count follows the list's size. It also holds
 * ImageFragment, a page that takes a File through its arguments bundle and inflates a layout with
 * an image view and a progress bar.
 */
package com.jallevo.crypto.gallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallevo.R;
import com.jallevo.library.model.PCFile;

import java.io.File;
import java.util.List;

public class CryptoGalleryAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is kept as passed, not copied, so getCount reflects its current size.
     */
    private List<PCFile> files;

    public CryptoGalleryAdapter(FragmentManager fm, List<PCFile> files) {
        super(fm);
        this.files = files;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return files.size();
    }

    public static class ImageFragment extends Fragment {

        private static final String KEY_FILE = "file";

        private File imageFile;
        private ImageView imageView;
        private ProgressBar progressBar;

        /**
         * The file goes into the arguments bundle as a Serializable under KEY_FILE, so it is still
         * there when the framework recreates the fragment.
         */
        public static ImageFragment newInstance(File file) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putSerializable(KEY_FILE, file);
            imageFragment.setArguments(args);
            return imageFragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            View view = inflater.inflate(R.layout.crypto_image, container, false);

            imageView = (ImageView) view.findViewById(R.id.imageView);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            return view;
        }

    }


}
