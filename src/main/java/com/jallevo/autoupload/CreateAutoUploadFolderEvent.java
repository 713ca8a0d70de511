/*
 * Result of creating an auto-upload folder: an error code, a path and a root id, set once in the
 * constructor and only read through getters. Listener is the main-thread callback type for
 * receiving it through EventDriver.
 */
package com.jallevo.autoupload;

import com.jallevo.library.clients.EventDriver;

public class CreateAutoUploadFolderEvent {
	public static final int ERROR_NO_FOLDER = -1;
	public static final int ERROR_NO_ROOT = -2;
	@ERRORS
	private int errorCode;
	private String path;
	private long rootId;

	public CreateAutoUploadFolderEvent(int errorCode, String path, long rootId) {
		this.errorCode = errorCode;
		this.path = path;
		this.rootId = rootId;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getPath() {
		return path;
	}

	public long getRootId() {
		return rootId;
	}

	public static interface Listener extends EventDriver.EventMainThreadListener<CreateAutoUploadFolderEvent> {
		void onEventMainThread(CreateAutoUploadFolderEvent event);
	}

	public @interface ERRORS {
	}
}
