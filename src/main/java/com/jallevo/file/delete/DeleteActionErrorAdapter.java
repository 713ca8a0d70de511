/*
 * Picks out two API error codes during deletion and reports them handled; for any other code it
 * returns false so the caller's other handling can take over.
 */
package com.jallevo.file.delete;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;

import java.util.Map;

class DeleteActionErrorAdapter extends ApiExceptionErrorAdapter<DeleteActionView> {
	private static final int FILE_NOT_FOUND = 2009;
	private static final int ACCESS_DENIED = 2003;

	@Override
	protected boolean onHandleApiError(@NonNull DeleteActionView view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> errorEnvelope) {
		// Returning true for these two codes leaves the view untouched; they are the same values
		// the fragment's displayError skips before dismissing.
		switch (errorCode) {
			case FILE_NOT_FOUND:
			case ACCESS_DENIED:
				return true;
			default:
				return false;
		}
	}
}
