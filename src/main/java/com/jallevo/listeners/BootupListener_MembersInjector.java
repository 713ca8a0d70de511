/*
 * Dagger members injector for BootupListener. It holds one Provider per injected field, and
 * injectMembers asks each provider for a value to store in the receiver's package-visible fields.
 * The static inject methods each set a single field from a given provider.
 */
package com.jallevo.listeners;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;
import com.jallevo.library.database.PCDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BootupListener_MembersInjector implements MembersInjector<BootupListener> {
  private final Provider<PCDatabase> dB_linkProvider;

  private final Provider<AutoUploadClient> autoUploadClientProvider;

  private final Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider;

  public BootupListener_MembersInjector(
      Provider<PCDatabase> dB_linkProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored as
    // is.
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
    assert mediaSizeBroadcastReceiverProvider != null;
    this.mediaSizeBroadcastReceiverProvider = mediaSizeBroadcastReceiverProvider;
  }

  public static MembersInjector<BootupListener> create(
      Provider<PCDatabase> dB_linkProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider) {
    return new BootupListener_MembersInjector(
        dB_linkProvider, autoUploadClientProvider, mediaSizeBroadcastReceiverProvider);
  }

  @Override
  public void injectMembers(BootupListener instance) {
    // A null receiver fails at once with a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may create or reuse an instance, depending on the binding's scope.
    instance.DB_link = dB_linkProvider.get();
    instance.autoUploadClient = autoUploadClientProvider.get();
    instance.mediaSizeBroadcastReceiver = mediaSizeBroadcastReceiverProvider.get();
  }

  // Unlike injectMembers, these helpers do no null check on the instance.
  public static void injectDB_link(BootupListener instance, Provider<PCDatabase> DB_linkProvider) {
    instance.DB_link = DB_linkProvider.get();
  }

  public static void injectAutoUploadClient(
      BootupListener instance, Provider<AutoUploadClient> autoUploadClientProvider) {
    instance.autoUploadClient = autoUploadClientProvider.get();
  }

  public static void injectMediaSizeBroadcastReceiver(
      BootupListener instance,
      Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider) {
    instance.mediaSizeBroadcastReceiver = mediaSizeBroadcastReceiverProvider.get();
  }
}
