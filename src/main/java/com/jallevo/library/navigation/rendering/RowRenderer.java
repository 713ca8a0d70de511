/*
 * Base for row renderers: subclasses supply the name and info strings, and the title always comes
 * from getFileName. setIconViewState sets the type icon and tints the background for them.
 */
package com.jallevo.library.navigation.rendering;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.utils.FileIconUtils;

public abstract class RowRenderer<T> implements Renderer<T> {
    @Override
    public void renderTitle(TextView destinationView, T item) {
        destinationView.setText(getFileName(item));
    }

    protected void setIconViewState(ImageView destinationView, int iconType){
        destinationView.setImageResource(FileIconUtils.determineFromNewIcons(iconType));
        // A view without a background first gets the default one, so there is always a drawable to
        // tint.
        Drawable background = destinationView.getBackground();
        if(background == null){
            destinationView.setBackgroundResource(R.drawable.checked_item_background);
            background = destinationView.getBackground();
        }
        // mutate keeps the filter off drawable state shared with other views. SRC_IN paints the
        // shape in the type's colour.
        background.mutate().setColorFilter(FileIconUtils.getBackgroundColor(iconType), PorterDuff.Mode.SRC_IN);

    }

    protected abstract String getFileName(T item);
    protected abstract String getFileInfo(T item);
}
