/*
 * Fills the presenterHolder field of DeleteUploadedFilesService from a Provider, so the holder is
 * set before onStartCommand reads it.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteUploadedFilesService_MembersInjector
        implements MembersInjector<DeleteUploadedFilesService> {
    private final Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider;

    public DeleteUploadedFilesService_MembersInjector(
            Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider) {
        assert presenterHolderProvider != null;
        this.presenterHolderProvider = presenterHolderProvider;
    }

    public static MembersInjector<DeleteUploadedFilesService> create(
            Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider) {
        return new DeleteUploadedFilesService_MembersInjector(presenterHolderProvider);
    }

    @Override
    public void injectMembers(DeleteUploadedFilesService instance) {
        // A null instance is rejected before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls the provider on every injection, so whether the holder is shared depends on how
        // the provider is scoped.
        instance.presenterHolder = presenterHolderProvider.get();
    }

    public static void injectPresenterHolder(
            DeleteUploadedFilesService instance,
            Provider<DeleteUploadedFilesPresenterHolder> presenterHolderProvider) {
        // Same assignment without the null check; a null instance fails with NullPointerException
        // on the field write.
        instance.presenterHolder = presenterHolderProvider.get();
    }
}
