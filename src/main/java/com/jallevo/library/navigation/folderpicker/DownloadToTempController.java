/*
 * Opens a file by downloading it through the given DownloadController into the temporary location
 * FileUtils derives for that file. The folder picker uses it so that a picked file arrives as a
 * local copy.
 */
package com.jallevo.library.navigation.folderpicker;

import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.FileUtils;

public class DownloadToTempController extends OpenFileController {
    private final DownloadController downloadController;

    public DownloadToTempController(DownloadController downloadController) {
        this.downloadController = downloadController;
    }

    @Override
    public void openFile(PCFile pcFile) {
        downloadController.openFile(pcFile, FileUtils.getTempPathForFile(pcFile), 0);
    }
}
