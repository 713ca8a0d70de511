/*
 * Supplies a view pager with one fragment per file in a list. Files in the documents category get
 * a document preview page, and every other category gets a gallery page. The list is replaced as a
 * whole through setFiles, which notifies the pager. Because getItemPosition reports every page as
 * gone, each change rebuilds all pages. On save, the list is bundled with the base adapter's own
 * state in a private parcelable wrapper, and restore unpacks both.
 */
package com.jallevo.filepreview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jallevo.gallery.GalleryFragment;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The only backing data. Its size is the page count, and page positions index it directly.
     * Restore replaces this reference with the list read back from the saved state.
     */
    private List<PCFile> files = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie in the range 0 to getCount()-1, otherwise List.get throws.
        PCFile file = files.get(position);
        // Documents get a document preview page. Every other category gets a gallery
        // page.
        return file.category == Constants.CATEGORY_DOCUMENTS
                ? DocumentPreviewFragment.newInstance(file)
                : GalleryFragment.newInstance(file);
    }

    @Override
    public Parcelable saveState() {
        // Nests the parent's state inside the wrapper instead of merging it, so the parent can
        // later read back exactly what it wrote.
        return new PreviewAdapterSaveState(files, super.saveState());
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A state not produced by saveState here goes to the base class unchanged, and the current
        // list stays as it is.
        if (!(state instanceof PreviewAdapterSaveState)) {
            super.restoreState(state, loader);
        } else {
            PreviewAdapterSaveState saveState = (PreviewAdapterSaveState) state;
            // Restores the list itself first, then hands the nested base state to the parent.
            files = saveState.getFiles();
            super.restoreState(saveState.getSuperState(), loader);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        //Every page is treated as changed, so all pages get recreated on notifyDataSetChanged().
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    /**
     * Returns the live list, not a copy. Changes made through it bypass notifyDataSetChanged.
     */
    public List<PCFile> getFiles() {
        return files;
    }

    /**
     * Set and handle a collection of files for preview.
     *
     * @param files {@link PCFile} collection
     */
    public void setFiles(Collection<PCFile> files) {
        // Clears and refills the same list object rather than swapping it, so a reference obtained
        // from getFiles sees the new contents.
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * Pairs the file list with the parent adapter's state. A leading marker byte records whether
     * the list was null, so reading follows the same order as writing: marker, then the optional
     * list, then the nested state.
     */
    private static class PreviewAdapterSaveState implements Parcelable {
        public static final Creator<PreviewAdapterSaveState> CREATOR = new Creator<PreviewAdapterSaveState>() {
            @Override
            public PreviewAdapterSaveState createFromParcel(Parcel in) {
                return new PreviewAdapterSaveState(in);
            }

            @Override
            public PreviewAdapterSaveState[] newArray(int size) {
                return new PreviewAdapterSaveState[size];
            }
        };

        private List<PCFile> files;
        private Parcelable parcelable;

        public PreviewAdapterSaveState(List<PCFile> files, Parcelable initialOnSave) {
            this.files = files;
            this.parcelable = initialOnSave;
        }

        private List<PCFile> getFiles() {
            return files;
        }

        private Parcelable getSuperState() {
            return parcelable;
        }

        protected PreviewAdapterSaveState(Parcel in) {
            // Marker 0x01 means a list follows, and any other byte yields a null list. The read
            // order must match writeToParcel.
            if (in.readByte() == 0x01) {
                files = new ArrayList<PCFile>();
                in.readList(files, PCFile.class.getClassLoader());
            } else {
                files = null;
            }
            // readValue decodes the nested state from the type tag that writeValue stored, and the
            // result may be null.
            parcelable = (Parcelable) in.readValue(Parcelable.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (files == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                // writeList writes each element as a parcel value, so every PCFile must be of a
                // type a Parcel can write, or saving throws.
                dest.writeList(files);
            }
            dest.writeValue(parcelable);
        }
    }
}
