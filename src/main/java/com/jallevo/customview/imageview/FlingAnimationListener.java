package com.jallevo.customview.imageview;

/**
 * The base interface for all fling pictures animation listeners
 */
public interface FlingAnimationListener {
	/**
	 * Per-step displacement from FlingAnimation; the last onMove comes right before onComplete.
	 */
	public void onMove(float deltaX, float deltaY);
	public void onComplete();
}
