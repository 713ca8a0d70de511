/*
 * Draws file-row icons: folders that the AutoUploadFolderStore flags get a fixed auto-upload icon,
 * and every other file goes to the base renderer. The class also shows or hides a favourite
 * indicator.
 */
package com.jallevo.navigation.selection;

import android.view.View;
import android.widget.ImageView;

import com.jallevo.R;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;

public class PCloudPCFileRowRenderer extends PCFileRowRenderer{

    private AutoUploadFolderStore autoUploadFolderStore;
    private ImageLoader imageLoader;


    public PCloudPCFileRowRenderer(ImageLoader imageLoader, AutoUploadFolderStore autoUploadFolderStore) {
        super(imageLoader, DBHelper.getInstance());
        this.autoUploadFolderStore = autoUploadFolderStore;
        this.imageLoader = imageLoader;
    }

    @Override
    public void renderIcon(final PCFile file, ImageView imvFileIcon) {
        if((file.isFolder && autoUploadFolderStore.isAutoUploadFolder(file.folderId))){
            // Any pending image load for this view is cancelled first, so that a late request for
            // a recycled row cannot overwrite the fixed icon.
            imageLoader.cancelRequest(imvFileIcon);
            imvFileIcon.setImageResource(R.drawable.auto_upload_folder);
        }else {
            super.renderIcon(file, imvFileIcon);
        }

    }

    public void setFavoriteState(boolean isFavourite, View imvFavIndicator) {
        // INVISIBLE keeps the indicator's space in the layout, so the row does not shift when the
        // favourite state changes.
        imvFavIndicator.setVisibility(isFavourite ? View.VISIBLE : View.INVISIBLE);
    }
}
