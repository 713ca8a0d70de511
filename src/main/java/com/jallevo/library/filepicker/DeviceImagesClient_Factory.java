/*
 * Dagger factory that builds a DeviceImagesClient. The constructor keeps the members injector and
 * the four providers; each get call asks every provider for a value, passes them to the
 * DeviceImagesClient constructor in its parameter order, then runs the members injector on the new
 * instance and returns it. create is a static shorthand that wraps the same five arguments in a
 * new factory.
 */
package com.jallevo.library.filepicker;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeviceImagesClient_Factory implements Factory<DeviceImagesClient> {
  private final MembersInjector<DeviceImagesClient> deviceImagesClientMembersInjector;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dB_linkProvider;

  private final Provider<PCApiConnector> aPIConnectorProvider;

  private final Provider<Context> contextProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and get throws NullPointerException when it reaches it.
   */
  public DeviceImagesClient_Factory(
      MembersInjector<DeviceImagesClient> deviceImagesClientMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<PCApiConnector> aPIConnectorProvider,
      Provider<Context> contextProvider) {
    assert deviceImagesClientMembersInjector != null;
    this.deviceImagesClientMembersInjector = deviceImagesClientMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert aPIConnectorProvider != null;
    this.aPIConnectorProvider = aPIConnectorProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceImagesClient get() {
    // A new client is built on every call, and member injection runs only after its constructor
    // has finished.
    return MembersInjectors.injectMembers(
        deviceImagesClientMembersInjector,
        new DeviceImagesClient(
            eventDriverProvider.get(),
            dB_linkProvider.get(),
            aPIConnectorProvider.get(),
            contextProvider.get()));
  }

  /**
   * Takes the same five arguments in the same order as the constructor.
   */
  public static Factory<DeviceImagesClient> create(
      MembersInjector<DeviceImagesClient> deviceImagesClientMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dB_linkProvider,
      Provider<PCApiConnector> aPIConnectorProvider,
      Provider<Context> contextProvider) {
    return new DeviceImagesClient_Factory(
        deviceImagesClientMembersInjector,
        eventDriverProvider,
        dB_linkProvider,
        aPIConnectorProvider,
        contextProvider);
  }
}
