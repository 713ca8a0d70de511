/*
 * Supplies the FetchUriTaskFactory by resolving the cache and crypto manager and passing them,
 * together with the token provider, to FilePreviewModule.provideUriTaskFactory. A null result is
 * rejected with a NullPointerException.
 */
package com.jallevo.filepreview;

import com.jallevo.filepreview.documents.DocumentCache;
import com.jallevo.filepreview.uriprovider.FetchUriTaskFactory;
import com.jallevo.library.crypto.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilePreviewModule_ProvideUriTaskFactoryFactory implements Factory<FetchUriTaskFactory> {
  private final FilePreviewModule module;
  private final Provider<DocumentCache> documentCacheProvider;
  private final Provider<String> tokenProvider;
  private final Provider<CryptoManager> cryptoManagerProvider;

  public FilePreviewModule_ProvideUriTaskFactoryFactory(FilePreviewModule module, Provider<DocumentCache> documentCacheProvider, Provider<String> tokenProvider, Provider<CryptoManager> cryptoManagerProvider) {  
    assert module != null;
    this.module = module;
    assert documentCacheProvider != null;
    this.documentCacheProvider = documentCacheProvider;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
  }

  @Override
  public FetchUriTaskFactory get() {
    // The cache and crypto manager are resolved once per get and captured by the returned factory.
    // The token provider is passed unresolved, so each created task reads the token at that
    // moment.
    return Preconditions.checkNotNull(
        module.provideUriTaskFactory(documentCacheProvider.get(), tokenProvider, cryptoManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FetchUriTaskFactory> create(FilePreviewModule module, Provider<DocumentCache> documentCacheProvider, Provider<String> tokenProvider, Provider<CryptoManager> cryptoManagerProvider) {
    return new FilePreviewModule_ProvideUriTaskFactoryFactory(module, documentCacheProvider, tokenProvider, cryptoManagerProvider);
  }
}
