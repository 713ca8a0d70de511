package com.jallevo.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * Image view that pans, zooms and flings with the user's gestures (the served PhotoView does the
 * gestures) and runs {@link Animation} steps, one a frame, until a step returns false.
 */
public class GestureImageView extends PhotoView {

	private Animation animation;
	private long lastTime;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (animation == null) {
				return;
			}
			long now = System.currentTimeMillis();
			long elapsed = now - lastTime;
			lastTime = now;
			if (animation.update(GestureImageView.this, elapsed)) {
				postOnAnimation(this);
			} else {
				animation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any running animation; the first step gets the time since this call.
	 */
	public void animationStart(Animation animation) {
		removeCallbacks(step);
		this.animation = animation;
		lastTime = System.currentTimeMillis();
		postOnAnimation(step);
	}

	public void animationStop() {
		removeCallbacks(step);
		animation = null;
	}
}
