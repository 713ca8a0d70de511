/*
 * Walks a menu's items by index and replaces each icon with a tinted wrapper. It recurses into
 * every sub-menu, so the nesting depth sets the recursion depth.
 */
package com.jallevo.library.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Tints the icons of a menu, those of its sub-menus included.
 */
public class MenuTintUtils {

    private MenuTintUtils() {
    }

    public static void tintAllIcons(Menu menu, @ColorInt int color) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate() keeps the tint from reaching drawables that share this icon's state;
                // wrap() lets DrawableCompat tint it on older versions.
                Drawable tinted = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(tinted, color);
                item.setIcon(tinted);
            }
            if (item.hasSubMenu()) {
                tintAllIcons(item.getSubMenu(), color);
            }
        }
    }
}
