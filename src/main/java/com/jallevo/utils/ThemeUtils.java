/*
 * Looks up a theme attribute and returns the resource id it points to. The Context overload
 * delegates using the context's current theme.
 */
package com.jallevo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.TypedValue;

/**
 * Helper class responsible for getting attribute values for the selected theme
 *
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    public static int getThemeAttribute(@NonNull Resources.Theme theme, @AttrRes int themeAttr) {
        TypedValue typedValue = new TypedValue();
        // The boolean result is ignored, so an unresolved attribute leaves the fresh TypedValue's
        // resourceId at 0, which is returned.
        theme.resolveAttribute(themeAttr, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getThemeAttribute(@NonNull Context context, @AttrRes int themeAttr) {
        return getThemeAttribute(context.getTheme(), themeAttr);
    }
}
