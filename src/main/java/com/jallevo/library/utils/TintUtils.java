/*
 * Applies colour tints to drawables, menu icons and ImageView images through the support-library
 * DrawableCompat wrappers. A single-colour tint wraps and tints the given drawable directly. A
 * state-list tint works on a fresh copy taken from the drawable's constant state and mutated, so
 * the tint does not land in state shared with other drawables of the same resource. The default
 * state list uses the theme's secondary text colour when unselected and colorPrimary when
 * selected.
 */
package com.jallevo.library.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jallevo.library.R;

import org.jetbrains.annotations.NotNull;

public class TintUtils {

    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};

    /**
     * The negated attribute matches only when the selected state is absent.
     */
    public static final int[] UNSELECTED_STATE_SET = {-android.R.attr.state_selected};

    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};

    public static void tintAllIcons(Menu menu, int color) {
        MenuItem currentItem;
        for (int i = 0; i < menu.size(); i++) {
            currentItem = menu.getItem(i);
            tintMenuItemIcon(color, currentItem);
        }
    }

    private static void tintMenuItemIcon(int color, MenuItem model) {
        Drawable drawable = model.getIcon();
        // Menu items with no icon are left unchanged.
        if (drawable != null) {
            model.setIcon(tintDrawable(color, drawable));
        }
    }

    @Nullable
    public static Drawable tintDrawable(int color, @NotNull Drawable drawable) {
        // Callers must use the returned wrapper, because the tint is set on it and not on the
        // drawable that was passed in.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        drawable.mutate();
        DrawableCompat.setTint(wrapDrawable, color);
        return wrapDrawable;
    }

    public static void tintImageViewDrawable(Context context, ImageView imageView) {
        // Uses the default selected/unselected list built from the theme, and if that list cannot
        // be built a null tint list is passed on.
        imageView.setImageDrawable(setDrawableStateTintList(context, imageView.getDrawable()));
    }

    public static void tintImageViewDrawable(ImageView imageView, ColorStateList colorStateList) {
        imageView.setImageDrawable(setDrawableStateTintList(imageView.getDrawable(), colorStateList));
    }

    public static Drawable setDrawableStateTintList(Context context, Drawable drawable) {
        return setDrawableStateTintList(drawable, createDefaultStateList(context));
    }

    public static Drawable setDrawableStateTintList(Drawable drawable, ColorStateList tintStateList) {
        if (drawable != null) {
            // Bounds are read before copying because a drawable made from the constant state does
            // not carry them, and they are set back after wrapping.
            int width = drawable.getBounds().width();
            int height = drawable.getBounds().height();
            Drawable.ConstantState constantState = drawable.getConstantState();
            // Drawables without a constant state are wrapped and tinted themselves instead of a
            // copy.
            if (constantState != null) {
                drawable = constantState.newDrawable();
            }
            drawable = DrawableCompat.wrap(drawable).mutate();
            drawable.setBounds(0, 0, width, height);
            DrawableCompat.setTintList(drawable, tintStateList);
        }
        return drawable;
    }

    private static ColorStateList createDefaultStateList(Context context) {
        // Stays null when either theme attribute fails to resolve.
        ColorStateList result = null;
        TypedValue temp = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, temp, true)) {
            ColorStateList baseColor = context.getResources().getColorStateList(temp.resourceId);
            if (context.getTheme().resolveAttribute(R.attr.colorPrimary, temp, true)) {
                // colorPrimary is read as the raw colour in data, while textColorSecondary is
                // loaded as a colour state list from its resource id.
                int colorPrimary = temp.data;
                int defaultColor = baseColor.getDefaultColor();
                int[][] states = new int[2][];
                int[] colors = new int[2];
                states[0] = UNSELECTED_STATE_SET;
                colors[0] = baseColor.getColorForState(UNSELECTED_STATE_SET, defaultColor);
                states[1] = SELECTED_STATE_SET;
                colors[1] = colorPrimary;
                result = new ColorStateList(states, colors);
            }
        }
        return result;
    }

}
