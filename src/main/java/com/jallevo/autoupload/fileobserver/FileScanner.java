/*
 * Contract for scanning a parent PCFile for one file type against a last-uploaded date. It reports
 * each new FileTarget with its upload folder id, any error, and completion through a Callback.
 */
package com.jallevo.autoupload.fileobserver;

import com.jallevo.autoupload.cache.FileTarget;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.settings.AutoUploadSettings;

import java.util.Date;

public interface FileScanner {

    void dispatchScan(final PCFile parent,
                      final @AutoUploadSettings.FILE_TYPE int fileType,
                      final Date lastUploadedDate,
                      final Callback callback);

    void stopScan();

    void shutDown();

    interface Callback {
        void onNewFile(final FileTarget target, final long uploadFolderId);

        void onScanError(Throwable e);

        void onScanComplete();

    }
}
