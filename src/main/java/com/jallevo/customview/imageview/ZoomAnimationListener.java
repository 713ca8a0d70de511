/*
 * Callbacks for a zoom animation: each zoom step and its end.
 */
package com.jallevo.customview.imageview;

public interface ZoomAnimationListener {
	public void onZoom(float rate,float focusX,float focusY);
	public void onComplete();
}
