package com.jallevo.library.widget;

import com.jallevo.library.model.PCFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Common interface for the file adapters in the PCloud Library.
 */
public interface PCAdapter {
    /**
     * Update the links of the adapter's files
     */
    public void updateLinks();

    /**
     * Add list of {@link com.jallevo.library.model.PCFile} to the adapter items
     *
     * @param filesList the files to add
     */
    public void addAll(Collection<? extends PCFile> filesList);

    /**
     * Retrieve the list of {@link com.jallevo.library.model.PCFile} for the current adapter
     *
     * @return the list of {@link com.jallevo.library.model.PCFile} inside the Adapter
     */
    public ArrayList<PCFile> getItems();

    /**
     * Notify for any data set changes inside the Adapter and refresh
     */
    public void notifyDataSetChanged();

    /**
     * Set a {@link OnCheckedChangeListener} to the PCAdapter items.
     *
     * @param onCheckedChangeListener the listener to notify
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener);

    /**
     * Retrieve the {@link java.util.HashMap} that contains pairs of <id, link> for image thumbnails
     *
     * @return the {@link java.util.HashMap} with pairs <id, link> for images thumbnails
     */
    public HashMap<Long, String> getThumbLinks();
}
