/*
 * Binds a remote PCFile to a row. The title is the name, files get a size-and-timestamp line,
 * folders owned by someone else may get a "shared by" line, and the icon type comes from the
 * item's icon field. DBHelper is used only to look up a folder owner's mail, and ImageLoader only
 * to put a thumbnail over the static icon.
 */
package com.jallevo.library.navigation.rendering;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.utils.imageloading.ImageLoader;

public class PCFileRowRenderer extends RowRenderer<PCFile> {
    private ImageLoader imageLoader;
    private DBHelper dbHelper;

    public PCFileRowRenderer(ImageLoader loader, DBHelper dbHelper) {
        this.imageLoader = loader;
        this.dbHelper = dbHelper;
    }

    @Override
    protected String getFileName(PCFile item) {
        return item.name;
    }

    @Override
    protected String getFileInfo(PCFile item) {
        // modified holds seconds, so it is scaled to the milliseconds the formatters expect; 60
        // becomes 60000.
        long timestamp = item.modified * 1000L;
        Context context = BaseApplication.getInstance();
        StringBuilder builder = new StringBuilder();
        return builder.append(SizeConvertion.processSpaceText(item.size)).append(", ")
            .append(DateFormat.getMediumDateFormat(context).format(timestamp)).append(" ")
            .append(DateFormat.getTimeFormat(context).format(timestamp))
            .toString();
    }

    @Override
    public void renderDetails(TextView destinationView, PCFile item) {
        // Every branch sets visibility explicitly, so the result never depends on what the view
        // showed before.
        if (item.isFolder) {
            if (!item.isMine) {
                // The looked-up owner is cached on the item, so the database is queried only while
                // owner is null. A lookup that finds nothing is retried on the next render.
                if (item.owner == null) {
                    item.owner = dbHelper.getMailForUserId(item.user_id);
                }
                if (item.owner != null) {
                    destinationView.setVisibility(View.VISIBLE);
                    destinationView.setText(destinationView.getContext()
                        .getString(R.string.label_shared_by, item.owner));
                } else {
                    destinationView.setVisibility(View.GONE);
                }
            } else {
                destinationView.setVisibility(View.GONE);
            }
        } else {
            destinationView.setVisibility(View.VISIBLE);
            destinationView.setText(getFileInfo(item));
        }
    }

    @Override
    public void renderIcon(PCFile item, ImageView imvFileIcon) {
        // A load still pending for the view's earlier item is cancelled, so it cannot land here.
        imageLoader.cancelRequest(imvFileIcon);
        // The icon field carries the type code directly. It is narrowed to int for the icon,
        // colour and thumbnail checks.
        int iconType = (int) item.icon;
        setIconViewState(imvFileIcon, iconType);
        // Image and video icon types have loadable thumbnails
        if(!item.isEcrypted && (iconType == Constants.FILE_TYPE_IMAGE_GENERIC || iconType == Constants.FILE_TYPE_VIDEO_GENERIC)){
            imageLoader.load(item)
                .tag(this)
                .fit()
                .centerCrop()
                .into(imvFileIcon);
        }
    }
}
