/*
 * Fills a PreviewActivity's injected fields from a set of providers. injectMembers first hands the
 * error listener provider to the base activity's injector, then resolves the copy, links,
 * rate-the-app and favourites dependencies once each and stores the values. The presenter provider
 * itself is stored, so the activity can create presenters later on demand. The static inject
 * methods each set one field the same way.
 */
package com.jallevo.filepreview;

import com.jallevo.FavouritesManager;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.rate.RateTheAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewActivity_MembersInjector implements MembersInjector<PreviewActivity> {
  private final Provider<ErrorListener> errorListenerProvider;
  private final Provider<CopyController> copyControllerProvider;
  private final Provider<LinksController> linksControllerProvider;
  private final Provider<FilePreviewPresenter> presenterProvider;
  private final Provider<RateTheAppController> rateTheAppControllerProvider;
  private final Provider<FavouritesManager> favouritesManagerProvider;

  public PreviewActivity_MembersInjector(Provider<ErrorListener> errorListenerProvider,
      Provider<CopyController> copyControllerProvider,
      Provider<LinksController> linksControllerProvider,
      Provider<FilePreviewPresenter> presenterProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<FavouritesManager> favouritesManagerProvider) {
    // The asserts reject null providers only when assertions are enabled; otherwise a null shows
    // up at injection time.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert copyControllerProvider != null;
    this.copyControllerProvider = copyControllerProvider;
    assert linksControllerProvider != null;
    this.linksControllerProvider = linksControllerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
    assert favouritesManagerProvider != null;
    this.favouritesManagerProvider = favouritesManagerProvider;
  }

  /**
   * Factory method equivalent to the constructor, returning the instance typed as a
   * MembersInjector.
   */
  public static MembersInjector<PreviewActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<CopyController> copyControllerProvider,
      Provider<LinksController> linksControllerProvider,
      Provider<FilePreviewPresenter> presenterProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<FavouritesManager> favouritesManagerProvider) {
    return new PreviewActivity_MembersInjector(errorListenerProvider, copyControllerProvider, linksControllerProvider, presenterProvider, rateTheAppControllerProvider, favouritesManagerProvider);
  }

  @Override
  public void injectMembers(PreviewActivity instance) {
    // A null activity is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's field is filled first through its own injector, so inherited dependencies
    // are in place before this class's fields.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.copyController = copyControllerProvider.get();
    instance.linksController = linksControllerProvider.get();
    // Only this field keeps the provider rather than a value; PreviewActivity.getPresenter calls
    // get() on it whenever it needs a new presenter.
    instance.presenterProvider = presenterProvider;
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    instance.favouritesManager = favouritesManagerProvider.get();
  }

  public static void injectCopyController(PreviewActivity instance,
      Provider<CopyController> copyControllerProvider) {
    instance.copyController = copyControllerProvider.get();
  }

  public static void injectLinksController(PreviewActivity instance,
      Provider<LinksController> linksControllerProvider) {
    instance.linksController = linksControllerProvider.get();
  }

  /**
   * Unlike the other static methods, this stores the provider without calling get().
   */
  public static void injectPresenterProvider(PreviewActivity instance,
      Provider<FilePreviewPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  public static void injectRateTheAppController(PreviewActivity instance,
      Provider<RateTheAppController> rateTheAppControllerProvider) {
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }

  public static void injectFavouritesManager(PreviewActivity instance,
      Provider<FavouritesManager> favouritesManagerProvider) {
    instance.favouritesManager = favouritesManagerProvider.get();
  }
}
