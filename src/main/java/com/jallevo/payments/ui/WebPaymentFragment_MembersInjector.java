/*
 * Dagger members injector that copies one access-token Provider into the tokenProvider field of
 * WebPaymentFragment, either through an instance built by create or through the static
 * injectTokenProvider.
 */
package com.jallevo.payments.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebPaymentFragment_MembersInjector implements MembersInjector<WebPaymentFragment> {
  private final Provider<String> tokenProvider;

  public WebPaymentFragment_MembersInjector(Provider<String> tokenProvider) {
      assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<WebPaymentFragment> create(Provider<String> tokenProvider) {
    return new WebPaymentFragment_MembersInjector(tokenProvider);
  }

  @Override
  public void injectMembers(WebPaymentFragment instance) {
    // A null target is rejected with NullPointerException, while injectTokenProvider makes no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tokenProvider = tokenProvider;
  }

  public static void injectTokenProvider(WebPaymentFragment instance, Provider<String> tokenProvider) {
    instance.tokenProvider = tokenProvider;
  }
}
