/*
 * Dagger Factory for ContentResolver. Each get asks contextProvider for a Context and passes it to
 * ApplicationModule.provideContentResolver, and a null result throws a NullPointerException
 * instead of reaching the caller. The constructor asserts run only when the JVM has assertions
 * enabled. Otherwise a null module or provider fails at get time.
 */
package com.jallevo.library.graph;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideContentResolverFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {  
    return Preconditions.checkNotNull(
        module.provideContentResolver(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentResolver> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideContentResolverFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideContentResolver(Context)}. */
  public static ContentResolver proxyProvideContentResolver(ApplicationModule instance, Context context) {  
    return instance.provideContentResolver(context);
  }
}
