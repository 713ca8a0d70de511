/*
 * setChecked returns early when the value is unchanged, so repeated calls never reach the
 * listener. Otherwise it stores the flag and calls refreshDrawableState, which rebuilds the state
 * through onCreateDrawableState. The listener is called last and sees drawables that already
 * match. toggle reuses setChecked and so follows the same order.
 */
package com.jallevo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that holds a checked state: it shows as android:state_checked in its drawables (and
 * in those of children that duplicate the parent state) and reports each change to its listener.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    /**
     * Its type is the package-level listener, so it accepts the nested interface below or any
     * other implementation. Null leaves changes unreported.
     */
    private com.jallevo.library.widget.OnCheckedChangeListener onCheckedChangeListener;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(com.jallevo.library.widget.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One slot beyond extraSpace is reserved so mergeDrawableStates can append state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Listener for changes of the checked state of this layout.
     */
    public interface OnCheckedChangeListener extends com.jallevo.library.widget.OnCheckedChangeListener {
        /**
         * Repeats the inherited callback's signature; the layout itself is passed as the view.
         */
        @Override
        void onCheckedChanged(View checkableView, boolean isChecked);
    }
}
