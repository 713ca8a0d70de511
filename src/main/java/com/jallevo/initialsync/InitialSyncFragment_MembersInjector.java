/*
 * Fills the injectable fields of an InitialSyncFragment from three Providers held since
 * construction. injectMembers rejects a null fragment, then resolves the view model and user
 * provider at once, while the presenter Provider itself is stored so the fragment can obtain
 * presenter instances later. The static inject methods do the same single-field assignments for
 * callers that hold their own Providers, without the null check on the fragment.
 */
package com.jallevo.initialsync;

import com.jallevo.account.UserProvider;
import com.jallevo.flavors.UserNameViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialSyncFragment_MembersInjector implements MembersInjector<InitialSyncFragment> {
  private final Provider<UserNameViewModel> userNameViewModelProvider;

  private final Provider<UserProvider> userProvider;

  private final Provider<InitialSyncPresenter> initialSyncPresenterProvider;

  public InitialSyncFragment_MembersInjector(
      Provider<UserNameViewModel> userNameViewModelProvider,
      Provider<UserProvider> userProvider,
      Provider<InitialSyncPresenter> initialSyncPresenterProvider) {  
    // These asserts check for null Providers only when the JVM runs with assertions enabled;
    // otherwise a null Provider goes unnoticed until its first get() call.
    assert userNameViewModelProvider != null;
    this.userNameViewModelProvider = userNameViewModelProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert initialSyncPresenterProvider != null;
    this.initialSyncPresenterProvider = initialSyncPresenterProvider;
  }

  public static MembersInjector<InitialSyncFragment> create(
      Provider<UserNameViewModel> userNameViewModelProvider,
      Provider<UserProvider> userProvider,
      Provider<InitialSyncPresenter> initialSyncPresenterProvider) {  
      return new InitialSyncFragment_MembersInjector(userNameViewModelProvider, userProvider, initialSyncPresenterProvider);
  }

  @Override
  public void injectMembers(InitialSyncFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userNameViewModel = userNameViewModelProvider.get();
    instance.userProvider = userProvider.get();
    // The Provider is stored instead of calling get(), so what the fragment receives depends on
    // when and how often it calls get() on it.
    instance.initialSyncPresenterProvider = initialSyncPresenterProvider;
  }

  public static void injectUserNameViewModel(InitialSyncFragment instance, Provider<UserNameViewModel> userNameViewModelProvider) {
    instance.userNameViewModel = userNameViewModelProvider.get();
  }

  public static void injectUserProvider(InitialSyncFragment instance, Provider<UserProvider> userProvider) {
    instance.userProvider = userProvider.get();
  }

  public static void injectInitialSyncPresenterProvider(InitialSyncFragment instance, Provider<InitialSyncPresenter> initialSyncPresenterProvider) {
    instance.initialSyncPresenterProvider = initialSyncPresenterProvider;
  }
}
