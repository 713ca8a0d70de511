/*
 * Diff entry with no payload. All four of its classification checks return false, even for events
 * such as "reset" that the base class would classify.
 */
package com.jallevo.library.model;

public class GeneralDiffEntry extends PCDiffEntry {

	private static final long serialVersionUID = -7572681235094866407L;

	@SuppressWarnings("unused")
	private GeneralDiffEntry() {
	}

	@Override
	public boolean isAccountStateChange() {
		return false;
	}

	@Override
	public boolean isBusinessShareOperation() {
		return false;
	}

	@Override
	public boolean isRegularShareOperation() {
		return false;
	}

	@Override
	public boolean isFileOperation() {
		return false;
	}

	public GeneralDiffEntry(long diffId, long time, String event) {
		super(diffId, time, event);
	}
}
