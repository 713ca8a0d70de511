/*
 * View contract for the preview container: show or hide loading, report a loading failure, or
 * display a list of files.
 */
package com.jallevo.filepreview;

import com.jallevo.library.model.PCFile;

import java.util.List;

public interface FilePreviewContainerView {

    void setLoadingState(boolean isLoading);

    void onLoadingError();

    void display(List<PCFile> files);
}
