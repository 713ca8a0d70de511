/*
 * Lets a dependency-injection container fill the injectable fields of a FolderSettingsActivity
 * with objects taken from seven providers. The providers are handed in once, through the
 * constructor or the static create factory, and kept for the injector's lifetime. Each call to
 * injectMembers then pulls a value from every provider and writes it into the activity. The error
 * listener, which lives on the base activity, is set through the base class's own injector helper
 * rather than directly. The static inject methods set one field each, for callers that need only a
 * single dependency.
 */
package com.jallevo;

import com.jallevo.flavors.FlavorSettings;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.rate.RateTheAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderSettingsActivity_MembersInjector
    implements MembersInjector<FolderSettingsActivity> {
  /**
   * Providers are kept rather than their values, so each injection asks its provider again;
   * whether that returns a shared or a new object depends on how the provider was built.
   */
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<DBHelper> dB_linkProvider;

  private final Provider<UserNameViewModel> userNameViewModelProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<FlavorSettings> flavorSettingsProvider;

  public FolderSettingsActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<UserNameViewModel> userNameViewModelProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<FlavorSettings> flavorSettingsProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException at its get() call during injection.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert favouritesManagerProvider != null;
    this.favouritesManagerProvider = favouritesManagerProvider;
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert userNameViewModelProvider != null;
    this.userNameViewModelProvider = userNameViewModelProvider;
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert flavorSettingsProvider != null;
    this.flavorSettingsProvider = flavorSettingsProvider;
  }

  public static MembersInjector<FolderSettingsActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<UserNameViewModel> userNameViewModelProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<FlavorSettings> flavorSettingsProvider) {
    return new FolderSettingsActivity_MembersInjector(
        errorListenerProvider,
        favouritesManagerProvider,
        dB_linkProvider,
        userNameViewModelProvider,
        rateTheAppControllerProvider,
        eventDriverProvider,
        flavorSettingsProvider);
  }

  @Override
  public void injectMembers(FolderSettingsActivity instance) {
    // Failing here gives a clear message before any provider is asked, so no dependency is created
    // for an injection that cannot happen.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity owns this field, so its own injector helper sets it; the fields below are
    // then written in declaration order.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.favouritesManager = favouritesManagerProvider.get();
    instance.DB_link = dB_linkProvider.get();
    instance.userNameViewModel = userNameViewModelProvider.get();
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    instance.eventDriver = eventDriverProvider.get();
    instance.flavorSettings = flavorSettingsProvider.get();
  }

  /**
   * Each static helper reads one value from the given provider and stores it on the instance,
   * matching how the base class's helper is used above; a null instance fails with a
   * NullPointerException at the field write.
   */
  public static void injectFavouritesManager(
      FolderSettingsActivity instance, Provider<FavouritesManager> favouritesManagerProvider) {
    instance.favouritesManager = favouritesManagerProvider.get();
  }

  public static void injectDB_link(
      FolderSettingsActivity instance, Provider<DBHelper> DB_linkProvider) {
    instance.DB_link = DB_linkProvider.get();
  }

  public static void injectUserNameViewModel(
      FolderSettingsActivity instance, Provider<UserNameViewModel> userNameViewModelProvider) {
    instance.userNameViewModel = userNameViewModelProvider.get();
  }

  public static void injectRateTheAppController(
      FolderSettingsActivity instance,
      Provider<RateTheAppController> rateTheAppControllerProvider) {
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }

  public static void injectEventDriver(
      FolderSettingsActivity instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }

  public static void injectFlavorSettings(
      FolderSettingsActivity instance, Provider<FlavorSettings> flavorSettingsProvider) {
    instance.flavorSettings = flavorSettingsProvider.get();
  }
}
