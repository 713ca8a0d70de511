package com.jallevo.customview.imageview;

/**
 * The base interface for all entry points of the GestureImageView
 */
public interface GestureImageViewListener {
	public void onPosition(float x, float y);
	public void onScale(float scale);
	public void onTouch(float x, float y);
}
