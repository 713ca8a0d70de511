/*
 * View contract for a screen that shows one cloud entry, with the loading-state and error-display
 * callbacks added.
 */
package com.jallevo.file.download;

import android.support.annotation.NonNull;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.file.CloudEntry;

public interface CloudEntryView extends LoadingStateView, ErrorDisplayView {

    void displayCloudEntry(@NonNull CloudEntry cloudEntry);
}
