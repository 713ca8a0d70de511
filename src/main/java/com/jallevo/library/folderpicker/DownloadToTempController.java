/*
 * Opens a PCFile by having the DownloadController download it, in SAVE mode, to the temporary path
 * that FileUtils gives for that file.
 */
package com.jallevo.library.folderpicker;

import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.FileUtils;

public class DownloadToTempController extends OpenFileController {

    private final DownloadController downloadController;

    public DownloadToTempController(DownloadController downloadController) {
        this.downloadController = downloadController;
    }

    @Override
    public void openFile(PCFile file) {
        downloadController.openFile(file, FileUtils.getTempPathForFile(file), Downloadable.SAVE);
    }
}
