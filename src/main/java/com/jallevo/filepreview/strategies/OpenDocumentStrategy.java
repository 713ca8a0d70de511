/*
 * Opens a document either in the in-app preview or through the download controller. open asks
 * canPreviewDocument, which needs all three checks to pass: API level at least Jelly Bean,
 * hasIntegratedPDFRenderer, and a supported extension. If any check fails, the file goes to
 * DownloadController with its internal storage path and the OPEN action. Because
 * hasIntegratedPDFRenderer returns false here, the preview branch is reached only through a
 * subclass that overrides it.
 */
package com.jallevo.filepreview.strategies;

import android.app.Activity;
import android.os.Build;

import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.filepreview.FileExtensions;
import com.jallevo.library.filepreview.FileExtensionsImpl;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.utils.MimeTypeDeterminer;

import java.util.List;

public class OpenDocumentStrategy extends DataSetRuleOpenStrategy{

    private static final String PDF_EXTENSION = "pdf";

    private DownloadController downloadController;
    private FileSystemInteractor fileSystemInteractor;
    private FileExtensions fileExtensionsProvider;

    public OpenDocumentStrategy(FileExtensions fileExtensionsProvider, DownloadController downloadController, FileSystemInteractor fileSystemInteractor) {
        this.fileExtensionsProvider = fileExtensionsProvider;
        this.downloadController = downloadController;
        this.fileSystemInteractor = fileSystemInteractor;
    }

    /**
     * Convenience constructor that supplies the default extension and file-system helpers.
     */
    public OpenDocumentStrategy(DownloadController downloadController) {
        this(new FileExtensionsImpl(), downloadController, new FileSystemInteractor());
    }

    @Override
    protected DataSetRule buildRule(PCFile... files) {
        // Needs at least one file, and only the first is used, so the preview is restricted to
        // that single file id.
        return DataSetRule.create().forFile(files[0].id).build();
    }

    @Override
    public void open(Activity activity, PCFile file) {
        if(canPreviewDocument(file)) {
            DataSetRule documentRule = buildRule(file);
            startPreview(activity, documentRule, file);
        }else{
            downloadController.openFile(file, fileSystemInteractor.getInternalPathForFile(file), Downloadable.OPEN);
        }
    }

    protected boolean canPreviewDocument(PCFile file){
        return isCurrentApiSuitable() && hasIntegratedPDFRenderer() && isAmongSupportedExtensions(file);
    }

    protected boolean hasIntegratedPDFRenderer(){
        return false;
    }

    protected boolean isCurrentApiSuitable(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    protected boolean isAmongSupportedExtensions(PCFile file){
        String extension = MimeTypeDeterminer.getFileNameExtension(file.name);
        List<String> extensions = fileExtensionsProvider.getSupportedExtensions();
        // pdf is accepted in any letter case, while other extensions must match an entry of the
        // provider's list exactly, since List.contains uses equals.
        return extensions.contains(extension) || extension.equalsIgnoreCase(PDF_EXTENSION);
    }
}
