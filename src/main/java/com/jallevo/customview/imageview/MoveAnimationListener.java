package com.jallevo.customview.imageview;

/**
 * The base interface for all move pictures animation listeners
 */
public interface MoveAnimationListener {
	public void onMove(float deltaX, float deltaY);
}
