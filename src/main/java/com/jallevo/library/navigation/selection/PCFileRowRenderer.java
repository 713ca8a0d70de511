/*
 * Draws PCFile rows: the name, a size-and-time line for files or a shared-by line for folders, the
 * icon or thumbnail, and the favourite marker. renderIcon stores the bound file and position as
 * tags on the icon view. The file tag decides on the next bind whether the placeholder must be
 * reset. The position tag lets the caller's predicate reject thumbnails for views that were
 * rebound. Thumbnails come from the application's ImageLoader, and the same predicate guards the
 * final bitmap set.
 */
package com.jallevo.library.navigation.selection;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.navigation.FileItemInflater;
import com.jallevo.library.navigation.RowRenderer;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.utils.imageloading.Predicate;

public class PCFileRowRenderer extends RowRenderer<PCFile> {
    /**
     * Taken from the application singleton when the renderer is created, so the application
     * instance must exist before construction.
     */
    ImageLoader imageLoader = BaseApplication.getInstance().getImageLoader();

    @Override
    protected String getFileName(PCFile item) {
        return item.name;
    }


    @Override
    protected String getFileInfo(PCFile item) {
        // Multiplying by 1000 treats modified as seconds and gives milliseconds; the long literal
        // keeps the product in long arithmetic.
        long timestamp = item.modified * 1000L;
        Context context = BaseApplication.getInstance();
        StringBuilder infoBuilder = new StringBuilder();
        // Size text, then date and time in the device's locale formats, joined as size, comma,
        // date, space, time.
        infoBuilder.append(SizeConvertion.processSpaceText(item.size))
                .append(", ")
                .append(DateFormat.getMediumDateFormat(context).format(timestamp))
                .append(" ")
                .append(DateFormat.getTimeFormat(context).format(timestamp));
        return infoBuilder.toString();
    }


    @Override
    public void renderFileInfo(TextView destinationView, PCFile pcFile) {
        // Own folders show no info line, folders shared by others show the owner, and files always
        // show size and time.
        if (pcFile.isFolder) {
            if (pcFile.isMine) {
                destinationView.setVisibility(View.GONE);
            } else {
                // The owner found in the database is stored on the item, so the lookup repeats
                // only while it is still null.
                if (pcFile.owner == null) {
                    pcFile.owner = DBHelper.getInstance().getMailForUserId(pcFile.user_id);
                }

                // If no owner is found, the info line is hidden.
                if (pcFile.owner != null) {
                    destinationView.setVisibility(View.VISIBLE);
                    destinationView.setText(destinationView.getContext().getString(R.string.label_shared_by, pcFile.owner));
                } else {
                    destinationView.setVisibility(View.GONE);
                }
            }
        } else {
            destinationView.setVisibility(View.VISIBLE);
            destinationView.setText(getFileInfo(pcFile));
        }
    }

    @Override
    public void renderIcon(PCFile pcFile, int position, FileItemInflater.ViewHolder holder, Predicate predicate) {
        final ImageView fileIcon = holder.imvFileIcon;
        //retrieve previous set file
        long originalFileId = getPreviousFileId(holder);
        // Cancels any pending Glide request on this view before it is bound to another file.
        Glide.clear(fileIcon);

        //set current file and current position to the list item
        fileIcon.setTag(R.id.original_file, pcFile);
        // getPreviousFileId reads these tags on the next bind, and the adapter's thumbnail
        // predicate reads the position to detect reuse.
        fileIcon.setTag(R.id.original_position, position);
        // Thumbnails are tried for icon type 1 only when the file is not encrypted, and for icon
        // type 2 in every case; other types just get the static icon.
        int type = pcFile.icon;

        //propose thumb loading for icon types that have thumbnails
        if (((!pcFile.isEcrypted) && type == 1) || type == 2) {
            long fileId = pcFile.fileId;

            //reset file icon if list item holds data for a different loading request
            if (originalFileId != fileId)
                setIconViewState(fileIcon, pcFile);
            // When the view already showed this file, the current image stays during the reload
            // and does not flash back to the placeholder; a different file, or an untagged view
            // reporting -1, is reset first.
            loadThumbnail(pcFile, fileIcon, predicate);

        } else {
            //reset fileIcon image
            setIconViewState(fileIcon, pcFile);
        }

        int favouriteVisibility = pcFile.isFavourite ? View.VISIBLE : View.GONE;
        holder.imvFavIndicator.setVisibility(favouriteVisibility);
    }

    private long getPreviousFileId(FileItemInflater.ViewHolder holder) {
        Object fileTag = holder.imvFileIcon.getTag(R.id.original_file);
        // -1 means the view has not been bound to any file yet.
        return fileTag != null ? ((PCFile) fileTag).fileId : -1;
    }

    private void loadThumbnail(final PCFile pcFile, final ImageView fileIcon, Predicate predicate){
        PreviewCallback<Bitmap> callback = new PreviewCallback<Bitmap>() {
            @Override
            public void onProgress(int i) {
                // While loading, the view shows the icon for the file type; an error leaves
                // whatever is drawn at that point.
                setIconViewState(fileIcon, pcFile);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // The predicate is checked again so a bitmap that arrives after the row was reused
                // or selected can be dropped.
                imageLoader.setRoundedBitmapThumbnail(fileIcon, bitmap, predicate);
            }

            @Override
            public void onError(int i) {

            }
        };
        imageLoader.loadThumb(pcFile, callback, ThumbType.list(), predicate);

    }

    @Override
    protected void setIconViewState(ImageView destinationView, PCFile pcFile) {
        // Icon and background depend only on the file's icon type.
        FileIconUtils.setIconAndBackground(destinationView, pcFile.icon);

    }
}
