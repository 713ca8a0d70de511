package com.jallevo.universalimageloader.core.assist;

/**
 * Why an image could not be shown: the served loader's fail type and the cause.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
