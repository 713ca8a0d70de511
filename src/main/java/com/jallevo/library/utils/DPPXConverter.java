package com.jallevo.library.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts between density-independent pixels and pixels for the display of a context.
 */
public class DPPXConverter {

    private DPPXConverter() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
