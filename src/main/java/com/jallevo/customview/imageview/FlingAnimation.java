/*
 * Turns a fling velocity into per-frame movement: each update moves by velocity times elapsed
 * seconds, reports that to the listener, then shrinks both velocities by the factor. For example,
 * 1000 px/s over 16 ms gives a 16 px step.
 */
package com.jallevo.customview.imageview;

/**
 * Animation to handle 'fling' gesture
 */
public class FlingAnimation implements Animation {
	private float mVelocityX;
	private float mVelocityY;
	private float mFactor = 0.95f;
	private float mThreshold = 10f;
	private FlingAnimationListener mListener;

	@Override
	public boolean update(GestureImageView view, long time) {
		float seconds = time/1000f;
		float deltaX = mVelocityX * seconds;
		float deltaY = mVelocityY * seconds;

		mVelocityX *= mFactor;
		mVelocityY *= mFactor;
		// Stops as soon as either axis drops to 10 or below, and onComplete fires on that same
		// call, after its final onMove.
		boolean animate = Math.abs(mVelocityX) > mThreshold && Math.abs(mVelocityY) > mThreshold;	
		if (mListener != null) {
			mListener.onMove(deltaX, deltaY);
			if(!animate) mListener.onComplete();
		}
		return animate;
	}
	public void setVelocityX(float velocityX) {
		mVelocityX = velocityX;
	}
	public void setVelocityY(float velocityY) {
		mVelocityY = velocityY;
	}
	public void setFactor(float factor) {
		this.mFactor = factor;
	}
	public void setListener(FlingAnimationListener listener) {
		mListener = listener;
	}
}
