package com.jallevo.customview.imageview;

/**
 * A single animation step applied to a {@link GestureImageView};
 * returns whether the animation should continue.
 */
public interface Animation {
	/**
	 * FlingAnimation treats time as milliseconds elapsed since the previous step.
	 */
	public boolean update(GestureImageView view, long time);
}
