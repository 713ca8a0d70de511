/*
 * Turns a touch press and release into one of four swipe callbacks that subclasses implement. The
 * down position is stored on ACTION_DOWN and compared with the up position. A horizontal move
 * beyond MIN_DISTANCE takes priority over a vertical one.
 */
package com.jallevo.swipes;

import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeDetector implements View.OnTouchListener {

    int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;

    public SwipeDetector(int min_distance) {
        super();

        // The threshold is capped at 100: passing 250 gives 100, passing 40 gives 40.
        MIN_DISTANCE = Math.min(MIN_DISTANCE, min_distance);

    }

    public abstract void onLeftToRightSwipe();

    public abstract void onRightToLeftSwipe();

    public abstract void onTopToBottomSwipe();

    public abstract void onBottomToTopSwipe();


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            // Returning true on down keeps the rest of the gesture coming to this listener.
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Down minus up: moving from x 300 to 450 gives -150, which is beyond 100, so
                // left-to-right fires. A distance exactly equal to the threshold counts as no
                // swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                    }
                    return true;
                }
                // swipe vertical?
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe();
                        return true;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                    }
                    return true;
                }

                return false; // We don't consume the event
            }


        }
        return false;
    }


}
