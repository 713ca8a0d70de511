/*
 * Partial Renderer bound to FileItemInflater.ViewHolder: it draws the selected icon state and the
 * file name itself, and leaves the name text, the info text and the icon state to subclasses.
 */
package com.jallevo.library.navigation;

import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.utils.FileIconUtils;

public abstract class RowRenderer<T> implements Renderer<T, FileItemInflater.ViewHolder> {

    @Override
    public void renderIconSelectedState(ImageView destinationView) {
        destinationView.setImageResource(R.drawable.ic_action_done);
        // setBackgroundDrawable is the older, deprecated name of View.setBackground.
        destinationView.setBackgroundDrawable(FileIconUtils.getCheckedBackgroundDrawable());
    }

    protected abstract String getFileName(T file);

    protected abstract String getFileInfo(T file);

    protected abstract void setIconViewState(ImageView imvFileIcon, T file);

    @Override
    public void renderFileName(TextView destinationView, T file) {
        destinationView.setText(getFileName(file));
    }
}
