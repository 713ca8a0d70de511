/*
 * Both hide paths end in the View overload, which needs only a window token. Show first gives the
 * view focus so the input method attaches to it.
 */
package com.jallevo.library.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard at once, for a view or for the focused view of an activity.
 * A null argument does nothing.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            // With nothing focused, the decor view still supplies this activity window's token, so
            // the keyboard is hidden anyway.
            hideKeyboard(focused != null ? focused : activity.getWindow().getDecorView());
        }
    }

    public static void hideKeyboard(@Nullable View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(@Nullable View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // SHOW_IMPLICIT marks the request as not made directly by the user, so the system
                // may decline to show the keyboard.
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
