/*
 * Binds a local File to a row's title, details and icon views through the RowRenderer template,
 * which fills the title from getFileName. The details line reads length and lastModified from disk
 * each time it is rendered.
 */
package com.jallevo.library.navigation.rendering;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.SizeConvertion;

import java.io.File;

/**
 * Renders local java.io.File rows. Directories get the folder icon type and no details line.
 */
public class FileRowRenderer extends RowRenderer<File> {
    @Override  
    public void renderIcon(File item, ImageView imvFileIcon) {  
        // A directory never reaches the name-based type lookup. Every other file takes its icon
        // type from its name alone.
        setIconViewState(imvFileIcon,
            item.isDirectory() ? Constants.FILE_TYPE_FOLDER : FileIconUtils.determineFileType(item.getName()));
    }

    @Override
    public void renderDetails(TextView destinationView, File item) {
        if(item.isDirectory()){
            destinationView.setVisibility(View.GONE);
        }else{
            destinationView.setVisibility(View.VISIBLE);
            destinationView.setText(getFileInfo(item));
        }
    }

    @Override
    protected String getFileName(File item) {
        return item.getName();
    }

    @Override
    protected String getFileInfo(File item) {
        // lastModified is already in milliseconds, which is what the formatters take. For a
        // missing file, both it and length return zero.
        long timestamp = item.lastModified();
        Context context = BaseApplication.getInstance();
        StringBuilder builder = new StringBuilder();
        // The result looks like "<size>, <medium date> <time>". The date and time formats follow
        // the device locale and its 12/24-hour setting.
        return builder.append(SizeConvertion.processSpaceText(item.length())).append(", ")
            .append(DateFormat.getMediumDateFormat(context).format(timestamp)).append(" ")
            .append(DateFormat.getTimeFormat(context).format(timestamp))
            .toString();
    }
}
