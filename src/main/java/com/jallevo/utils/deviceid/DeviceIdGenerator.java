/*
 * Contract for a source of an identifier for this device.
 */
package com.jallevo.utils.deviceid;

public interface DeviceIdGenerator {

    String getDeviceId();
}
