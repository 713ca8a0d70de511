/*
 * Opens a file by having DownloadController download it to its internal storage path, in OPEN
 * mode, instead of showing it directly.
 */
package com.jallevo.library.navigation;

import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;

public class DownloadToInternalController extends OpenFileController {

    private final DownloadController downloadController;

    public DownloadToInternalController(DownloadController downloadController) {
        this.downloadController = downloadController;
    }

    @Override
    public void openFile(PCFile file) {
        downloadController.openFile(file, FileUtils.getInternalPathForFile(file), Downloadable.OPEN);
    }
}
