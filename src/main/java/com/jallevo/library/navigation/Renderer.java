/*
 * Contract for drawing a file of type T into row views; H is the holder type that renderIcon
 * receives along with the item's position and a Predicate.
 */
package com.jallevo.library.navigation;

import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.utils.imageloading.Predicate;

public interface Renderer<T, H> {
    void renderFileInfo(TextView destinationView, T file);

    void renderIcon(T file, int elemPosition, H holder, Predicate checker);

    void renderIconSelectedState(ImageView destinationView);

    void renderFileName(TextView destinationView, T file);
}
