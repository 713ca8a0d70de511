/*
 * Dagger factory that builds a FacebookRegisterPresenter. It pulls an account manager from its
 * provider, passes it to the injectable constructor, and then runs the members injector on the new
 * instance.
 */
package com.jallevo.login;

import com.jallevo.account.PCloudAccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FacebookRegisterPresenter_Factory implements Factory<FacebookRegisterPresenter> {
  private final MembersInjector<FacebookRegisterPresenter> facebookRegisterPresenterMembersInjector;
  private final Provider<PCloudAccountManager> accountManagerProvider;

  public FacebookRegisterPresenter_Factory(
      MembersInjector<FacebookRegisterPresenter> facebookRegisterPresenterMembersInjector,
      Provider<PCloudAccountManager> accountManagerProvider) {  
    assert facebookRegisterPresenterMembersInjector != null;
    // These asserts only run when the JVM has assertions enabled; otherwise null arguments are
    // stored without a check.
    this.facebookRegisterPresenterMembersInjector = facebookRegisterPresenterMembersInjector;    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;  }

  @Override
  public FacebookRegisterPresenter get() {  
    // Each call constructs a new presenter and asks the provider again for an account manager. So
    // each presenterProvider.get() in the fragment yields a separate instance.
    return MembersInjectors.injectMembers(
        facebookRegisterPresenterMembersInjector, new FacebookRegisterPresenter(accountManagerProvider.get()));  }

  public static Factory<FacebookRegisterPresenter> create(
      MembersInjector<FacebookRegisterPresenter> facebookRegisterPresenterMembersInjector,
      Provider<PCloudAccountManager> accountManagerProvider) {  
    return new FacebookRegisterPresenter_Factory(facebookRegisterPresenterMembersInjector, accountManagerProvider);
  }
}
