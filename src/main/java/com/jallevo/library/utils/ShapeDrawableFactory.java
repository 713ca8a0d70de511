/*
 * Supplies icon pixel sizes and builds square, single-colour ShapeDrawables, storing each one in a
 * static map keyed by colour and size. The two size getters read a dimension resource through the
 * application singleton on their first call and return the stored value after that.
 */
package com.jallevo.library.utils;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;

import java.util.HashMap;

public class ShapeDrawableFactory {

    private static HashMap<String, ShapeDrawable> cache = new HashMap<>();
    /**
     * -1 means the size has not been read yet, and the first call to the matching getter fills it
     * in.
     */
    private static int oldIconSize = -1;
    private static int iconSize = -1;

    public static int getOldIconSize() {
        if (oldIconSize == -1) {
            oldIconSize = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.folder_item);
        }
        return oldIconSize;
    }

    public static int getIconSize() {
        if (iconSize == -1) {
            iconSize = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.thumb_dimen);
        }
        return iconSize;
    }

    public static ShapeDrawable get(int color, int size, Shape shape) {

        ShapeDrawable d;
        if (cache.containsKey(color)) {
            d = cache.get(color);
        } else {
            d = new ShapeDrawable(shape);
            d.getPaint().setColor(color);
            d.setBounds(0, 0, size, size);
            // The key joins colour and size, so colour 255 with size 48 gives "255_48".
            cache.put(String.valueOf(color) + "_" + String.valueOf(size), d);
        }
        return d;
    }
}
