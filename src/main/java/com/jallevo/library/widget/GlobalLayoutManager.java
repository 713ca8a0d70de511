package com.jallevo.library.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of one view and tells its listener whether the soft keypad is shown: the
 * keypad is taken as shown while the visible part of the window is shorter than the view's root by
 * more than a quarter of the root's height.
 */
public class GlobalLayoutManager {

    private View view;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Boolean lastHasSoftKeypad;

    public void registerViewAndListener(@NonNull View view, @NonNull OnGlobalLayoutChanged listener) {
        unregisterViewAndListener();
        this.view = view;
        this.layoutListener = () -> {
            View root = view.getRootView();
            Rect visible = new Rect();
            view.getWindowVisibleDisplayFrame(visible);
            int rootHeight = root.getHeight();
            boolean hasSoftKeypad = rootHeight > 0 && rootHeight - visible.height() > rootHeight / 4;
            if (lastHasSoftKeypad == null || lastHasSoftKeypad != hasSoftKeypad) {
                lastHasSoftKeypad = hasSoftKeypad;
                listener.onLayoutChanged(hasSoftKeypad);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterViewAndListener() {
        if (view != null && layoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        view = null;
        layoutListener = null;
        lastHasSoftKeypad = null;
    }

    public interface OnGlobalLayoutChanged {
        void onLayoutChanged(boolean hasSoftKeypad);
    }
}
