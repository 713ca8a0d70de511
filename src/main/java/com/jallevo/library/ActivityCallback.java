/*
 * Callback through which a screen confirms an action and supplies its selected files.
 */
package com.jallevo.library;

import com.jallevo.library.model.PCFile;

import java.util.List;

public interface ActivityCallback {
    void onActionConfirmed();
    List<PCFile> getSelectedFiles();
}
