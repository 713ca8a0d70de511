/*
 * Dependency bindings for file preview. They bind the presenter interface to its implementation
 * and build a singleton FileUriProvider around a task factory. That factory chooses a PDF or
 * non-PDF fetch task for each file, using a DocumentCache that is newly created on each request.
 */
package com.jallevo.filepreview;

import android.os.Handler;
import android.os.Looper;

import com.jallevo.filepreview.documents.DocumentCache;
import com.jallevo.filepreview.documents.FetchNonPDFDocumentUriTask;
import com.jallevo.filepreview.documents.FetchPDFDocumentUriTask;
import com.jallevo.filepreview.uriprovider.FetchUriTaskFactory;
import com.jallevo.filepreview.uriprovider.FileUriProvider;
import com.jallevo.filepreview.uriprovider.FileUriProviderImpl;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.graph.qualifier.AccessToken;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executors;

import javax.inject.Provider;
import javax.inject.Singleton;

@Module
public class FilePreviewModule {

    @Provides
    public FilePreviewPresenter provideFileDataSetProvider(FilePreviewPresenterImpl filePreviewPresenter) {
        return filePreviewPresenter;
    }

    @Singleton
    @Provides
    public FileUriProvider providerFileUriProvider(FetchUriTaskFactory taskFactory) {
        // As a singleton, the app shares one provider with one single-thread executor, so its
        // background work runs one task at a time, plus a Handler on the main looper.
        return new FileUriProviderImpl(taskFactory, Executors.newSingleThreadExecutor(),
                new Handler(Looper.getMainLooper()));
    }

    @Provides
    public FetchUriTaskFactory provideUriTaskFactory(DocumentCache documentCache,
                                                     @AccessToken Provider<String> tokenProvider,
                                                     CryptoManager cryptoManager) {
        // The DocumentCache decides per file: PDFs get the task that also takes the CryptoManager,
        // all others the plain task. The token is read from its provider each time a task is
        // built.
        return file -> documentCache.isPDF(file) ? new FetchPDFDocumentUriTask(documentCache, file,
                cryptoManager, tokenProvider.get()) :
                new FetchNonPDFDocumentUriTask(documentCache, file, tokenProvider.get());
    }

    @Provides
    public DocumentCache provideDocumentCache() {
        // Unscoped, so each injection through this method gets a new, separate cache.
        return new DocumentCache();
    }
}
