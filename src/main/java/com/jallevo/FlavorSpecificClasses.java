/*
 * Tells callers which activity opens first; the answer is always StartUpActivity.
 */
package com.jallevo;

import android.app.Activity;

public class FlavorSpecificClasses {
	
	public static Class<? extends Activity> getStartScreenClass() {
		return StartUpActivity.class;
	}
}
