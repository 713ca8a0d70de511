package com.jallevo.file.download;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;

/**
 * The view of a download action: shows loading and error states and the number of files
 * submitted for download.
 */
public interface DownloadActionView extends LoadingStateView, ErrorDisplayView {

    void displayDownloads(int fileCount);
}
