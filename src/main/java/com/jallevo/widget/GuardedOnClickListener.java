/*
 * Wraps a click listener and forwards a click only when at least the debounce period has passed
 * since the previous click, whether or not that click was forwarded. Every click restarts the
 * timer, so fast repeated taps keep being dropped until a gap of the full period occurs.
 */
package com.jallevo.widget;

import android.view.View;

/*
 * Implementation of the OnClickListener class that prevents accidental double clicks
 * by implementing a debounce period.
 */
public class GuardedOnClickListener implements View.OnClickListener {
    private static final long DEFAULT_DEBOUNCE_PERIOD_MS = 500;

    public static View.OnClickListener wrap(View.OnClickListener listener) {
        return new GuardedOnClickListener(listener);
    }

    public static View.OnClickListener wrap(View.OnClickListener listener, long debouncePeriodMs) {
        return new GuardedOnClickListener(listener, debouncePeriodMs);
    }

    private View.OnClickListener listener;

    private long debouncePeriodMs;

    /**
     * Starts at 0, so the first click's gap equals the current epoch time in milliseconds and
     * normally passes.
     */
    private long lastClickTimeMs;

    public GuardedOnClickListener(View.OnClickListener listener) {
        this(listener, DEFAULT_DEBOUNCE_PERIOD_MS);
    }

    public GuardedOnClickListener(View.OnClickListener listener, long debouncePeriodMs) {
        if(listener == null){
            throw new IllegalArgumentException("OnClickListener argument cannot be null.");
        }

        // Zero and negative periods are refused; a zero period would forward every click.
        if(debouncePeriodMs <= 0){
            throw new IllegalArgumentException("The debounce period argument must be a positive number.");
        }

        this.listener = listener;
        this.debouncePeriodMs = debouncePeriodMs;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        long timeSinceLastClick = now - lastClickTimeMs;
        // This is updated before the check, so dropped clicks also restart the period. With 500
        // ms, taps 400 ms apart after a forwarded one are all dropped; the next tap 500 ms or more
        // after the last passes.
        lastClickTimeMs = now;

        if (timeSinceLastClick >= debouncePeriodMs) {
            listener.onClick(v);
        }
    }

    /**
     * Returns the period fixed at construction, 500 ms unless one was given.
     */
    public long debouncePeriodMs() {
        return debouncePeriodMs;
    }
}
