/*
 * Fills the dependency fields of a SettingsFragment under Dagger's MembersInjector contract. The
 * object graph supplies thirteen providers once, through the constructor or the static create
 * factory, and the injector keeps them for its whole life. Each injectMembers call then pulls a
 * value from every provider and writes it straight into the matching fragment field. The static
 * inject methods do the same for one field at a time, using a provider passed in by the caller
 * rather than the stored ones. The fields are written directly, so the matching SettingsFragment
 * fields must not be private and this class must stay in that package.
 */
package com.jallevo.settings;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.account.UserInfo;
import com.jallevo.appnavigation.passcode.ApplicationLockManager;
import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.flavors.FlavorSettings;
import com.jallevo.flavors.SettingsCryptoClickBehavior;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.networking.subscribe.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Observable;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Each provider is queried on every injection, not at construction, so whether a fragment
   * receives a shared or a fresh object depends on how the provider was bound, not on this class.
   */
  private final Provider<DBHelper> dB_linkProvider;

  private final Provider<UserClient> userClientProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<EventDriver> defaultEventDriverProvider;

  private final Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider;

  private final Provider<AutoUploadController> autoUploadControllerProvider;

  private final Provider<SettingsCryptoClickBehavior> cryptoClickBehaviorProvider;

  private final Provider<UserNameViewModel> userNameViewModelProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  /**
   * The provider hands back the stream object itself; nothing here subscribes to it, so emission
   * starts only when the fragment subscribes.
   */
  private final Provider<Observable<UserInfo>> userInfoStreamProvider;

  private final Provider<FlavorSettings> flavorSettingsProvider;

  private final Provider<ApplicationLockManager> applicationLockManagerProvider;

  /**
   * Arguments must arrive in this exact order, which create also follows; swapping two providers
   * of the same type would compile but cross-wire the fields.
   */
  public SettingsFragment_MembersInjector(
      Provider<DBHelper> dB_linkProvider,
      Provider<UserClient> userClientProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<EventDriver> defaultEventDriverProvider,
      Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider,
      Provider<AutoUploadController> autoUploadControllerProvider,
      Provider<SettingsCryptoClickBehavior> cryptoClickBehaviorProvider,
      Provider<UserNameViewModel> userNameViewModelProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<Observable<UserInfo>> userInfoStreamProvider,
      Provider<FlavorSettings> flavorSettingsProvider,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {  
    // Java asserts run only when assertions are enabled, so with them off a null provider is
    // stored silently and fails later with a NullPointerException inside injectMembers.
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;  
    assert userClientProvider != null;
    this.userClientProvider = userClientProvider;  
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;  
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;  
    assert defaultEventDriverProvider != null;
    this.defaultEventDriverProvider = defaultEventDriverProvider;  
    assert flavorSpecificComponentsFactoryProvider != null;
    this.flavorSpecificComponentsFactoryProvider = flavorSpecificComponentsFactoryProvider;  
    assert autoUploadControllerProvider != null;
    this.autoUploadControllerProvider = autoUploadControllerProvider;  
    assert cryptoClickBehaviorProvider != null;
    this.cryptoClickBehaviorProvider = cryptoClickBehaviorProvider;  
    assert userNameViewModelProvider != null;
    this.userNameViewModelProvider = userNameViewModelProvider;  
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;  
    assert userInfoStreamProvider != null;
    this.userInfoStreamProvider = userInfoStreamProvider;  
    assert flavorSettingsProvider != null;
    this.flavorSettingsProvider = flavorSettingsProvider;  
    assert applicationLockManagerProvider != null;
    this.applicationLockManagerProvider = applicationLockManagerProvider;
  }

  /**
   * Static factory that only forwards its arguments in the same order to the constructor, so the
   * same ordering rule and null checks apply.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<DBHelper> dB_linkProvider,
      Provider<UserClient> userClientProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<EventDriver> defaultEventDriverProvider,
      Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider,
      Provider<AutoUploadController> autoUploadControllerProvider,
      Provider<SettingsCryptoClickBehavior> cryptoClickBehaviorProvider,
      Provider<UserNameViewModel> userNameViewModelProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<Observable<UserInfo>> userInfoStreamProvider,
      Provider<FlavorSettings> flavorSettingsProvider,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {  
      return new SettingsFragment_MembersInjector(
          dB_linkProvider, 
          userClientProvider, 
          userSettingsProvider, 
          errorHandlerProvider, 
          defaultEventDriverProvider, 
          flavorSpecificComponentsFactoryProvider, 
          autoUploadControllerProvider, 
          cryptoClickBehaviorProvider, 
          userNameViewModelProvider, 
          subscriptionManagerProvider, 
          userInfoStreamProvider, 
          flavorSettingsProvider, 
          applicationLockManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Rejects a null fragment before any provider is touched, so no provider work is wasted on a
    // bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another in declaration order; if a provider's get throws, the
    // fields above it are already set and the ones below keep their previous values, leaving the
    // fragment partly injected.
    instance.DB_link = dB_linkProvider.get();  
    instance.userClient = userClientProvider.get();  
    instance.userSettings = userSettingsProvider.get();  
    instance.errorHandler = errorHandlerProvider.get();  
    instance.defaultEventDriver = defaultEventDriverProvider.get();  
    instance.flavorSpecificComponentsFactory = flavorSpecificComponentsFactoryProvider.get();  
    instance.autoUploadController = autoUploadControllerProvider.get();  
    instance.cryptoClickBehavior = cryptoClickBehaviorProvider.get();  
    instance.userNameViewModel = userNameViewModelProvider.get();  
    instance.subscriptionManager = subscriptionManagerProvider.get();  
    // Stores the UserInfo stream object, not a UserInfo value, so the fragment reads user data
    // only through that stream.
    instance.userInfoStream = userInfoStreamProvider.get();  
    instance.flavorSettings = flavorSettingsProvider.get();  
    // Because every call repeats all thirteen assignments, injecting the same fragment twice
    // replaces each field with whatever the providers return the second time.
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }

  /**
   * Sets a single field from the given provider and skips the null check done in injectMembers, so
   * a null instance fails with a NullPointerException on the field write.
   */
  public static void injectDB_link(SettingsFragment instance,
      Provider<DBHelper> dB_linkProvider) {
    // The provider is queried at call time, so calling this twice with the same provider may store
    // a different object each time if that provider does not cache.
    instance.DB_link = dB_linkProvider.get();
  }

  public static void injectUserClient(SettingsFragment instance,
      Provider<UserClient> userClientProvider) {
    instance.userClient = userClientProvider.get();
  }

  public static void injectUserSettings(SettingsFragment instance,
      Provider<UserSettings> userSettingsProvider) {
    instance.userSettings = userSettingsProvider.get();
  }

  public static void injectErrorHandler(SettingsFragment instance,
      Provider<ErrorHandler> errorHandlerProvider) {
    instance.errorHandler = errorHandlerProvider.get();
  }

  public static void injectDefaultEventDriver(SettingsFragment instance,
      Provider<EventDriver> defaultEventDriverProvider) {
    instance.defaultEventDriver = defaultEventDriverProvider.get();
  }

  public static void injectFlavorSpecificComponentsFactory(SettingsFragment instance,
      Provider<FlavorSpecificComponentsFactory> flavorSpecificComponentsFactoryProvider) {
    instance.flavorSpecificComponentsFactory = flavorSpecificComponentsFactoryProvider.get();
  }

  public static void injectAutoUploadController(SettingsFragment instance,
      Provider<AutoUploadController> autoUploadControllerProvider) {
    instance.autoUploadController = autoUploadControllerProvider.get();
  }

  public static void injectCryptoClickBehavior(SettingsFragment instance,
      Provider<SettingsCryptoClickBehavior> cryptoClickBehaviorProvider) {
    instance.cryptoClickBehavior = cryptoClickBehaviorProvider.get();
  }

  public static void injectUserNameViewModel(SettingsFragment instance,
      Provider<UserNameViewModel> userNameViewModelProvider) {
    instance.userNameViewModel = userNameViewModelProvider.get();
  }

  public static void injectSubscriptionManager(SettingsFragment instance,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }

  /**
   * Like injectMembers, this stores the stream returned by get without subscribing to it.
   */
  public static void injectUserInfoStream(SettingsFragment instance,
      Provider<Observable<UserInfo>> userInfoStreamProvider) {
    instance.userInfoStream = userInfoStreamProvider.get();
  }

  public static void injectFlavorSettings(SettingsFragment instance,
      Provider<FlavorSettings> flavorSettingsProvider) {
    instance.flavorSettings = flavorSettingsProvider.get();
  }

  /**
   * Last of the single-field setters, which allow one field to be replaced without re-running
   * injectMembers and touching the other twelve.
   */
  public static void injectApplicationLockManager(SettingsFragment instance,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }
}
