package com.jallevo.library.utils.device;

import android.support.annotation.NonNull;

/**
 * Provides a user readable name for this device to be displayed on UI.
 */
public interface DeviceNameProvider {

    /**
     * Must not return null, so the name can be shown without a check.
     */
    @NonNull
    String getDeviceName();
}
