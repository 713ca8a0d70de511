/*
 * Fills the six dependency fields of a CryptoActivationService from Dagger Provider objects. The
 * providers are captured once, through the constructor or create. injectMembers then calls get on
 * each one and writes the result straight into the instance's fields, so those fields must be
 * reachable from this package. The static inject methods do the same for a single field, using a
 * provider the caller passes in.
 */
package com.jallevo.library.crypto;

import com.jallevo.account.AccountManager;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.parser.ErrorHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the six providers, so one injector can serve any number of instances.
 */
public final class CryptoActivationService_MembersInjector
    implements MembersInjector<CryptoActivationService> {
  private final Provider<DBHelper> dB_linkProvider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  private final Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public CryptoActivationService_MembersInjector(
      Provider<DBHelper> dB_linkProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<AccountManager> accountManagerProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is, and the NullPointerException only comes when injectMembers calls get on it.
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert cryptoSetupPresenterProvider != null;
    this.cryptoSetupPresenterProvider = cryptoSetupPresenterProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public void injectMembers(CryptoActivationService instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried again on every injection, so whether two instances share an object
    // depends on the provider, not on this class. Fields are set in declaration order. If a get
    // call throws, the fields before it stay set and the rest keep their old values.
    instance.DB_link = dB_linkProvider.get();
    instance.cryptoManager = cryptoManagerProvider.get();
    instance.cryptoSetupPresenter = cryptoSetupPresenterProvider.get();
    instance.eventDriver = eventDriverProvider.get();
    instance.errorHandler = errorHandlerProvider.get();
    instance.accountManager = accountManagerProvider.get();
  }

  /**
   * Factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<CryptoActivationService> create(
      Provider<DBHelper> dB_linkProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new CryptoActivationService_MembersInjector(
        dB_linkProvider,
        cryptoManagerProvider,
        cryptoSetupPresenterProvider,
        eventDriverProvider,
        errorHandlerProvider,
        accountManagerProvider);
  }

  /**
   * Sets only DB_link, calling get once on the given provider. Nothing checks instance, so a null
   * one throws when the field is written.
   */
  public static void injectDB_link(
      CryptoActivationService instance, Provider<DBHelper> DB_linkProvider) {
    instance.DB_link = DB_linkProvider.get();
  }

  public static void injectCryptoManager(
      CryptoActivationService instance, Provider<CryptoManager> cryptoManagerProvider) {
    instance.cryptoManager = cryptoManagerProvider.get();
  }

  public static void injectCryptoSetupPresenter(
      CryptoActivationService instance,
      Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider) {
    instance.cryptoSetupPresenter = cryptoSetupPresenterProvider.get();
  }

  public static void injectEventDriver(
      CryptoActivationService instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }

  public static void injectErrorHandler(
      CryptoActivationService instance, Provider<ErrorHandler> errorHandlerProvider) {
    instance.errorHandler = errorHandlerProvider.get();
  }

  public static void injectAccountManager(
      CryptoActivationService instance, Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }
}
