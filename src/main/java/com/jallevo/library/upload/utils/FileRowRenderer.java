/*
 * Renders rows for local java.io.File entries by choosing an icon from the file's extension, or
 * the folder icon for directories, and building a size-and-timestamp info line. renderIcon hands
 * off to setIconViewState, and renderFileInfo hides its view for directories and otherwise fills
 * it from getFileInfo.
 */
package com.jallevo.library.upload.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoMimeType;
import com.jallevo.library.navigation.FileItemInflater;
import com.jallevo.library.navigation.RowRenderer;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.utils.imageloading.Predicate;

import java.io.File;

public class FileRowRenderer extends RowRenderer<File> {

    public FileRowRenderer() {
        super();
    }


    @Override
    public void renderIcon(File file, int position, FileItemInflater.ViewHolder holder, Predicate predicate) {
        // The icon comes from the name alone and is set at once, so position and predicate are not
        // consulted.
        setIconViewState(holder.imvFileIcon, file);
    }

    @Override
    protected void setIconViewState(ImageView destinationView, File file) {

        // Stays 0 when the name has no dot or the extension has no known mime type, and that 0 is
        // what FileIconUtils receives.
        int fileIcon = 0;
        if (!file.isDirectory()) {

            // lastIndexOf takes the final dot, so "backup.tar.gz" yields "gz", ".hidden" yields
            // "hidden", and a trailing dot yields an empty extension.
            int dotLocation = file.getName().lastIndexOf(".");
            if (dotLocation > -1) {
                String ext = file.getName().substring(dotLocation + 1, file.getName().length());
                CryptoMimeType mimeType = CryptoMimeType.getMimeType(ext);
                if (mimeType != null) {
                    fileIcon = mimeType.getIconId();
                }
            }
        } else {
            // folder icon id
            fileIcon = 20;
        }
        FileIconUtils.setIconAndBackground(destinationView, fileIcon);
    }


    @Override
    public void renderFileInfo(TextView destinationView, File file) {
        if (file.isDirectory()) {
            destinationView.setVisibility(View.GONE);
        } else {
            destinationView.setVisibility(View.VISIBLE);
            destinationView.setText(getFileInfo(file));
        }
    }

    @Override
    protected String getFileName(File file) {
        return file.getName();
    }

    @Override
    protected String getFileInfo(File file) {
        long timestamp = file.lastModified();
        Context context = BaseApplication.getInstance();
        StringBuilder builder = new StringBuilder();
        // Produces "<size>, <medium date> <time>" from the file length and last-modified time,
        // formatted with the application context's locale and 12/24-hour setting.
        builder.append(SizeConvertion.processSpaceText(file.length())).append(", ")
                .append(DateFormat.getMediumDateFormat(context).format(timestamp)).append(" ")
                .append(DateFormat.getTimeFormat(context).format(timestamp));
        return builder.toString();
    }
}
