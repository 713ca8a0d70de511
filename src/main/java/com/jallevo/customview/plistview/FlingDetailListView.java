/*
 * A ListView that records the vertical direction of the current drag and whether a header view is
 * attached. Both the intercept and touch paths pass each event to processEvent before the normal
 * ListView handling.
 */
package com.jallevo.customview.plistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

@Deprecated
public class FlingDetailListView extends ListView {

    /**
     * Single-bit flags, and scrollFlag holds one of them, or 0 until the first vertical movement.
     */
    public static final int SCROLL_FLAG_UP = 1 << 1;
    public static final int SCROLL_FLAG_DOWN = 1 << 2;

    private boolean hasHeader = false;

    public FlingDetailListView(Context context) {
        super(context);
        init();
    }

    public FlingDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlingDetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private float mInitialX;
    private float mInitialY;

    private int scrollFlag = 0;

    private void init() {
        mInitialX = 0;
        mInitialY = 0;
    }

    private void processEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
            // ACTION_DOWN falls through here with a dxY of 0, so a new gesture keeps the previous
            // direction until the finger moves vertically.
            case MotionEvent.ACTION_MOVE:
                float mCurrentX = ev.getX();
                float mCurrentY = ev.getY();

                // Screen y grows downward: a start of 100 and a current 140 give 40, which is
                // SCROLL_FLAG_DOWN.
                float dxY = mCurrentY - mInitialY;
                if (dxY > 0) {
                    scrollFlag = SCROLL_FLAG_DOWN;
                } else if (dxY < 0) {
                    scrollFlag = SCROLL_FLAG_UP;
                }
        }
    }

    public int getScrollDirection() {
        return scrollFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        processEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        processEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

	@Override
	public void addHeaderView(View v) {
		// Goes to the three-argument ListView overload, making the header selectable, then marks a
		// header as present.
		addHeaderView(v, null, true);
		hasHeader = true;
	}

	@Override
	public boolean removeHeaderView(View v) {
		boolean removed = super.removeHeaderView(v);
		// A single flag, so removing any one of several headers clears it.
		if (removed) {
			hasHeader = false;
		}
		return removed;
	}

	public boolean hasHeaderViewAttacked() {
		return hasHeader;
	}
}
