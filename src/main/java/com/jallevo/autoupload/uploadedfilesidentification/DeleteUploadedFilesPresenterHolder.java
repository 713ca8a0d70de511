/*
 * Caches one presenter across callers. getPresenter runs injection when the field is empty, and
 * both methods lock on the holder.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.MainApplication;

import javax.inject.Inject;

/**
 * Holds a lazily injected DeleteUploadedFilesPresenter that can be released with destroyPresenter().
 */
public class DeleteUploadedFilesPresenterHolder {
    @Inject
    DeleteUploadedFilesPresenter presenter;

    public synchronized DeleteUploadedFilesPresenter getPresenter() {
        if (presenter == null) {
            MainApplication.getInstance().getApplicationComponent().inject(DeleteUploadedFilesPresenterHolder.this);
        }
        return presenter;
    }


    public synchronized void destroyPresenter(){
        // Only drops the reference. The next getPresenter call runs injection again and keeps
        // whatever instance the component provides.
        presenter = null;
    }

}
