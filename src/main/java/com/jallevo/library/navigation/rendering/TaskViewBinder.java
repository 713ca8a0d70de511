/*
 * Fills a background-task row with its file name, progress value and an icon. The icon is a static
 * type icon chosen from the file name, set on a tinted background. A thumbnail loaded over it
 * replaces that icon when the task's action and file type allow one.
 */
package com.jallevo.library.navigation.rendering;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;
import com.jallevo.library.utils.FileIconUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.utils.imageloading.ImagingContract;

public class TaskViewBinder {
    private ImageLoader imageLoader;

    public TaskViewBinder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void bindTaskProperties(PCBackgroundTaskInfo task, TextView taskNameView, ProgressBar taskProgressView) {
        taskNameView.setText(task.getFileName());
        // ProgressBar clamps the value to its own range, so out-of-range progress shows as empty
        // or full.
        taskProgressView.setProgress(task.progress);
    }

    public void bindTaskIcon(PCBackgroundTaskInfo task, ImageView fileIconView) {
        // Cancelling first keeps an image still loading for a previously bound task from landing
        // on this view.
        imageLoader.cancelRequest(fileIconView);
        // The type is derived from the file name alone. It drives the icon, the background colour
        // and the thumbnail choice below.
        int type = FileIconUtils.determineFileType(task.getFileName());
        int iconId = FileIconUtils.determineFromNewIcons(type);
        fileIconView.setImageResource(iconId);
        int bgColor = FileIconUtils.getBackgroundColor(type);
        // This follows the same steps as RowRenderer.setIconViewState. It creates the default
        // background if there is none, then tints a mutated drawable so other views keep their own
        // colour.
        Drawable background = fileIconView.getBackground();
        if(background == null){
            fileIconView.setBackgroundResource(R.drawable.checked_item_background);
            background = fileIconView.getBackground();
        }
        background.mutate().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
        Uri imageUri = null;
        // Only these action ids can get a thumbnail. The favourite actions build an image URI from
        // the task and file names for images and videos. The upload actions use the task's own
        // file URI, and only for images.
        switch(task.action_id){
            case PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE:
            case PCBackgroundTaskInfo.ACTION_FAVOURITE:
                if(type == Constants.FILE_TYPE_IMAGE_GENERIC || type == Constants.FILE_TYPE_VIDEO_GENERIC){
                    imageUri = ImagingContract.buildImageFileUri(task.getTaskName(), task.getFileName(), 0);
                }
                break;
            case PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD:
            case PCBackgroundTaskInfo.ACTION_UPLOAD:
                if(type == Constants.FILE_TYPE_IMAGE_GENERIC){
                    imageUri = task.getFileURI();
                }
                break;
            default:
                break;
        }
        // A null URI, left by any other action or type, keeps the static icon in place.
        if(imageUri != null ) {
            imageLoader.load(imageUri)
                .tag(this)
                .fit()
                .centerCrop()
                .into(fileIconView);
        }
    }

}
