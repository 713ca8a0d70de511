package com.jallevo.navigation.trash.adapter;

import android.widget.ImageView;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;

/**
 * Row renderer for trashed files.
 */
public class TrashRowRenderer extends PCFileRowRenderer {

    public TrashRowRenderer(ImageLoader imageLoader, DBHelper dbHelper) {
        super(imageLoader, dbHelper);
    }

    /**
     * Renders the icon for the given PCFile in the specified ImageView
     *
     * @param file          The PCFile to be rendered
     * @param imvFileIcon   The ImageView to set the icon to
     */
    @Override
    public void renderIcon(PCFile file, ImageView imvFileIcon) {
        // Only the file's icon field is used, narrowed to int by the cast.
        int currentIcon = (int) file.icon;
        setIconViewState(imvFileIcon, currentIcon);
    }

}
