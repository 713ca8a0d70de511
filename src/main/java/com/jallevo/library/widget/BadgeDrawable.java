package com.jallevo.library.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The app icon drawn in the action bar's home position.
 */
public class BadgeDrawable extends BitmapDrawable {

    public BadgeDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
