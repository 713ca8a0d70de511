/*
 * Defines what the delete presenter can call on its view: progress as a count out of a total,
 * completion with per-entry results, and hiding progress, alongside error display.
 */
package com.jallevo.file.delete;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.file.CloudEntry;
import com.jallevo.file.FileOperationResult;

import java.util.List;

public interface DeleteActionView extends ErrorDisplayView {
	/**
	 * Same values as the error adapter's constants; the fragment's displayError compares against
	 * these.
	 */
	int ACCESS_DENIED = 2003;
	int FILE_NOT_FOUND = 2009;

	void displayProgress(int progress, int total);

	void displayDeleteCompleted(List<FileOperationResult<CloudEntry>> results);

	void hideProgress();
}
