/*
 * Supplies DocumentCache from FilePreviewModule.provideDocumentCache. Each get calls the module
 * again, and a null result becomes a NullPointerException with the given message.
 */
package com.jallevo.filepreview;

import com.jallevo.filepreview.documents.DocumentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilePreviewModule_ProvideDocumentCacheFactory implements Factory<DocumentCache> {
  private final FilePreviewModule module;

  public FilePreviewModule_ProvideDocumentCacheFactory(FilePreviewModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DocumentCache get() {
    return Preconditions.checkNotNull(
        module.provideDocumentCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DocumentCache> create(FilePreviewModule module) {
    return new FilePreviewModule_ProvideDocumentCacheFactory(module);
  }
}
