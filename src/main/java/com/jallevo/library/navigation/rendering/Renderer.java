/*
 * Declares the three per-row binding steps for one item of type T: title text, details text and
 * icon.
 */
package com.jallevo.library.navigation.rendering;

import android.widget.ImageView;
import android.widget.TextView;

public interface Renderer<T> {
    void renderTitle(TextView destinationView, T item);

    void renderDetails(TextView destinationView, T item);

    void renderIcon(T item, ImageView imvFileIcon);
}
