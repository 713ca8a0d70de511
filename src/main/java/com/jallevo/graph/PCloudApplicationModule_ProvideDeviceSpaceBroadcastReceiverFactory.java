/*
 * Supplies MediaSizeBroadcastReceiver to the graph by delegating to PCloudApplicationModule; get()
 * holds no cache, so each call runs the module method again and yields a new receiver.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCloudApplicationModule_ProvideDeviceSpaceBroadcastReceiverFactory
    implements Factory<MediaSizeBroadcastReceiver> {
  private final PCloudApplicationModule module;

  public PCloudApplicationModule_ProvideDeviceSpaceBroadcastReceiverFactory(
      PCloudApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MediaSizeBroadcastReceiver get() {
    // Throws NullPointerException with this message if the module method returns null, since the
    // binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideDeviceSpaceBroadcastReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaSizeBroadcastReceiver> create(PCloudApplicationModule module) {
    return new PCloudApplicationModule_ProvideDeviceSpaceBroadcastReceiverFactory(module);
  }

  /** Proxies {@link PCloudApplicationModule#provideDeviceSpaceBroadcastReceiver()}. */
  public static MediaSizeBroadcastReceiver proxyProvideDeviceSpaceBroadcastReceiver(
      PCloudApplicationModule instance) {
    return instance.provideDeviceSpaceBroadcastReceiver();
  }
}
