/*
 * Callbacks a presenter uses to report scan progress and outcomes; DeleteUploadedFilesService
 * answers them with notifications and by stopping itself.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.autoupload.cache.FileTarget;

import java.util.List;

public interface DeleteUploadedFilesView {
    void showNothingToDeleteState();

    void showAuNotSetupState();

    void showFilesForDeletionState(List<FileTarget> filesForDeletion);

    void setLoadingState(boolean isLoading);

    void showErrorState(Throwable er);

    void showFilesDeletedState(int filesDeletedCount);

    void onCancelled();
}
