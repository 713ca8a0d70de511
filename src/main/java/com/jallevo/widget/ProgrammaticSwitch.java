/*
 * A SwitchCompat whose checked state can be changed from code without notifying the listener. It
 * remembers the last listener registered, and setCheckedState detaches that listener around
 * setChecked and then reattaches it.
 */
package com.jallevo.widget;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class ProgrammaticSwitch extends SwitchCompat {

    private OnCheckedChangeListener onCheckedChangeListener;

    public ProgrammaticSwitch(Context context) {
        super(context);
    }

    public ProgrammaticSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgrammaticSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is remembered, including null, so setCheckedState can reattach the current
        // one.
        onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @UiThread
    public void setCheckedState(boolean checked) {
        // The listener is detached through super, so the remembered one is kept; setChecked
        // therefore fires no callback, and the same listener, or none if null was set, is restored
        // afterwards.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
