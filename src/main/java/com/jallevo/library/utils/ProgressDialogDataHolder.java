/*
 * Holds a progress dialog's message and indeterminate flag on top of the title and cancelable
 * settings of DialogDataHolder. Every setter returns this, so calls can be chained.
 */
package com.jallevo.library.utils;

public class ProgressDialogDataHolder extends DialogDataHolder {

	private static final long serialVersionUID = 3467106013493546614L;

	private String message;
	/**
	 * Starts as indeterminate until setIndeterminate(false) is called.
	 */
	private boolean indeterminate = true;

	public String getMessage() {
		return message;
	}

	public boolean isIndeterminate() {
		return indeterminate;
	}

	/**
	 * The return type is narrowed so a chain keeps this type; the cast works only while the parent
	 * setter returns this same object.
	 */
	@Override
	public ProgressDialogDataHolder setTitle(String title) {
		return (ProgressDialogDataHolder) super.setTitle(title);
	}

	@Override
	public ProgressDialogDataHolder setCancelable(boolean cancelable) {
		return (ProgressDialogDataHolder) super.setCancelable(cancelable);
	}

	public ProgressDialogDataHolder setMessage(String message) {
		this.message = message;
		return this;
	}

	public ProgressDialogDataHolder setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		return this;
	}

}
