package com.jallevo.crypto;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CryptoIntroActivity_MembersInjector implements MembersInjector<CryptoIntroActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<PCCryptoSetupPresenter> presenterProvider;

  private final Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider;

  public CryptoIntroActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<PCCryptoSetupPresenter> presenterProvider,
      Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider) {
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert componentsFactoryProvider != null;
    this.componentsFactoryProvider = componentsFactoryProvider;
  }

  public static MembersInjector<CryptoIntroActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<PCCryptoSetupPresenter> presenterProvider,
      Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider) {
    return new CryptoIntroActivity_MembersInjector(
        errorListenerProvider, presenterProvider, componentsFactoryProvider);
  }

  @Override
  public void injectMembers(CryptoIntroActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.presenter = presenterProvider.get();
    instance.componentsFactory = componentsFactoryProvider.get();
  }

  public static void injectPresenter(
      CryptoIntroActivity instance, Provider<PCCryptoSetupPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectComponentsFactory(
      CryptoIntroActivity instance,
      Provider<FlavorSpecificComponentsFactory> componentsFactoryProvider) {
    instance.componentsFactory = componentsFactoryProvider.get();
  }
}
