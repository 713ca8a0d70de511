package com.jallevo.library.utils.device;

import android.support.annotation.NonNull;

/**
 * Provides an identifier for this device.
 */
public interface DeviceIdProvider {

    /**
     * Must not return null, as the annotation declares.
     */
    @NonNull
    String getDeviceId();
}
